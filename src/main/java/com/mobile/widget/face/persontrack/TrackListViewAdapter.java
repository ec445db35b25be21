package com.mobile.widget.face.persontrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.widget.face.R;

/**
 * @Description 轨迹点位列表适配器: one row per capture of a checkpoint (picture, place, time, score)
 */
public class TrackListViewAdapter extends PersonTrackListAdapter<TrajectoryInfo> {

    private TrackListAdapterDelegate delegate;

    public TrackListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.track_list_item, null);
            holder = new ViewHolder();
            holder.picImg = (ImageView) convertView.findViewById(R.id.img_track_pic);
            holder.roadTxt = (TextView) convertView.findViewById(R.id.txt_track_road);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.txt_track_time);
            holder.scoreTxt = (TextView) convertView.findViewById(R.id.txt_track_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TrajectoryInfo info = list.get(position);
        holder.roadTxt.setText(info.getRoadCaption());
        holder.timeTxt.setText(info.getCapTime());
        holder.scoreTxt.setText(String.valueOf(info.getScore()));
        Glide.with(context).load(info.getPath()).error(R.drawable.alarmpicture).into(holder.picImg);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickListItem(position);
                }
            }
        });
        return convertView;
    }

    public void setDelegate(TrackListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    static class ViewHolder {
        ImageView picImg;
        TextView roadTxt;
        TextView timeTxt;
        TextView scoreTxt;
    }

    public interface TrackListAdapterDelegate {
        void onClickListItem(int position);
    }
}
