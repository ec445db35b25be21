/*
 * Shows a breadcrumb-navigated list of FaceArea entries and lets the user switch into a
 * multi-select mode to pick entries and pass them to a delegate. setInflate inflates the layout,
 * initViews looks up the child views and creates the adapter, and addListener registers listeners
 * on those fields, so addListener depends on initViews having run first. initListData pushes a
 * breadcrumb and replaces the list data, while updateList replaces only the data. Check mode is
 * held by the adapter, and it reports selection changes back through the onCheckItemChangeListener
 * callbacks so that the title count, check-all label and bottom button stay in step. User actions
 * reach the outside only through YL_MfrmCrossSelectDelegate, and each call is made only when
 * delegate implements that interface.
 */
package com.mobile.widget.face.persontrack.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.support.common.widget.CrumbsView;
import com.mobile.widget.face.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's check listener so the adapter can push check-count and all-checked
 * changes back into this view.
 */
public class MfrmCrossSelectView extends BaseView implements CrumbsView.OnCrumbsViewChangeListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, MfrmCrossSelectAdapter.onCheckItemChangeListener {

    private CrumbsView crumbsDeviceList;
    //标题头
    private RelativeLayout layoutTitlePTDeviceListCheck;
    /**
     * Clicking it asks the delegate for cross input, but only while check mode is closed.
     */
    private RelativeLayout layoutCrossList;
    private Button btnCheckPTDeviceListCancel;
    private TextView textCheckPTDeviceListItems;
    private Button btnCheckPTDeviceListCheckAll;
    private RelativeLayout layoutTitlePTDeviceListRl;
    /**
     * Bottom select button, visible only while check mode is open.
     */
    private RelativeLayout layoutBtnSelect;

    private ImageView backImgBtnPTDeviceList;
    /**
     * Bottom icon and text are restyled whenever the selection changes between empty and
     * non-empty, or all items are toggled.
     */
    private ImageView bottomImageView;
    private TextView txtSelectStart;



    /**
     * Message shown in place of the list by setTextOnScreen.
     */
    private TextView listTextView;
    //设备列表
    private ListView listPTDeviceList;
    private View layout_yl_line;
    /**
     * The adapter owns the check state; its isCheckIsOpen flag is the single source for whether
     * check mode is active.
     */
    private MfrmCrossSelectAdapter deviceListAdapter;
    /**
     * Reassigned in initViews, initListData and updateList to point at the list the caller passed
     * in.
     */
    private List<FaceArea> devices = new ArrayList<>();
    // 进度动画
    public CircleProgressBarView circleProgressBarView;

