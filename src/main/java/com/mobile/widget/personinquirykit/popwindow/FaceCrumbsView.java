/*
 * Shows a horizontally scrolling trail of tappable crumbs, one per Holder, with the holders and
 * views lists kept index-aligned so entry i of each describes the same crumb. addItem appends a
 * crumb and then scrolls to the right end; backItem, clearItem, clear and a tap on a crumb remove
 * crumbs from the end. Taps and backItem report to OnCrumbsViewChangeListener with the holder that
 * was last before the change and the one that is last now.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.personinquirykit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FaceCrumbsView extends HorizontalScrollView {
	private Context context;
	private LinearLayout mContainer;
	private OnCrumbsViewChangeListener onCrumbsViewChangeListener;
	private LayoutInflater layoutInflater;
	private OnBackMenu onBackMenu;
	private MyHandler handler;
	private List<Holder> holders = new ArrayList<>();
	private List<View> views = new ArrayList<>();

	public FaceCrumbsView(Context paramContext) {
		super(paramContext);
		initView(paramContext);
	}

	public FaceCrumbsView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initView(paramContext);
	}

	public FaceCrumbsView(Context paramContext, AttributeSet paramAttributeSet,
                          int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initView(paramContext);
	}

	/**
	 * Every constructor ends here. The horizontal LinearLayout becomes the single child that a
	 * HorizontalScrollView allows, and the Handler created here delivers messages on the thread
	 * that builds the view.
	 */
	private void initView(Context paramContext) {
		context = paramContext;
		layoutInflater = LayoutInflater.from(paramContext);
		mContainer = new LinearLayout(paramContext);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		mContainer.setGravity(Gravity.CENTER_VERTICAL);
		addView(mContainer);
		onBackMenu = new OnBackMenu();
		handler = new MyHandler();
	}

	public void setOnCrumbsViewChangeListener(
            OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
		this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
	}

	public void addItem(Holder holder){
		View view = layoutInflater.inflate(R.layout.com_item_horscroll_pt_devicelist, null);
		LinearLayout hor_scroll_item_layout = (LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
		hor_scroll_item_layout.setTag(holder);
		hor_scroll_item_layout.setOnClickListener(onBackMenu);
		TextView hor_scroll_item_text = (TextView) view.findViewById(R.id.hor_scroll_item_text);
		hor_scroll_item_text.setText(holder.getName() + "");
		mContainer.addView(view);
		holders.add(holder);
		views.add(view);
		// The Timer runs on a background thread, so after 100 ms it only sends a message.
		// MyHandler then scrolls on the view's thread, and cancel ends this one-shot timer's
		// thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 100);
	}

	/**
	 * Needs at least two crumbs, so the first crumb is never popped here and false is returned
	 * instead. Example: A,B,C becomes A,B and the listener gets onBackTo(C, B).
	 */
	public boolean backItem(){
		if ((holders == null) || (holders.size() < 2)) {
			return false;
		}
		Holder holder = holders.get(holders.size() - 1);
		holders.remove(holder);
		View view = views.remove(views.size() - 1);
		mContainer.removeView(view);
		if (onCrumbsViewChangeListener != null) {
			if(holders.size() < 1){
				onCrumbsViewChangeListener.onBackTo(holder, null);
			}
			onCrumbsViewChangeListener.onBackTo(holder, holders.get(holders.size() - 1));
			return true;
		}
		return true;
	}

	/**
	 * Pops only the last crumb, down to none, without telling the listener.
	 */
	public void clearItem(){
		if (holders == null) {
			return;
		}
		if (holders.size() < 1) {
			return;
		}
		Holder holder = holders.get(holders.size() - 1);
		holders.remove(holder);
		View view = views.remove(views.size() - 1);
		mContainer.removeView(view);
	}

	/**
	 * Hands out the live list, not a copy, and returns null instead of an empty list.
	 */
	public List<Holder> getAllHolder(){
		if (holders == null) {
			return null;
		}
		if (holders.size() > 0) {
			return holders;
		}
		return null;
	}

	public Holder getRootHolder(){
		if (holders == null) {
			return null;
		}
		if (holders.size() > 0) {
			return holders.get(0);
		}
		return null;
	}

	public void clear(){
		views.clear();
		holders.clear();
		mContainer.removeAllViews();
	}

	/**
	 * Tapping the last crumb calls isRoot and changes nothing. Otherwise crumbs are removed from
	 * the end until the tapped id is met: with A,B,C,D and B tapped, D and C go and onBackTo(D, B)
	 * follows. If no id matches, the whole trail is emptied.
	 */
	private class OnBackMenu implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Holder tagholder = (Holder) paramView.getTag();
			if(tagholder == null){
				return;
			}
			Holder holder = holders.get(holders.size() - 1);
			if(tagholder.getId().equals(holder.getId())){
				if (onCrumbsViewChangeListener != null) {
					onCrumbsViewChangeListener.isRoot();
				}
				return;
			}
			// drop every crumb after the clicked one
			for(int i = holders.size() - 1;i>= 0; i--){
				if(tagholder.getId().equals(holders.get(i).getId())){
					break;
				}
				holders.remove(holders.get(i));
				View view = views.remove(i);
				mContainer.removeView(view);
			}
			if (onCrumbsViewChangeListener != null) {
				onCrumbsViewChangeListener.onBackTo(holder, tagholder);
			}
		}
	}

	public interface OnCrumbsViewChangeListener {
		public abstract void onBackTo(Holder fromHolder, Holder toHolder);
		public void isRoot();
	}

	/**
	 * id is what taps are matched on, name is the label text, and object is only carried for
	 * callers.
	 */
	public static class Holder {
		private String id;
		private String name;
		private Object object;
		public String getId() {
			return id;
		}
		public void setId(String paramString) {
			id = paramString;
		}
		public String getName() {
			return name;
		}
		public void setName(String paramString) {
			name = paramString;
		}

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}
	}

	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message arg0) {
			super.handleMessage(arg0);
			fullScroll(View.FOCUS_RIGHT);
		}
	}
}
