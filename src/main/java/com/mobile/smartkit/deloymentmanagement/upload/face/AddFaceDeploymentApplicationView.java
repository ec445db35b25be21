/*
 * Android form view for a face deployment application: the user picks a target type from a popup,
 * builds a row of up to five photos, and views a list of face targets. Each button, photo and
 * target action is passed on to the delegate if it implements
 * AddFaceDeploymentApplicationViewDelegate, and ignored otherwise. The form's answers collect in
 * faceDeploymentInfo, which holds the chosen type code and the targets given to showData. Save
 * passes that object on only after both are present. The photo list keeps a blank PicInfo at its
 * end as an add slot while it holds fewer than five photos.
 */
package com.mobile.smartkit.deloymentmanagement.upload.face;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.FaceTargetAdapter;
import com.mobile.smartkit.deloymentmanagement.adapter.HorizontalPicListViewAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.deloymentmanagement.windows.TargetTypeWidows;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.T;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;

import java.util.ArrayList;
import java.util.Iterator;

public class AddFaceDeploymentApplicationView extends BaseView implements
        HorizontalPicListViewAdapter.ClickListener,
        FaceTargetAdapter.ClickListener,
        TargetTypeWidows.TargetTypeWidowsDelegate,
        View.OnTouchListener {

    private ImageView backImg;
    private Button saveBtn;

    private TextView targetType;   //目标人物类型

    private LinearLayout targetListLl;
    private RecyclerView recyclerView;
    private HorizontalListView horizontallistview;
    private HorizontalPicListViewAdapter picAdapter;

    private FaceTargetAdapter targetAdapter;

    private ArrayList<PicInfo> imgUrls;

    public CircleProgressBarView circleProgressBarView;

    /**
     * The list is captured when the popup is first built, so this must be called before the first
     * tap on the type field, or after clearWindows; null becomes an empty list.
     */
    public void setFaceTargetTypes(ArrayList<DeploymentInfo> faceTargetTypes) {
        if (null == faceTargetTypes) {
            this.faceTargetTypes = new ArrayList<>();
        } else {
            this.faceTargetTypes = faceTargetTypes;
        }
    }

    private ArrayList<DeploymentInfo> faceTargetTypes;

    private View bottomView;

    public AddFaceDeploymentApplicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_addfaceeployment_application_activity_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.smartkit_back);
        targetType = (TextView) view.findViewById(R.id.smartkit_add_deployment_target_type_txt);

        targetListLl = (LinearLayout) view.findViewById(R.id.smartkit_deployment_target_ll);
        saveBtn = (Button) view.findViewById(R.id.smartkitkit_save_btn);

        bottomView = view.findViewById(R.id.smartkit_view_bottom);

        //照片列表
        horizontallistview = (HorizontalListView) view.findViewById(R.id.smartkit_add_horizontallistview);
        //目标人物列表
        recyclerView = (RecyclerView) view.findViewById(R.id.smartkit_recyclerview);

        addTarget = (LinearLayout) view.findViewById(R.id.smartkit_deployment_add_face_target_ll);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        initFresh();
        initPicAdapter();

        // showData and the save check dereference this object, so both need initViews to have run
        // first.
        faceDeploymentInfo = new FaceDeploymentInfo();
    }

    /**
     * 初始化图片
     */
    private void initPicAdapter() {
        // Starts with one blank PicInfo, which the adapter shows as the add slot before any photo
        // exists.
        imgUrls = new ArrayList<PicInfo>();
        imgUrls.add(new PicInfo());
        picAdapter = new HorizontalPicListViewAdapter(context, imgUrls);
        horizontallistview.setAdapter(picAdapter);
    }

    private void initFresh() {
        // Nested scrolling is turned off, so the target list moves with its enclosing scroll
        // container rather than scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        targetAdapter = new FaceTargetAdapter(context, 1);
        recyclerView.setAdapter(targetAdapter);
    }

    /**
     * Replaces the trailing blank slot with the new photo, then adds a new blank slot while fewer
     * than five entries remain. Example: [a, blank] becomes [a, b, blank]; [a, b, c, d, blank]
     * becomes [a, b, c, d, e], with no slot left.
     */
    public void showHorizontalListImages(PicInfo imgUrl) {
        if (imgUrl == null) {
            return;
        }
        if (0 != imgUrls.size()) {
            imgUrls.remove(imgUrls.size() - 1);
        }
        imgUrls.add(imgUrl);
        if (imgUrls.size() < 5) {
            imgUrls.add(new PicInfo());
        }
        if (null != picAdapter) {
            picAdapter.updataList(imgUrls);
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty list becomes the targets checked on save, and the section is shown; null or
     * empty only hides the section.
     */
    public void showData(ArrayList<FaceTarget> list) {
        if (null != list && list.size() > 0) {
            faceDeploymentInfo.setFaceTargets(list);
            targetListLl.setVisibility(View.VISIBLE);
            // The refresh is skipped only when the list is both scrolling and computing layout,
            // because RecyclerView throws if it is notified in the middle of a layout pass.
            if (targetAdapter != null
                    && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())) {
                targetAdapter.setData(list);
                targetAdapter.notifyDataSetChanged();
            }
        } else {
            targetListLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void addListener() {
        // picAdapter and targetAdapter are created in initViews, so this must run after it or
        // these calls hit null.
        backImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        picAdapter.setOnAdapterClickListener(this);
        targetType.setOnClickListener(this);
        addTarget.setOnClickListener(this);
        targetAdapter.setRecyclerViewOnClickListener(this);
        horizontallistview.setOnTouchListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.smartkit_back) {
            if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
                ((AddFaceDeploymentApplicationViewDelegate) delegate).onClickBack();
            }
        } else if (v.getId() == R.id.smartkit_add_deployment_target_type_txt) {
            // The popup is built once, anchored below bottomView and tied to the current
            // faceTargetTypes; later taps toggle it between shown and dismissed.
            if (targetTypeWidows == null) {
                targetTypeWidows = (TargetTypeWidows) new XPopup.Builder(context)
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)//手动指定弹窗的位置
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .asCustom(new TargetTypeWidows(context, faceTargetTypes));
                // Set before show so that a pick in the popup reaches onTargetTypeItemClick.
                targetTypeWidows.setDelegate(this);
                targetTypeWidows.show();
            } else {
                if (targetTypeWidows.isShow()) {
                    targetTypeWidows.dismiss();
                } else {
                    // The delegate is set again each time the popup is reopened.
                    targetTypeWidows.setDelegate(this);
                    targetTypeWidows.show();
                }
            }
        } else if (v.getId() == R.id.smartkit_deployment_add_face_target_ll) {
            if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
                ((AddFaceDeploymentApplicationViewDelegate) delegate).onClickAddTarget();
            }
        } else if (v.getId() == R.id.smartkitkit_save_btn) {
            // Checks run in order: a type must be chosen first, then at least one target; each
            // failure shows a short toast and stops the save.
            if (TextUtils.isEmpty(faceDeploymentInfo.getTargetType())) {
                T.showShort(context, R.string.smartkit_select_target_type);
            } else if (faceDeploymentInfo.getFaceTargets() == null || faceDeploymentInfo.getFaceTargets().size() <= 0) {
                T.showShort(context, R.string.smartkit_please_add_target);
            } else {
                if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
                    ((AddFaceDeploymentApplicationViewDelegate) delegate).onClickSave(faceDeploymentInfo);
                }
            }
        }
    }

    private LinearLayout addTarget;

    /**
     * Created lazily on the first tap of the type field; clearWindows sets it back to null.
     */
    private TargetTypeWidows targetTypeWidows;

    /**
     * After this, the next tap on the type field builds a new popup, so a list given to
     * setFaceTargetTypes since then is used.
     */
    public void clearWindows() {
        if (targetTypeWidows != null) {
            targetTypeWidows = null;
        }
    }


    /**
     * Only the position of the tapped slot is forwarded; the delegate supplies the photo, which
     * comes back through showHorizontalListImages.
     */
    @Override
    public void onClickAdd(int position) {
        if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
            ((AddFaceDeploymentApplicationViewDelegate) delegate).onClickAddPic(position);
        }
    }

    /**
     * Removes the first photo whose URL equals picUrl and rebuilds the blank slot. Example: [a, b,
     * blank] with a deleted drops the slot, removes a, then appends a slot: [b, blank]. A full [a,
     * b, c, d, e] with c deleted keeps four photos and gains a slot: [a, b, d, e, blank].
     */
    @Override
    public void onClickDelete(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        boolean hasDelete = false;
        // Below five entries the last one is the blank slot, so it is taken off before the search
        // and is never itself matched.
        if (imgUrls.size() < 5) {
            imgUrls.remove(imgUrls.size() - 1);
        }
        for (Iterator<PicInfo> iterator = imgUrls.iterator(); iterator.hasNext(); ) {
            PicInfo info = iterator.next();
            if (info != null && !TextUtils.isEmpty(info.getPicUrl()) && picUrl.equals(info.getPicUrl())) {
                iterator.remove();
                hasDelete = true;
                break;
            }
        }
        if (imgUrls.size() < 5) {
            imgUrls.add(new PicInfo());
        }
        if (null != picAdapter) {
            picAdapter.updataList(imgUrls);
            picAdapter.notifyDataSetChanged();
        }
        // The delegate hears of a delete only when a matching photo was actually removed.
        if (hasDelete && !TextUtils.isEmpty(picUrl)) {
            if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
                ((AddFaceDeploymentApplicationViewDelegate) delegate).onClickDelete(picUrl);
            }
        }

    }

    /**
     * Target edits and deletes go to the delegate without changing the list here; it is expected
     * to call showData with the new list.
     */
    @Override
    public void onDeleteFaceTarget(FaceTarget faceTarget, int position) {
        if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
            ((AddFaceDeploymentApplicationViewDelegate) delegate).onDeleteFaceTarget(faceTarget, position);
        }
    }

    @Override
    public void onEdidFaceTarget(FaceTarget faceTarget, int position) {
        if (delegate instanceof AddFaceDeploymentApplicationViewDelegate) {
            ((AddFaceDeploymentApplicationViewDelegate) delegate).onEdidFaceTarget(faceTarget, position);
        }
    }

    /**
     * Built in initViews; showData fills its targets and onTargetTypeItemClick fills its type
     * code, and the save check reads both.
     */
    private FaceDeploymentInfo faceDeploymentInfo;

    @Override
    public void onTargetTypeItemClick(DeploymentInfo deploymentInfo) {
        // Closes the popup before the choice is applied, so it does not stay open once a type has
        // been picked.
        if (targetTypeWidows != null && targetTypeWidows.isShow()) {
            targetTypeWidows.dismiss();
        }
        if (targetType == null) {
            return;
        }
        // The caption is what the user sees, while the code is what gets stored and checked on
        // save.
        targetType.setText(deploymentInfo.getCaption());
        faceDeploymentInfo.setTargetType(deploymentInfo.getCode());
    }

    /**
     * Callbacks for every action the view does not handle itself; actions reach them only if the
     * delegate implements this interface.
     */
    public interface AddFaceDeploymentApplicationViewDelegate {
        void onClickAddPic(int position);

        void onClickDelete(String picUrl);

        void onClickAddTarget();

        void onEdidFaceTarget(FaceTarget faceTarget, int position);

        void onDeleteFaceTarget(FaceTarget faceTarget, int position);

        void onClickBack();

        void onClickSave(FaceDeploymentInfo faceDeploymentInfo);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While a finger is down or moving on the photo row, the parent is told not to intercept,
        // so a sideways swipe scrolls the photos instead of an enclosing scroll view.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger lets the parent intercept touches again.
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the list still does its own scrolling
        // and click handling.
        return false;
    }
}
