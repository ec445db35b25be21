/*
 * Shows a partial-shadow popup with a list of BottomType options and a cancel row. onCreate binds
 * the views, sizes the list from the constructor's height, then builds one BottomAdapter over the
 * given types with this popup as its listener. A tapped type is forwarded to the
 * BottomWindowsDelegate. The cancel row dismisses the popup.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.adapter.BottomAdapter;
import com.mobile.widget.personinquirykit.bean.BottomType;

import java.util.ArrayList;
import java.util.List;

public class BottomWidows extends PartShadowPopupView implements BottomAdapter.BottomAdapterListener,View.OnClickListener {


    private Context mContext;
    private BottomAdapter adapter;
    private ListView bottomWindowListview;
    private List<BottomType> types = new ArrayList<>();
    private BottomType type;
    private BottomWindowsDelegate bottomWindowsDelegate;
    private LinearLayout bottomWindowCancle;
    /**
     * Requested list height in pixels; the two shorter constructors leave it at 0, which gives the
     * list zero height.
     */
    private int height=0;


    /**
     * Leaves types as an empty list, so the adapter starts with no rows.
     */
    public BottomWidows(@NonNull Context context) {
        super(context);
        this.mContext=context;
    }

    public BottomWidows(@NonNull Context context, List<BottomType> type) {
        super(context);
        this.mContext=context;
        this.types=type;
    }

    public BottomWidows(@NonNull Context context, List<BottomType> type, int height) {
        super(context);
        this.mContext=context;
        this.types=type;
        this.height=height;
    }

    public void setBottomWindowsDelegate(BottomWindowsDelegate bottomWindowsDelegate) {
        this.bottomWindowsDelegate = bottomWindowsDelegate;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // The adapter is built only once; a later onCreate keeps the existing adapter and its
        // types.
        if(adapter==null){
            adapter=new BottomAdapter(mContext, R.layout.bottom_windows_item,types);
            bottomWindowListview.setAdapter(adapter);
            adapter.setLintener(this);
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_windows;
    }

    private void initView(){
        bottomWindowListview=(ListView) findViewById(R.id.bottom_window_listview);
        bottomWindowCancle=(LinearLayout) findViewById(R.id.bottom_window_cancle);
        bottomWindowCancle.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = bottomWindowListview.getLayoutParams();
        // 0 collapses the list; a positive height below the 376dp cap is used as given; anything
        // else, negative or at or above the cap, becomes the cap. For example, if the cap works
        // out to 1128 px, 500 stays 500 and 2000 becomes 1128.
        layoutParams.height=height==0?0:height<DensityUtil.dip2px(mContext,376)&&height>0?height:DensityUtil.dip2px(mContext,376);
        bottomWindowListview.setLayoutParams(layoutParams);
    }

    @Override
    public void OnTypeClickListener(BottomType type) {
        this.type=type;
        if(bottomWindowsDelegate!=null){
            bottomWindowsDelegate.closeBottomWindows(type);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_window_cancle) {
            dismiss();
        }
    }


    /**
     * Implemented by the popup's owner to receive the tapped option.
     */
    public interface BottomWindowsDelegate{
        /****
         * 关闭这个列表
         * **/
        void closeBottomWindows(BottomType type);
    }


}
