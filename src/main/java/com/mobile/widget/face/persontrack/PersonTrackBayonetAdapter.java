package com.mobile.widget.face.persontrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.widget.face.R;
import com.mobile.widget.face.persontrack.device.FaceArea;

import java.util.List;

/**
 * @Description 人员轨迹已选卡口适配器: one row per chosen checkpoint, with its caption and a delete mark
 */
public class PersonTrackBayonetAdapter extends PersonTrackListAdapter<FaceArea> {

    private PersonTrackBayonetAdapterDelegate delegate;

    public PersonTrackBayonetAdapter(Context context) {
        super(context);
    }

    public PersonTrackBayonetAdapter(Context context, List<FaceArea> list) {
        super(context);
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.person_track_bayonet_item, null);
            holder = new ViewHolder();
            holder.captionTxt = (TextView) convertView.findViewById(R.id.txt_bayonet_caption);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.img_bayonet_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FaceArea device = list.get(position);
        holder.captionTxt.setText(device.getCaption());
        holder.captionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickDeviceList(device, position);
                }
            }
        });
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickDelete(device, position);
                }
            }
        });
        return convertView;
    }

    public void setDelegate(PersonTrackBayonetAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    static class ViewHolder {
        TextView captionTxt;
        ImageView deleteImg;
    }

    public interface PersonTrackBayonetAdapterDelegate {
        void onClickDelete(FaceArea device, int position);

        void onClickDeviceList(FaceArea device, int position);
    }
}
