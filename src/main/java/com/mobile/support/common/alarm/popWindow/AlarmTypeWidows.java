/*
 * Shows alarm types in a grid inside a partial-shadow popup that has confirm and clear buttons.
 * The first onCreate builds the views and the adapter. The adapter then reports selections back
 * through the two listener callbacks, which store them in map and type. Confirm hands both to the
 * delegate, defaulting the single choice to the first type, and clear resets the adapter's flags
 * and notifies the delegate.
 */
package com.mobile.support.common.alarm.popWindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.support.common.R;
import com.mobile.support.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类的窗口
 */
public class AlarmTypeWidows extends PartShadowPopupView implements AlarmTypeAdapter.TypeAdapterListener ,View.OnClickListener{

    private GridView gridView;
    private float height;
    /**
     * Starts empty so that the confirm default and updateCurrentPosition still work when no list
     * is given.
     */
    private List<AlarmType> types = new ArrayList<>();
    private AlarmTypeAdapter adapter;
    private Map<String,AlarmType> map = new HashMap<>();
    private AlarmType type;
    private TextView filterConfirmTv,filterClearTv;
    private Context mContext;
    private TypePopWindowsDelegate typePopWindowsDelegate;

    public void setTypePopWindowsDelegate(TypePopWindowsDelegate typePopWindowsDelegate) {
        this.typePopWindowsDelegate = typePopWindowsDelegate;
    }

    public interface TypePopWindowsDelegate {
        public void closeTypeWindows(Map<String, AlarmType> map);
        public void closeTypeWindows(AlarmType alarmType);
        public void clearSelect();
    }

    public AlarmTypeWidows(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public AlarmTypeWidows(@NonNull Context context, List<AlarmType> list) {
        super(context);
        this.mContext = context;
        types = list;
    }


    public AlarmTypeWidows(@NonNull Context context, List<AlarmType> list , float h) {
        super(context);
        this.mContext = context;
        types = list;
        height = h;
    }


    //在onCreate中绑定布局和数据
    @Override
    protected void onCreate() {
        super.onCreate();
        //额外的一些初始化
        if(gridView == null)
        {
            initView();
        }
        if (adapter == null){
            adapter = new AlarmTypeAdapter(mContext, R.layout.easy7_alarm_type_item,types);
            gridView.setAdapter(adapter);
            adapter.setLintener(this);
        }

    }


    public void update(List<AlarmType> list){
        // A null or empty list is ignored and the grid keeps its items. Before onCreate the
        // adapter is null and nothing happens. Otherwise types is replaced too, so
        // updateCurrentPosition and the confirm default use the items the grid shows.
        if (list == null || list.size() <= 0)
            return;
        if (adapter != null){
            types = list;
            adapter.updateList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }


    public void showPop(){
           show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.easy7_alarm_type_windows;
    }


    private void initView() {
        gridView = findViewById(R.id.alarm_type_gv);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The given height is used only when it is above 0 and below the pixel value of 376 dip,
        // and otherwise that value is used. If 376 dip is 1128 px, h = 800 gives 800, while 0 or
        // 2000 gives 1128.
        params.height =  height <  DensityUtil.dip2px(mContext, 376) && height >  0 ? (int)height : DensityUtil.dip2px(mContext, 376);
        gridView.setLayoutParams(params);

        filterConfirmTv = findViewById(R.id.tv_filter_confirm);
        filterConfirmTv.setOnClickListener(this);
        filterClearTv = findViewById(R.id.tv_filter_clear);
        filterClearTv.setOnClickListener(this);
    }


    @Override
    public void OnTypeClickListener(Map<String, AlarmType> map) {
        // Keeps the adapter's map instance, not a copy, so later toggles and clearSelect show up
        // here.
        this.map = map;
    }

    @Override
    public void OnTypeClickListener(AlarmType type) {
        this.type = type;

    }

    public void updateCurrentPosition(AlarmType t){
        if (t == null)
            return;
        if (types == null || types.size() == 0)
            return;
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getAlarmTypeId().equals(t.getAlarmTypeId())){
                // Only scrolls the grid and leaves the flags unchanged. If several items share the
                // id, the last one wins.
                gridView.setSelection(i);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_filter_confirm) {
            if (typePopWindowsDelegate != null) {
                // The map is always reported first, then the single type. With no delegate set,
                // nothing is reported and no default is chosen.
                typePopWindowsDelegate.closeTypeWindows(map);
                // When nothing is picked, the first type is stored and reported, and it stays the
                // choice on later confirms until clear runs. An empty types list leaves type null.
                if (type == null && types.size() > 0){
                    type = types.get(0);
                }
                typePopWindowsDelegate.closeTypeWindows(type);
            }
        } else if (id == R.id.tv_filter_clear) {
            // Clear does nothing before onCreate creates the adapter, and type is reset only when
            // a delegate is set.
            if (adapter != null){
                adapter.clearSelect();
                if (typePopWindowsDelegate != null) {
                    type = null;
                    typePopWindowsDelegate.clearSelect();
                }
            }
        }
    }

}
