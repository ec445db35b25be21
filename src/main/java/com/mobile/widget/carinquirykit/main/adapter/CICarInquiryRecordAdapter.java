/*
 * Feeds pass-record entries to a RecyclerView, with a placeholder row when there is nothing to
 * show. A null or empty list makes getItemCount report 1 and getItemViewType report TYPE_EMPTY, so
 * onCreateViewHolder inflates the empty layout and onBindViewHolder returns early because position
 * 0 is not below size 0. The iType fixed in the constructor selects which CarRecordInfo fields
 * fill the three text views of a normal row. A tap on a row hands that row's record to the
 * listener, if one is set.
 */
package com.mobile.widget.carinquirykit.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

/**
 * 过车查询的适配器
 *
 */
/*
过车查询
 */

public class CICarInquiryRecordAdapter
    extends RecyclerView.Adapter<CICarInquiryRecordAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CarRecordInfo> mDatas;
    private ItemClickListener mListener;
    /**
     * Compared in onBindViewHolder against the three inquiry type constants; any other value binds
     * no text.
     */
    private int iType;
    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder.
     */
    private int TYPE_EMPTY = 0;
    private int TYPE_ITEM = 1;
    
    public CICarInquiryRecordAdapter(Context mContext, int iType) {
        // Starting with an empty list means the placeholder row shows before any setData call.
        mDatas = new ArrayList<>();
        this.mContext = mContext;
        this.iType = iType;
        mInflater = LayoutInflater.from(this.mContext);
    }
    
    /**
     * The reference is stored as given; null is ignored, so mDatas is never set to null through
     * this method.
     */
    public void setData(ArrayList<CarRecordInfo> datas) {
        if (datas == null) {
            return;
        }
        this.mDatas = datas;
        
    }
    
    /**
     * 需要及时更新数据
     */
    public ArrayList<CarRecordInfo> getDatas() {
        // Returns the live list, so changes made through it reach the rows that bind afterwards.
        return mDatas;
    }
    
    @Override
    public CICarInquiryRecordAdapter.MyViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view =
                mInflater.inflate(R.layout.carinquirykit_list_empty_layout, parent, false);
            return new MyViewHolder(view) {
            };
        } else {
            View view = mInflater.inflate(R.layout.carinquirykit_list_item, parent, false);
            return new MyViewHolder(view);
        }
    }
    
    @Override
    public void onBindViewHolder(
        CICarInquiryRecordAdapter.MyViewHolder holder,
        final int position) {
        // For the placeholder row the position is 0 and the size 0, so this exits before any text
        // view of the empty layout is touched.
        if (mDatas == null || position >= mDatas.size()) {
            L.e("position >= mDatas.size()");
            return;
        }
        
        final CarRecordInfo carRecordInfo = mDatas.get(position);
        if (carRecordInfo == null) {
            return;
        }
        
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            holder.carNumTxt.setText(carRecordInfo.getsCarName());
            holder.carTimeTxt.setText(carRecordInfo.getDtTime());
            
            String desc = "";
            // An access type matching none of the three constants leaves desc empty, so only the
            // area caption is shown.
            if (carRecordInfo.getiAccessTypeId() == CICarInquiryMacro.CI_CAR_ACCESS_TYPE_UNKNOWN) {
                desc = mContext.getResources().getString(R.string.carinquirykit_accress_type_nuknown);
            } else if (carRecordInfo.getiAccessTypeId() == CICarInquiryMacro.CI_CAR_ACCESS_TYPE_ENTER) {
                desc = mContext.getResources().getString(R.string.carinquirykit_accress_type_enter);
            } else if (carRecordInfo.getiAccessTypeId() == CICarInquiryMacro.CI_CAR_ACCESS_TYPE_LEAVE) {
                desc = mContext.getResources().getString(R.string.carinquirykit_accress_type_leave);
            }
            //进出：旧大门
            holder.carDescTxt.setText(desc + carRecordInfo.getsAccessAreaCaption());
        } else if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            holder.carNumTxt.setText(carRecordInfo.getsCarName());
            holder.carTimeTxt.setText(carRecordInfo.getPassTime());
            holder.carDescTxt.setText(carRecordInfo.getTollgateName());
        } else if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE) {
            // Type three shows the vehicle class name where the other types show the car name.
            holder.carNumTxt.setText(carRecordInfo.getVehicleClassName());
            holder.carTimeTxt.setText(carRecordInfo.getPassTime());
            holder.carDescTxt.setText(carRecordInfo.getTollgateName());
        }
        
        // The listener is set on every bind so a recycled row reports the record it now shows;
        // mListener is read at click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(carRecordInfo);
                }
            }
        });
    }
    
    @Override
    public int getItemViewType(int position) {
        if (mDatas == null || mDatas.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }
    
    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 1;
        }
        
        if (mDatas.size() == 0) {
            return 1;
        }
        
        return mDatas.size();
    }
    
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView carNumTxt;
        protected TextView carTimeTxt;
        protected TextView carDescTxt;
        
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            carNumTxt = (TextView) itemView.findViewById(R.id.carinquirykit_car_num_text);
            carTimeTxt = (TextView) itemView.findViewById(R.id.carinquirykit_car_time_text);
            carDescTxt = (TextView) itemView.findViewById(R.id.carinquirykit_car_desc_text);
        }
    }
    
    public void setRecyclerViewOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
    
    public interface ItemClickListener {
        void onItemClick(CarRecordInfo carRecordInfo);// 具体的点击事件
    }
}
