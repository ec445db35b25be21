/*
 * Feeds alarm types to a grid, with each cell showing the type's name and a mark while its select
 * flag is set. Tapping a cell runs single selection: every flag is cleared, the tapped one is set,
 * and that item is passed to the listener. setSeloctionmore instead toggles one item and keeps the
 * selected items in a map keyed by type id. Selection state lives on the AlarmType objects
 * themselves.
 */
package com.mobile.support.common.alarm.popWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmTypeAdapter extends BaseAdapter {

    protected Context context;
    protected int resource;
    protected LayoutInflater inflater;
    protected List<AlarmType> list = new ArrayList<>();
    private int defaultTag = 0;
    private Map<String,AlarmType> map = new HashMap<>();
    private TypeAdapterListener listener;

    public void setLintener(TypeAdapterListener listener){
        this.listener = listener;
    }


    public AlarmTypeAdapter(Context context, int resource, List<AlarmType> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.resource = resource;
        // The adapter keeps its own list holding the same AlarmType objects. Later changes to the
        // caller's list do not show here without updateList, while flag changes are seen by both.
        this.list.clear();
       this.list.addAll(list);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    // 获取索引
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            view = inflater.inflate(resource, null);
            viewHolder = new ViewHolder(view);
            // 设置tag
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv1.setText(list.get(position).getAlarmType());
        // The mark is hidden first and then shown if the item is selected, so a recycled cell
        // never keeps another item's mark.
        viewHolder.img1.setVisibility(View.INVISIBLE);
        if (list.get(position).isSelect()){
            viewHolder.img1.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so that the captured position is the cell's current
        // one.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            setSeloctionSingle(position);
            }
        });
        return view;
    }

    public static class ViewHolder {
        View view;
        TextView tv1;
        ImageView img1;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            this.view = view;
            this.tv1 = view.findViewById(R.id.alarm_type_item_tv1);
            this.img1 = view.findViewById(R.id.alarm_type_item_img1);
            this.linearLayout = view.findViewById(R.id.alarm_type_item_lin1);

        }
    }


    /**
     * Replaces the list's contents without redrawing, so the caller must call
     * notifyDataSetChanged.
     */
    public void updateList(List<AlarmType> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * 多选
     * @param position
     */
    public void  setSeloctionmore(int position){
        AlarmType alarmType = list.get(position);
        alarmType.setSelect(!alarmType.isSelect());
        //多选储存
            if (alarmType.isSelect()){
                // The map is keyed by getAlarmTypeId, so two selected items with the same id share
                // one entry, and deselecting either removes it.
                map.put(alarmType.getAlarmTypeId() ,alarmType);
            }else{
                map.remove(alarmType.getAlarmTypeId());
            }

        // The same map instance is passed on each call, so a listener that keeps it sees later
        // changes as well.
        if (listener != null)
            listener.OnTypeClickListener(map);
        notifyDataSetChanged();
    }

    /**
     * 单选
     * @param position
     */
    public void  setSeloctionSingle(int position){
        for (int i = 0; i < list.size(); i++) {
            AlarmType alarmType = list.get(i);
            if (alarmType.isSelect()){
                alarmType.setSelect(false);
            }
        }

        // Tapping an item that is already selected leaves it selected, so this path never clears
        // to no selection.
        AlarmType alarmType = list.get(position);
        alarmType.setSelect(true);
        if (listener != null)
            listener.OnTypeClickListener(alarmType);
        notifyDataSetChanged();
    }

    public void  clearSelect(){
        for (int i = 0; i < list.size(); i++) {
            AlarmType alarmType = list.get(i);
            if (alarmType.isSelect()){
                alarmType.setSelect(false);
            }
        }
        // Clears the map in place, so a listener holding it also sees it empty. The listener is
        // not called.
        map.clear();
        notifyDataSetChanged();
    }


    public interface TypeAdapterListener{
        void OnTypeClickListener(Map<String, AlarmType> map);
        void OnTypeClickListener(AlarmType type);

    }

}
