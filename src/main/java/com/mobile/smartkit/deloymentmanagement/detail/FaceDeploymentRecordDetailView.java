/*
 * Custom view that lays out one application record: header text fields, a horizontal strip of
 * picture URLs, a vertical list of FaceTarget rows and a revoke button. initViews binds the
 * widgets and creates the target adapter, which addListener then needs in order to register row
 * clicks. refreshData (through initData) fills the header. showHorizontalListImages and
 * showTargetsData are called later with the query results and keep the lists in imgUrls and
 * faceTargets, which the click handlers read. Clicks are forwarded to the delegate only when it
 * implements FaceDeploymentRecordDetailViewDelegate, and a revoke first passes through a
 * SmartkitListDialog where the user picks targets.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.FaceTargetAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListViewAdapter;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class FaceDeploymentRecordDetailView extends BaseView implements AdapterView.OnItemClickListener, FaceTargetAdapter.ItemClickListener {

    private ImageView backImg;
    private TextView applicationStaus;
    private TextView applicationCode;
    private TextView applicationType;
    private TextView applicationPerson;
    private TextView targetType;
    private TextView applicationTime;
    private HorizontalListView horizontallistview;
    private LinearLayout identificationLl;
    private View identificationLine;
    private LinearLayout targetLl;
    private View targetLine;
    private RecyclerView recyclerview;
    private HorizontalListViewAdapter picAdapter;
    private FaceTargetAdapter targetAdapter;
    private Button undeploymented;
    private RelativeLayout undeploymentedRl;
    /**
     * Set only by a non-empty showHorizontalListImages call; picture taps are checked against this
     * list.
     */
    private ArrayList<String> imgUrls;
    /**
     * Set only by a non-empty showTargetsData call; until then the revoke button does nothing.
     */
    private ArrayList<FaceTarget> faceTargets;
    /**
     * Kept as a field so the dialog's own click listener can dismiss it once a valid selection is
     * made.
     */
    private SmartkitListDialog dialog;
    /**
     * Stored by refreshData and handed back to the delegate when a revocation is confirmed.
     */
    private ApplicationRecord applicationRecord;
    /**
     * Public so the controller can show and hide the progress bar directly.
     */
    public CircleProgressBarView circleProgressBarView;

    public FaceDeploymentRecordDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, and view holds the
        // result that initViews searches.
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_facedeployment_activity_record_detail_view,this);
    }

    @Override
    public void initData(Object... data) {
        if (null == data) {
            return;
        }

        // Only the first argument is used and is cast to ApplicationRecord; refreshData returns
        // early when it is null.
        ApplicationRecord applicationRecord = (ApplicationRecord) data[0];
        refreshData(applicationRecord);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView)view.findViewById(R.id.smartkit_record_detail_back);
        applicationStaus = (TextView)view.findViewById(R.id.smartkit_detail_application_status_txt);
        applicationCode = (TextView)view.findViewById(R.id.smartkit_deployment_face_application_code_txt);
        applicationType = (TextView)view.findViewById(R.id.smartkit_deployment_face_application_type_txt);
        targetType = (TextView)view.findViewById(R.id.smartkit_deployment_target_type_txt);
        applicationPerson = (TextView)view.findViewById(R.id.smartkit_deployment_face_application_person_txt);
        applicationTime = (TextView)view.findViewById(R.id.smartkit_deployment_face_application_time_txt);
        horizontallistview = (HorizontalListView)view.findViewById(R.id.smartkit_detail_horizontallistview);
        identificationLl = (LinearLayout)view.findViewById(R.id.smartkit_deployment_face_application_identification_rl);
        identificationLine = view.findViewById(R.id.smartkit_deployment_face_application_identification_line) ;
        recyclerview = (RecyclerView) view.findViewById(R.id.smartkit_recyclerview);
        targetLl = (LinearLayout)view.findViewById(R.id.smartkit_deployment_target_rl);
        targetLine = view.findViewById(R.id.smartkit_deployment_target_line);
        undeploymented = (Button)view.findViewById(R.id.smartkitkit_undeploymented_btn);
        undeploymentedRl = (RelativeLayout)view.findViewById(R.id.smartkit_bottom_rl);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        // The target adapter is created here, so addListener can register targetAdapter only after
        // initViews has run.
        initFresh();
    }

    private void initFresh() {
        recyclerview.setNestedScrollingEnabled(false);
        // The wrap-content layout manager lists the targets vertically in normal order.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        targetAdapter = new FaceTargetAdapter(context, 2);
        recyclerview.setAdapter(targetAdapter);
    }

    public void showTargetsData(ArrayList<FaceTarget> targets) {
        // A non-empty list shows the section and replaces faceTargets. A null or empty list hides
        // the section but leaves any earlier faceTargets in place.
        if (null != targets && targets.size() > 0) {
            targetLl.setVisibility(VISIBLE);
            targetLine.setVisibility(VISIBLE);
            faceTargets = targets;
            if (null != targetAdapter) {
                // New rows are pushed to the adapter only when the list is idle or not in a layout
                // pass. Otherwise faceTargets is updated but the adapter keeps its previous rows.
                if (recyclerview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerview.isComputingLayout()) {
                    targetAdapter.setData(targets);
                    targetAdapter.notifyDataSetChanged();// 更新列表
                }
            }
        } else {
            targetLl.setVisibility(GONE);
            targetLine.setVisibility(GONE);
        }
    }

    public void showHorizontalListImages(ArrayList<String> imgUrls) {
        if (null != imgUrls && imgUrls.size() > 0) {
            identificationLl.setVisibility(VISIBLE);
            identificationLine.setVisibility(VISIBLE);
            this.imgUrls = imgUrls;

            // The adapter is created on the first non-empty list, and later lists update that same
            // adapter instead of replacing it.
            if (null == picAdapter) {
                picAdapter = new HorizontalListViewAdapter(context, imgUrls);
                horizontallistview.setAdapter(picAdapter);
            } else {
                picAdapter.updataList(imgUrls);
                picAdapter.notifyDataSetChanged();// 更新列表
            }

        } else {
            identificationLl.setVisibility(GONE);
            identificationLine.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // The back image and revoke button both call onClickListener, which tells them apart by
        // view id.
        backImg.setOnClickListener(this);
        undeploymented.setOnClickListener(this);
        horizontallistview.setOnItemClickListener(this);
        // Row taps come back through onItemClick(FaceTarget), which requires targetAdapter to have
        // been created in initFresh.
        targetAdapter.setItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        //返回
        if (v.getId() == R.id.smartkit_record_detail_back) {
            if (null != delegate) {
                if (delegate instanceof FaceDeploymentRecordDetailViewDelegate) {
                    ((FaceDeploymentRecordDetailViewDelegate)delegate).onClickBack();
                }
            }
            //徹底撤銷申請
        } else if (v.getId() == R.id.smartkitkit_undeploymented_btn) {
            if (null == faceTargets) {
                return;
            }

            if (faceTargets.size() < 0) {
                return;
            }

            // Counts the targets still eligible. With three targets of which two are revoked, one
            // remains and the dialog opens. If all are revoked, a message id goes to T.showShort
            // and no dialog opens.
            ArrayList<FaceTarget> mListData = new ArrayList<>();
            for (FaceTarget bean : faceTargets) {
                if (null == bean) {
                    continue;
                }

                if (bean.isRevoked()) {
                    continue;
                }

                mListData.add(bean);
            }

            if (mListData.size() <= 0) {
                T.showShort(context, R.string.smartkit_no_target);
                return;
            }

            showDialog();
        }
    }

    private void showDialog() {
        dialog = new SmartkitListDialog(context, R.style.smartkit_dialog,
                new SmartkitListDialog.ClickListener() {

                    @Override
                    public void onClick(ArrayList<FaceTarget> targets) {
                        // A null or empty selection leaves the dialog open and repeats the
                        // selection prompt.
                        if (null == targets) {
                            T.showShort(context, R.string.smartkit_select_undeployment_target);
                            return;
                        }

                        if (targets.size() <= 0) {
                            T.showShort(context, R.string.smartkit_select_undeployment_target);
                            return;
                        }

                        // The dialog is dismissed before the delegate is called, so the revoke
                        // request starts with the dialog already closed.
                        dialog.dismiss();
                        if (null != delegate) {
                            if (delegate instanceof FaceDeploymentRecordDetailViewDelegate) {
                                ((FaceDeploymentRecordDetailViewDelegate)delegate).onClickUndeploymented(applicationRecord, targets);
                            }
                        }
                    }
                });
        dialog.setPositiveButton(context.getResources().getString(R.string.smartkit_sure))
                .setNegativeButton(context.getResources().getString(R.string.smartkit_bottom_dlg_cacel))
                .setTitle(context.getResources().getString(R.string.smartkit_select_undeployment_target))
                .setLayoutWidth(ScreenUtils.getScreenWidth(context) * 4 / 5)
                .setLayoutHeight(ScreenUtils.getScreenHeight(context) * 2 / 3)
                .setData(faceTargets)
                .show();
    }

    public void refreshData(ApplicationRecord applicationRecord) {
        if (null == applicationRecord) {
            L.e("applicationRecord == null");
            return;
        }

        this.applicationRecord = applicationRecord;

        // Only the status values -1, 0, 1 and 2 map to a string. Any other value leaves the status
        // text as it was, though the colour below is still applied.
        if (applicationRecord.getApplyStatus() == -1) {
            applicationStaus.setText(R.string.smartkitkit_deployment_application_draft);
        } else if (applicationRecord.getApplyStatus() == 0) {
            applicationStaus.setText(R.string.smartkitkit_deployment_application_unapprovaled);
        } else if (applicationRecord.getApplyStatus() == 1) {
            applicationStaus.setText(R.string.smartkitkit_deployment_application_approvaled);
        } else if (applicationRecord.getApplyStatus() == 2) {
            applicationStaus.setText(R.string.smartkitkit_deployment_application_return);
        }

        applicationStaus.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));

        // An empty apply code, user or date shows the shared unknown string instead of a blank
        // field.
        applicationCode.setText(TextUtils.isEmpty(applicationRecord.getApplyCode())
                ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getApplyCode());

        // Only apply types 1 and 2 set the type text; other values leave it unchanged.
        if (applicationRecord.getApplyType() == 1) {
            applicationType.setText(R.string.smartkitkit_deploymented);
        } else if (applicationRecord.getApplyType() == 2) {
            applicationType.setText(R.string.smartkitkit_undeploymented);
        }

        // The target type is compared as a string, so "1" through "7" each pick a resource. A null
        // or other value leaves the text unchanged without failing.
        if ("1".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_one);
        } else if ("2".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_two);
        } else if ("3".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_three);
        } else if ("4".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_four);
        } else if ("5".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_five);
        } else if ("6".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_six);
        } else if ("7".equals(applicationRecord.getTargetType())) {
            targetType.setText(R.string.smartkit_deployment_face_target_type_seven);
        }

        applicationPerson.setText(TextUtils.isEmpty(applicationRecord.getApplyUser())
                ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getApplyUser());

        applicationTime.setText(TextUtils.isEmpty(applicationRecord.getApplyDate())
                ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getApplyDate());


        //申请审核通过的展示撤销-（部署中的）
        if (applicationRecord.getApplyStatus() == 1
            && applicationRecord.getApplyType() == 1) {
            undeploymentedRl.setVisibility(VISIBLE);
        } else {
            undeploymentedRl.setVisibility(GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a non-empty picture list has arrived.
        if (null == this.imgUrls
            || this.imgUrls.size() <= 0
            || position > this.imgUrls.size()) {
            L.e("imgUrls == null || imgUrls.size() <= 0 || position > imgUrls.size()");
            return;
        }

        if (null == picAdapter) {
            return;
        }

        // The adapter's map must hold true for the tapped position. A missing key or a false value
        // drops the tap, so only those positions open the browser.
        if (!picAdapter.getMap().containsKey(position)) {
            return;
        }

        if (!picAdapter.getMap().get(position)) {
            return;
        }

        if (null != delegate) {
            if (delegate instanceof FaceDeploymentRecordDetailViewDelegate) {
                ((FaceDeploymentRecordDetailViewDelegate)delegate).onClickPreViewPic(position, imgUrls);
            }
        }
    }

    @Override
    public void onItemClick(FaceTarget target) {
        // The tapped target goes to the delegate unchanged, and the controller ignores null.
        if (null != delegate) {
            if (delegate instanceof FaceDeploymentRecordDetailViewDelegate) {
                ((FaceDeploymentRecordDetailViewDelegate)delegate).onItemClick(target);
            }
        }
    }

    /**
     * The controller implements this interface and is set as the delegate, so every forwarded
     * click lands in it.
     */
    public interface FaceDeploymentRecordDetailViewDelegate {

        void onClickBack();

        void onClickUndeploymented(ApplicationRecord applicationRecord, ArrayList<FaceTarget> targets);

        void onClickPreViewPic(int position, ArrayList<String> list);

        void onItemClick(FaceTarget target);
    }
}