    public MfrmCrossSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout's children to this view, which the
        // findViewById calls in initViews rely on.
        view = LayoutInflater.from(context).inflate(R.layout.activity_crossselect_devicelist, this);
    }

    @Override
    protected void initViews() {
        crumbsDeviceList = (CrumbsView) this.findViewById(R.id.crumbs_device_list);
        layoutTitlePTDeviceListCheck = (RelativeLayout) this.findViewById(R.id.layout_title_pt_devicelist_check);
        layoutCrossList = (RelativeLayout) this.findViewById(R.id.layout_btn_search_yl_cross_list);
        btnCheckPTDeviceListCancel = (Button) this.findViewById(R.id.btn_check_pt_device_list_cancel);
        textCheckPTDeviceListItems = (TextView) this.findViewById(R.id.text_check_pt_device_listItems);
        btnCheckPTDeviceListCheckAll = (Button) this.findViewById(R.id.btn_check_pt_device_list_check_all);

        layoutTitlePTDeviceListRl = (RelativeLayout) this.findViewById(R.id.layout_title_pt_device_list_normal);
        backImgBtnPTDeviceList = (ImageView) this.findViewById(R.id.back_img_btn_pt_device_list);
        listPTDeviceList = (ListView) this.findViewById(R.id.list_pt_device_list);

        // A fresh empty list is created before the adapter, so the list view starts empty until
        // initListData or updateList is called.
        devices = new ArrayList<>();
        deviceListAdapter = new MfrmCrossSelectAdapter(devices, context);
        listPTDeviceList.setAdapter(deviceListAdapter);

        listTextView = (TextView) this.findViewById(R.id.txt_pt_search_null);
        circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
        layout_yl_line = this.findViewById(R.id.layout_yl_line);

        layoutBtnSelect = (RelativeLayout) this.findViewById(R.id.layout_btn_select);
        txtSelectStart = (TextView) this.findViewById(R.id.txt_yl_select_start);
        bottomImageView = (ImageView) this.findViewById(R.id.img_yl_select);


    }

    @Override
    protected void addListener() {
        backImgBtnPTDeviceList.setOnClickListener(this);
        listPTDeviceList.setOnItemClickListener(this);
        listPTDeviceList.setOnItemLongClickListener(this);
        crumbsDeviceList.setOnCrumbsViewChangeListener(this);
        // Lets the adapter report check changes back to onCheckCountChange, isHasSelected,
        // onAllCheck and onNotAllCheck.
        deviceListAdapter.setOncCheckItemChangeListener(this);
        layoutBtnSelect.setOnClickListener(this);

        btnCheckPTDeviceListCancel.setOnClickListener(this);
        btnCheckPTDeviceListCheckAll.setOnClickListener(this);
        layoutCrossList.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        if(id == R.id.back_img_btn_pt_device_list){
            if(delegate instanceof YL_MfrmCrossSelectDelegate) {
                ((YL_MfrmCrossSelectDelegate)delegate).onClickBack();
            }
        }
        else if (id == R.id.layout_btn_select) {
            // An empty selection is not forwarded; a toast asks the user to select instead.
            List<FaceArea> selectList = deviceListAdapter.getAllCheckItemList();
            if (selectList.size() > 0){
                if(delegate instanceof YL_MfrmCrossSelectDelegate){
                    ((YL_MfrmCrossSelectDelegate)delegate).onClickSelect(selectList);
                }
            } else {
                T.showShort(context, getResources().getString(R.string.face_person_track_select_cam));
            }
        } else if(id == R.id. btn_check_pt_device_list_cancel){
            // Leaving check mode also clears every check in the adapter.
            setViewCheckOpenShow(false);
        } else if(id == R.id.btn_check_pt_device_list_check_all){
            // Toggle first, then read isAllSelect to style the controls, so they show the new
            // state: after everything is checked the button offers check none and the bottom
            // button turns black.
            deviceListAdapter.toggleCheckItemAll();
            if(deviceListAdapter.isAllSelect()) {
                btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
                bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
                txtSelectStart.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
                bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
                txtSelectStart.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
            }
        } else if(id == R.id.layout_btn_search_yl_cross_list){
            if(delegate instanceof YL_MfrmCrossSelectDelegate){
                // Cross input is ignored while check mode is open.
                if(isCheckOpen() == false) {
                    ((YL_MfrmCrossSelectDelegate)delegate).onClickCrossInput();
                }
            }
        }
    }


    @Override
    public void onAllCheck() {
        // Same body as onNotAllCheck; both read the adapter state instead of relying on which
        // callback fired.
        if (deviceListAdapter.isAllSelect()) {
            btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
        } else {
            btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
        }
    }

    @Override
    public void onCheckCountChange(int count) {
        // Builds prefix + count + suffix from two string resources; for a count of 3 the title is
        // the prefix, then 3, then the suffix.
        textCheckPTDeviceListItems.setText(getResources().getString(R.string.pt_device_title_checkcount1) + count + getResources().getString(R.string.pt_device_title_checkcount2));
    }

    @Override
    public void isHasSelected(boolean isHasSelect) {
        // At least one checked item enables the look of the bottom button: selectall icon and
        // black text.
        if (isHasSelect) {
            bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
            txtSelectStart.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
            txtSelectStart.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
        }
    }

    @Override
    public void onNotAllCheck() {
        if (deviceListAdapter.isAllSelect()) {
            btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
        } else {
            btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
        }
    }

    /**
     * 设备导航点击事件
     * @return true, 指代返回上一层，为false, 指代当前已在顶层root
     * */
    public boolean onClickBack(){
        // Returns false when the breadcrumb is already at its root, so the caller can decide to
        // leave the screen.
        return crumbsDeviceList.backItem();
    }

    /**
     * 清空导航项
     * */
    public void onClickItemBack() {
        // Removes every breadcrumb item through CrumbsView.clearItem.
        crumbsDeviceList.clearItem();
    }

    @Override
    public void onBackTo(CrumbsView.Holder oldHolder, CrumbsView.Holder newHolder) {
        // The cast holds for items added here, since initListData and addItem store a FaceArea as
        // each breadcrumb object.
        if(delegate instanceof YL_MfrmCrossSelectDelegate){
            ((YL_MfrmCrossSelectDelegate)delegate).onBackTo(
                    (FaceArea) newHolder.getObject());
        }
    }

    /**
     * 添加导航项并设置列表数据
     * */
    public void initListData(FaceArea area, List<FaceArea> listData) {
        // A null area or list makes the call a no-op, so neither the breadcrumb nor the list
        // changes.
        if(area == null || listData == null){
            return;
        }
        CrumbsView.Holder h = new CrumbsView.Holder();
        h.setId(area.getObjId());
        h.setName(area.getCaption());
        h.setObject(area);
        // Breadcrumb is pushed before the list data is replaced.
        crumbsDeviceList.addItem(h);

        devices = listData;
        deviceListAdapter.update(devices);
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Pushes a breadcrumb for the area without touching the list data; null is ignored.
     */
    public void addItem(FaceArea area) {
        if (area == null) {
            return;
        }
        CrumbsView.Holder h = new CrumbsView.Holder();
        h.setId(area.getObjId());
        h.setName( area.getCaption());
        h.setObject(area);
        crumbsDeviceList.addItem(h);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // While check mode is open, a long press is consumed and does nothing.
        if (deviceListAdapter.isCheckIsOpen()) {
            return true;
        }
        // Only rows for which checkIsCross is true open check mode, and the pressed row becomes
        // the first checked item. Returning true in every case consumes the long press, so Android
        // does not also deliver an item click for it.
        if (deviceListAdapter.checkIsCross(position)) {
            setViewCheckOpenShow(true);
            deviceListAdapter.toggleCheckItem(position);
        }
        return true;
    }

    @Override
    public void initData(Object... extra) {

    }

    /**
     * Opening swaps the normal title for the check title, shows the bottom button and gives the
     * list a bottom margin of 50dp, converted to pixels by DensityUtil, so the button does not
     * cover the last rows. Closing reverses this with a zero margin and clears all checks. In both
     * cases the list receives new MATCH_PARENT params rather than an edited copy of its current
     * ones.
     */
    public void setViewCheckOpenShow(boolean isShow){
        if (isShow) {
            deviceListAdapter.setCheckIsOpen(true);
            layoutTitlePTDeviceListRl.setVisibility(View.GONE);
            layoutTitlePTDeviceListCheck.setVisibility(View.VISIBLE);
            layoutBtnSelect.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParams.setMargins(0,0,0, DensityUtil.dip2px(context,50));
            listPTDeviceList.setLayoutParams(relativeParams);
        } else {
            deviceListAdapter.setCheckIsOpen(false);
            layoutTitlePTDeviceListRl.setVisibility(View.VISIBLE);
            layoutTitlePTDeviceListCheck.setVisibility(View.GONE);
            layoutBtnSelect.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParams.setMargins(0,0,0,0);
            listPTDeviceList.setLayoutParams(relativeParams);
            deviceListAdapter.clearAllCheck();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In check mode a tap toggles the row; otherwise the tapped item is cast to FaceArea and
        // sent to the delegate.
        if (deviceListAdapter.isCheckIsOpen()) {
            deviceListAdapter.toggleCheckItem(position);
        } else {
            if(delegate instanceof YL_MfrmCrossSelectDelegate) {
                ((YL_MfrmCrossSelectDelegate)delegate).onListItemClick((FaceArea)deviceListAdapter.getItem(position));
            }
        }
    }

    public void updateList(List<FaceArea> data) {
        // Null is ignored; unlike initListData, no breadcrumb is pushed.
        if (data == null) {
            return;
        }
        devices = data;
        deviceListAdapter.update(devices);
        deviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isCheckOpen(){
        return deviceListAdapter.isCheckIsOpen();
    }

    /**
     * Hides the list and its divider line so only the message shows.
     */
    public void setTextOnScreen(String info) {
        listTextView.setText(info);
        listTextView.setVisibility(View.VISIBLE);
        listPTDeviceList.setVisibility(View.GONE);
        layout_yl_line.setVisibility(View.GONE);
    }

    public void hideTextOnScreen() {
        // Shows the list again and hides the message; the divider line's visibility is not
        // changed.
        listTextView.setVisibility(View.GONE);
        listPTDeviceList.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for back navigation, breadcrumb jumps, row taps, confirmed multi-selection and
     * cross input.
     */
    public interface YL_MfrmCrossSelectDelegate {
        public void onBackTo(FaceArea area);
        public void onListItemClick(FaceArea area);
        public void onClickBack();
        public void onClickSelect(List<FaceArea> selectList);
        public void onClickCrossInput();
    }



}
