/*
 * Binds deployment application records into a RecyclerView in one of two modes, fixed by the iType
 * given to the constructor. Vehicle records show a plate, a car type and a disposition status,
 * with the car type and status captions looked up in the DeploymentAllInfo lists. Person records
 * show a target count, apply-type and target-type badges, and an apply status. Callers hand over
 * the records and lookup lists through setData and then refresh the view themselves. An empty list
 * is shown as one placeholder row, and tapping a bound row passes its record to the listener from
 * setRecyclerViewOnItemClickListener.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;

public class ApplicationRecordAdapter extends RecyclerView.Adapter<ApplicationRecordAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Display mode, compared against the vehicle and person constants from
     * DeploymentManagementMacro; it is set once in the constructor, so every row of one adapter
     * takes the same branch in onBindViewHolder.
     */
    private int iType;
    /**
     * Starts as an empty list rather than null, and setData only assigns non-null lists, so the
     * size checks below never see null from this class.
     */
    private ArrayList<ApplicationRecord> mDatas = new ArrayList<>();

    private ItemClickListener mListener;
    /**
     * Holds the dictionaries that turn codes into captions: deployment statuses and car types.
     * Read only by the vehicle branch; it may stay null, and then those captions stay empty.
     */
    private DeploymentAllInfo deploymentAllInfo;

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder; the two values must
     * stay distinct.
     */
    private int TYPE_EMPTY = 0;
    private int TYPE_ITEM = 1;

    public interface ItemClickListener {
        void onItemClick(ApplicationRecord applicationRecord);
    }

    public ApplicationRecordAdapter(Context context, int iType) {
        this.mContext = context;
        this.iType = iType;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * A null list is ignored, so the previous records and dictionaries are kept. The list is
     * stored by reference and nothing is notified here, so the caller has to call
     * notifyDataSetChanged for the rows to be redrawn.
     */
    public void setData(ArrayList<ApplicationRecord> list, DeploymentAllInfo deploymentAllInfo) {
        if ( null == list ) return;
        mDatas = list;
        this.deploymentAllInfo = deploymentAllInfo;
    }

    /**
     * Returns the same list object the adapter binds from, so changes to it show up only after the
     * adapter is notified.
     */
    public ArrayList<ApplicationRecord> getDatas() {
        return mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        View itemView;

        // TYPE_EMPTY comes from getItemViewType only when there are no records; that row then uses
        // the empty layout and gets nothing filled in.
        if (viewType == TYPE_EMPTY) {
            itemView = mInflater
                    .inflate(R.layout.smartkit_list_empty_layout, parent, false);
            // The empty layout gets its own anonymous holder subclass. Its constructor runs the
            // same findViewById lookups, but onBindViewHolder never fills those fields for the
            // placeholder.
            holder = new MyViewHolder(itemView){
            };
        } else {
            itemView = mInflater
                    .inflate(R.layout.smartkit_list_item, parent, false);
            holder = new MyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // With no records, getItemCount still reports one row, so position 0 lands in the else
        // branch below; only the log runs, and the empty layout stays as inflated.
        if ( null != mDatas && position < mDatas.size()) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.recordDescType.getLayoutParams();

            // The plate or target-type box is 65dp wide in vehicle mode and 50dp in person mode.
            // In any other mode the existing width is applied again unchanged.
            if ( iType == DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL){
                linearLayoutParams.width = DensityUtil.dip2px(mContext, 65f);
            } else if (iType == DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL){
                linearLayoutParams.width = DensityUtil.dip2px(mContext, 50f);
            }
            holder.recordDescType.setLayoutParams(linearLayoutParams);

            final ApplicationRecord bean = mDatas.get(position);
            // A null record returns after the width is applied but before any text or click
            // listener is set, so the row keeps whatever it showed before.
            if (null == bean) return;

            if ( iType == DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL) {
                holder.recordIcon.setImageResource(R.drawable.smartkit_img_car_deployment);
                holder.recordCaption.setText(bean.getTitle());
                holder.recordDescType.setText(bean.getPlateNo());
                // Vehicle rows have no apply-type badge, so it is removed from layout.
                holder.recordType.setVisibility(View.GONE);

                // plate colour code decides the plate background and text colour
                if ( "0".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_unkonwn);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_white));
                } else if ("1".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_black);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_white));
                } else if ("2".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_white);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                } else if ("9".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_green1);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                } else if ("6".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_yellow);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                } else if ("5".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_blue);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_white));
                } else if ("16".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_yellow_green);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_white));
                } else if ("17".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_green);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                } else if ("99".equals(bean.getPlateColor())) {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_yellow);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                } else {
                    holder.recordDescType.setBackgroundResource(R.drawable.deployment_platecolor_unkonwn);
                    holder.recordDescType.setTextColor(mContext.getResources().getColor(R.color.smartkit_white));
                }

                // Vehicle records take their person and time from getApplicantName and
                // getCreatTime; the person branch uses different getters for the same two views.
                holder.recordPerson.setText(bean.getApplicantName());
                holder.recordTime.setText(bean.getCreatTime());
                // Looks up the caption of the status whose code equals the record's disposition
                // status. Codes are parsed as integers, so "01" matches status 1. Entries that are
                // null or have an empty code are skipped. If nothing matches, the state text is
                // left empty.
                holder.recordState.setText("");
                if ( deploymentAllInfo != null && null != deploymentAllInfo.getDeploymentStatus()
                        && deploymentAllInfo.getDeploymentStatus().size() > 0) {
                    for ( DeploymentInfo info : deploymentAllInfo.getDeploymentStatus() ){
                        if ( null == info || TextUtils.isEmpty(info.getCode())) continue;
                        if ( Integer.parseInt(info.getCode()) == bean.getDispositionStatus()){
                            holder.recordState.setText(info.getCaption());
                            break;
                        }
                    }
                }

                // Only disposition status 0 gets the select colour; every other value, including
                // one with no caption, uses the default colour.
                if ( bean.getDispositionStatus() == 0 ) {
                    holder.recordState.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_select_bg));
                } else {
                    holder.recordState.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                }

                // Made visible again because the same view is hidden in person mode.
                holder.recordCarType.setVisibility(View.VISIBLE);
                holder.recordCarType.setText("");
                if ( deploymentAllInfo != null && null != deploymentAllInfo.getCarTypes()
                        && deploymentAllInfo.getCarTypes().size() > 0 ) {
                    for ( DeploymentInfo info : deploymentAllInfo.getCarTypes() ){
                        if ( null == info || TextUtils.isEmpty(info.getCode())) continue;
                        // Car types are matched by plain string equality, unlike the status lookup
                        // above. So a code of "01" does not match a vehicle class of "1", and the
                        // car type text stays empty.
                        if ( info.getCode().equals(bean.getVehicleClass())){
                            holder.recordCarType.setText(info.getCaption());
                            break;
                        }
                    }
                }
            } else if (iType == DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL) {
                holder.recordIcon.setImageResource(R.drawable.smartkit_img_face_deployment);
                // The int is concatenated into a String because setText with an int argument would
                // treat it as a string resource id.
                holder.recordCount.setText(bean.getApplyTargetNum() + "");
                holder.recordCaption.setText(bean.getApplyCode());
                holder.recordType.setVisibility(View.VISIBLE);
                // Person rows have no car type, so that view is removed from layout.
                holder.recordCarType.setVisibility(View.GONE);

                // mutate() gives this view its own drawable state, so setColor does not recolour
                // other views whose backgrounds come from the same resource. The cast requires the
                // layout's badge background to be a GradientDrawable.
                GradientDrawable typeBackground = (GradientDrawable)holder.recordType.getBackground().mutate();
                // Apply type 1 and 2 each set a label and colour; any other value leaves the badge
                // text and colour as they were.
                if ( bean.getApplyType() == 1){
                    holder.recordType.setText(R.string.smartkitkit_deploymented);
                    typeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_deployment_bg));
                }else if (bean.getApplyType() == 2) {
                    holder.recordType.setText(R.string.smartkitkit_undeploymented);
                    typeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_undeployment_bg));
                }

                // In person mode nothing replaces this background, so it is still the layout's
                // drawable, and the cast requires it to be a GradientDrawable.
                GradientDrawable descTypeBackground = (GradientDrawable) holder.recordDescType.getBackground().mutate();
                if ( "1".equals(bean.getTargetType())) {
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_one);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_one_bg));
                } else if ( "2".equals(bean.getTargetType())){
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_two);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_two_bg));
                } else if ( "3".equals(bean.getTargetType())){
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_three);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_three_bg));
                } else if ( "4".equals(bean.getTargetType())){
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_four);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_four_bg));
                } else if ( "5".equals(bean.getTargetType())){
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_five);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_five_bg));
                } else if ( "6".equals(bean.getTargetType())){
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_six);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_six_bg));
                } else if ( "7".equals(bean.getTargetType())){
                    holder.recordDescType.setText(R.string.smartkit_deployment_face_target_type_seven);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_seven_bg));
                } else {
                    holder.recordDescType.setText(R.string.smartkit_detail_car_unknown);
                    descTypeBackground.setColor(mContext.getResources().getColor(R.color.smartkit_text_target_type_eight_bg));
                }

                holder.recordPerson.setText(bean.getApplyUser());
                holder.recordTime.setText(bean.getApplyDate());

                // Apply statuses -1, 0, 1 and 2 each set a caption and colour. Any other value
                // leaves the state text unchanged, because this branch never clears it first.
                if ( bean.getApplyStatus() == -1) {
                    holder.recordState.setText(R.string.smartkitkit_deployment_application_draft);
                    holder.recordState.setTextColor(mContext.getResources().getColor(R.color.smartkit_red));
                } else if ( bean.getApplyStatus() == 0) {
                    holder.recordState.setText(R.string.smartkitkit_deployment_application_unapprovaled);
                    holder.recordState.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                } else if ( bean.getApplyStatus() == 1) {
                    holder.recordState.setText(R.string.smartkitkit_deployment_application_approvaled);
                    holder.recordState.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_select_bg));
                } else if (bean.getApplyStatus() == 2) {
                    holder.recordState.setText(R.string.smartkitkit_deployment_application_return);
                    holder.recordState.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
                }
            }

            // The listener is installed on every bind and captures this row's record. mListener is
            // read at click time, so a listener set after binding still receives the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ( mListener != null )
                        mListener.onItemClick(bean);
                }
            });

        } else {
            // Also reached for the empty placeholder row, as described above.
            L.e("position >= mDatas.size()");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null or empty data gives one TYPE_EMPTY row. Otherwise every position is TYPE_ITEM.
        if ( mDatas == null || mDatas.size() == 0) return TYPE_EMPTY;
        else return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null and empty data both report one row, so the placeholder layout shows. Two records
        // give a count of 2 with no extra row.
        if ( mDatas == null ) return 1;
        if ( mDatas.size() == 0 ) return 1;
        return mDatas.size();
    }

    /**
     * Caches the item views once per inflated row so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView recordCaption;
        protected TextView recordCount;
        protected TextView recordType;
        protected TextView recordDescType;
        protected TextView recordPerson;
        protected TextView recordTime;
        protected TextView recordState;
        protected ImageView recordIcon;
        protected TextView recordCarType;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            recordIcon = itemView.findViewById(R.id.smartkit_record_img);
            recordCount = itemView.findViewById(R.id.smartkit_record_count_txt);
            recordCaption = itemView.findViewById(R.id.smartkit_record_caption_txt);
            recordType = itemView.findViewById(R.id.smartkit_record_type_txt);
            recordDescType = itemView.findViewById(R.id.smartkit_record_desc_txt);
            recordPerson = itemView.findViewById(R.id.smartkit_record_person_txt);
            recordTime = itemView.findViewById(R.id.smartkit_record_time_txt);
            recordState = itemView.findViewById(R.id.smartkit_record_state_text);
            recordCarType = itemView.findViewById(R.id.smartkit_record_car_type_txt);
        }
    }

    /**
     * Can be called before or after binding; clicks reach whichever listener is current when the
     * tap happens.
     */
    public void setRecyclerViewOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
