/*
 * Adapts a list of Host objects to rows that show each host's caption, and reports a finger press
 * on a caption to the delegate together with that row's host. Rows are recycled through a
 * ViewHolder kept in the row view's tag.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class HostListAdapter extends BaseAdapter {
	private Context context;
	private List<Host> list;
	private Vibrator vibrator = null;
	float innerX = 0;
	float innerY = 0;
	private boolean isLongPress ;
	private int listPosition = -1;
	private  HostListAdapterDelegate delegate;

	public HostListAdapter(Context context, List<Host> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty adapter instead of a failure.
		if (list == null) {
			L.e("list == null");
			return 0; 
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			L.e("list == null");
			return null; 
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.include_videoplay_dlghostlistview_text, null);
			holder.txt_video_hosttext = (TextView) convertView.findViewById(R.id.txt_video_hosttext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_video_hosttext.setText(list.get(position).getStrCaption());
		// A new listener is created on every bind and captures the current position, so a recycled
		// row reports the host it now shows, not the one it was first inflated for.
		holder.txt_video_hosttext.setOnTouchListener(new Ontouch(position));
		return convertView;
	}

	public interface HostListAdapterDelegate {
		void onMoveDown(Host host);
	}

	public void setDelegate(HostListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	private class ViewHolder {
		TextView txt_video_hosttext;
	}

	public class Ontouch implements View.OnTouchListener {
		int position = -1;

		public Ontouch(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is reported, so the delegate learns of a press before any move or
			// release; the delegate must be set beforehand. Returning false leaves the touch
			// unconsumed, so the text view's other touch handling still runs.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				delegate.onMoveDown(list.get(position));
			}
			return false;
		}
	}

}
