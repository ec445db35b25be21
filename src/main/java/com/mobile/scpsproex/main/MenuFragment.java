/*
 * Drives the app's side menu inside MainFrameActivity's sliding pane. On each resume it reads the
 * logged-in user's platform type and shows one of two menus: a fixed set of rows, or a
 * configurable ListView built from menu type ids. A tap on a fixed row or a list row may build a
 * BaseFragmentController. That controller goes to the activity through switchFragment, and then
 * the pane closes. The activity reference stored by setListener is used by almost every handler,
 * so it must be set before clicks arrive. The activity also pushes update flags and sign state in
 * through public setters.
 */
package com.mobile.scpsproex.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.common.po.Alarm;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.SlidingMenuUtil;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmManageController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmFileManageController;
import com.mobile.widget.easy7.pt.common.VideoCollectionCameraData;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.widget.face.main.MfrmFaceAlarmDetailsController;

import java.util.List;

/**
 * Serves as both the click listener for every fixed menu row and the item listener for the list
 * menu, so both menus share one activity reference and one switch path.
 */
public class MenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MainFrameActivity activity;

    /**
     * Compared against PTUser.getPlatformType() in onResume; any value other than these two falls
     * into the third branch.
     */
    private final int PLATFORM_TYPE_EASY7 = 0;
    private final int PLATFORM_TYPE_FACE = 1;
    /**
     * Container for the fixed rows; it and faceMenuRl are toggled so that only one menu is visible
     * at a time.
     */
    private LinearLayout ease7MenuLl;
    private RelativeLayout faceMenuRl;
    private RelativeLayout faceRecognitionRl;
    private RelativeLayout faceComparisonRl;
    private RelativeLayout faceDeploymentRl;
    private RelativeLayout devicemanageRL;
    private RelativeLayout remoteconfigRL;

    private ImageView updateAppFlagImg;     // APP有新版本标记
    private ImageView updateDevFlagImg;     // 设备管理 有新版本标记
    /**
     * Visible while the user has not signed, hidden once changeSignStatus(true) is called.
     */
    private ImageView signPointImg;

    private ListView listView;
    private MenuAdapter menuAdapter;
    /**
     * Menu type ids for the list rows; onItemClick looks up a tapped position here, and it is
     * filled only in the face-platform branch of onResume.
     */
    private List<Integer> integerList;

    public CircleProgressBarView circleProgressBarView;
    public int currntType = 1001;

    /**
     * Until this is called, onResume returns early and leaves the menu in its inflated layout
     * state.
     */
    public void setListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container, not the layout root, decides
        // placement.
        View view = inflater.inflate(R.layout.fragment_slidingpane_menu_layout, null);
        init(view);
        return view;
    }

    /**
     * Looks up every row and registers this fragment as its click listener; only views that are
     * later shown, hidden or toggled are kept in fields.
     */
    private void init(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        ease7MenuLl = (LinearLayout) view.findViewById(R.id.ll_easy7_menu);
        faceMenuRl = (RelativeLayout) view.findViewById(R.id.rl_face_menu);
        RelativeLayout videoPlayRl = (RelativeLayout) view.findViewById(R.id.relativelay_videoplay);
        videoPlayRl.setOnClickListener(this);
        RelativeLayout remotePlayRl = (RelativeLayout) view.findViewById(R.id.relativelay_remoteplay);
        remotePlayRl.setOnClickListener(this);
        faceRecognitionRl = (RelativeLayout) view.findViewById(R.id.relativelay_face_collection);
        faceRecognitionRl.setOnClickListener(this);
        faceComparisonRl = (RelativeLayout) view.findViewById(R.id.relativelay_face_comparison);
        faceComparisonRl.setOnClickListener(this);
        faceDeploymentRl = (RelativeLayout) view.findViewById(R.id.relativelay_face_deployment);
        faceDeploymentRl.setOnClickListener(this);
        devicemanageRL = (RelativeLayout) view.findViewById(R.id.relativelay_devicemanage);
        devicemanageRL.setOnClickListener(this);
        RelativeLayout alarmManageRl = (RelativeLayout) view.findViewById(R.id.relativelay_alarmmanage);
        alarmManageRl.setOnClickListener(this);
        RelativeLayout fileManageRl = (RelativeLayout) view.findViewById(R.id.relativelay_filemanage);
        fileManageRl.setOnClickListener(this);
        remoteconfigRL = (RelativeLayout) view.findViewById(R.id.relativelay_remoteconfig);
        remoteconfigRL.setOnClickListener(this);
        RelativeLayout localConfigure = (RelativeLayout) view.findViewById(R.id.relativelay_localconfig);
        localConfigure.setOnClickListener(this);
        RelativeLayout videoCollection = (RelativeLayout) view.findViewById(R.id.relativelay_video_collection);
        videoCollection.setOnClickListener(this);
        RelativeLayout helpAboutRl = (RelativeLayout) view.findViewById(R.id.relativelay_helpabout);
        helpAboutRl.setOnClickListener(this);


        updateDevFlagImg = (ImageView) view.findViewById(R.id.img_devicemanage_flag);
        updateAppFlagImg = (ImageView) view.findViewById(R.id.img_helpabout_flag);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        RelativeLayout rlSign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        rlSign.setOnClickListener(this);
        signPointImg = (ImageView) view.findViewById(R.id.img_sign_point);

        RelativeLayout rlMenuEdit = (RelativeLayout) view.findViewById(R.id.rl_menu_edit);
        rlMenuEdit.setOnClickListener(this);
    }

    /**
     * Runs on every resume, so the visible menu follows the current login; with no stored user
     * nothing changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null == activity) {
            return;
        }
        PTUser ptUser = PT_LoginUtils.getUserInfo(activity);
        if (ptUser != null) {
            // Fixed menu with the remote-config and device-manage rows collapsed and the three
            // face rows hidden.
            if (ptUser.getPlatformType() == PLATFORM_TYPE_EASY7) {      //易视通
                hideremoteconfigRL();
                hideDeviceManageRL();
                ease7MenuLl.setVisibility(View.VISIBLE);
                faceMenuRl.setVisibility(View.GONE);

                faceRecognitionRl.setVisibility(View.GONE);
                faceComparisonRl.setVisibility(View.GONE);
                faceDeploymentRl.setVisibility(View.GONE);
            } else if (ptUser.getPlatformType() == PLATFORM_TYPE_FACE) {        //人脸识别
                ease7MenuLl.setVisibility(View.GONE);
                faceMenuRl.setVisibility(View.VISIBLE);
                integerList = SlidingMenuUtil.getLeftMenuShow(getActivity());
                reloadLeftMenuListView(integerList);
            } else {
                hideremoteconfigRL();
                hideDeviceManageRL();
                ease7MenuLl.setVisibility(View.VISIBLE);
                faceMenuRl.setVisibility(View.GONE);
                faceRecognitionRl.setVisibility(View.VISIBLE);
                faceComparisonRl.setVisibility(View.VISIBLE);
                faceDeploymentRl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Collapses the row by zeroing its height and weight rather than setting GONE; the cast
     * requires the row's parent to be a LinearLayout, and nothing in this class restores the size.
     */
    private void hideDeviceManageRL() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) devicemanageRL.getLayoutParams();
        params.height = 0;
        params.weight = 0;
        devicemanageRL.setLayoutParams(params);
    }

    /**
     * Same collapse as hideDeviceManageRL, applied to the remote-config row.
     */
    private void hideremoteconfigRL() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remoteconfigRL.getLayoutParams();
        params.height = 0;
        params.weight = 0;
        remoteconfigRL.setLayoutParams(params);
    }

    /**
     * A null list leaves whatever adapter and rows are already shown; otherwise the adapter is
     * created and attached once, later calls only swap its list, and a refresh is signalled either
     * way.
     */
    private void reloadLeftMenuListView(List<Integer> integerList) {
        if (integerList == null) {
            return;
        }
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(getActivity());
            menuAdapter.updateList(integerList);
            listView.setAdapter(menuAdapter);
        } else {
            menuAdapter.updateList(integerList);
        }

        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Portrait is forced before the id is examined, so even the sign and edit rows, which return
     * early, change orientation.
     */
    @Override
    public void onClick(View view) {
        // Stays null for rows that have no page of their own, and switchFragment then does
        // nothing, so those rows only close the pane.
        BaseFragmentController baseFragmentController = null;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sign and menu-edit return before closeMenu, so the pane stays open for them.
        if (view.getId() == R.id.rl_sign) {
            activity.onClickSign();
            return;
        }
        if (view.getId() == R.id.rl_menu_edit) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MenuEditActivity.class);
            startActivity(intent);
            return;
        }
        // 以下菜单项不切换页面
        if (view.getId() == R.id.relativelay_videoplay) {
        } else if (view.getId() == R.id.relativelay_remoteplay) {
        } else if (view.getId() == R.id.relativelay_video_collection) {
        } else if (view.getId() == R.id.relativelay_face_collection) {
        } else if (view.getId() == R.id.relativelay_face_comparison) {
        } else if (view.getId() == R.id.relativelay_face_deployment) {
        } else if (view.getId() == R.id.relativelay_devicemanage) {
        } else if (view.getId() == R.id.relativelay_alarmmanage) {
            // Alarm management needs a stored user with a non-empty platform id; on failure a
            // toast is shown and the method returns with the pane still open.
            PTUser ptUser = PT_LoginUtils.getUserInfo(activity);
            if (ptUser == null) {
                T.show(activity, getResources().getString(R.string.alarm_user_not_found), Toast.LENGTH_SHORT);
                return;
            } else if (ptUser.getPlatformId() == null || "".equals(ptUser.getPlatformId())) {
                T.show(activity, getResources().getString(R.string.alarm_platform_not_support), Toast.LENGTH_SHORT);
                return;
            }
            baseFragmentController = new MfrmAlarmManageController();

            ((MfrmAlarmManageController) baseFragmentController).setFrameDelegate(new MfrmAlarmManageController.AlarmFrameDelegate() {
                // Title-bar left icon toggles the sliding pane open or closed.
                @Override
                public void onClickTitleLeftIcon() {
                    if (activity.getSlidingPaneLayout().isOpen()) {
                        activity.getSlidingPaneLayout().closePane();
                    } else {
                        activity.getSlidingPaneLayout().openPane();
                    }
                }

                // Starts the details screen with the alarm under the "alarm" extra; alarmTimes is
                // not forwarded.
                @Override
                public void onClickAlarmDetall(Alarm alarm, int alarmTimes) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MfrmFaceAlarmDetailsController.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarm", alarm);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            });
        } else if (view.getId() == R.id.relativelay_filemanage) {
            // The trailing false argument is passed to setFrameDelegate along with the toggle
            // delegate.
            baseFragmentController = new MfrmFileManageController();
            ((MfrmFileManageController) baseFragmentController).setFrameDelegate(new MfrmFileManageController.FileManagerFrameDelegate() {
                @Override
                public void onClickTitleLeftIcon() {
                    if (activity.getSlidingPaneLayout().isOpen()) {
                        activity.getSlidingPaneLayout().closePane();
                    } else {
                        activity.getSlidingPaneLayout().openPane();
                    }
                }
            }, false);
        } else if (view.getId() == R.id.relativelay_remoteconfig) {
            // Remote settings gets no frame delegate, unlike the alarm and file controllers.
            baseFragmentController = new MfrmRemoteSettingController();
        }
        // Every path that reaches here closes the pane, whether or not a page was switched.
        switchFragment(baseFragmentController, "");
        closeMenu();
    }

    /**
     * Inverted on purpose: a signed state hides the dot.
     */
    public void changeSignStatus(boolean isSign) {
        signPointImg.setVisibility(isSign ? View.GONE : View.VISIBLE);
    }

    /**
     * For each of three target pixel areas (1280x720, 640x480, 320x240), picks the supported
     * preview size whose width times height is closest. For example, with sizes 800x600 (480000)
     * and 640x360 (230400), the 640x480 target of 307200 differs by 172800 and 76800, so 640x360
     * wins. With an empty list all three sizes stay null, so the list must have at least one
     * entry.
     */
    private void SaveVideoCameraData(Camera.Parameters params) {
        List<Camera.Size> VideoSize = params.getSupportedPreviewSizes();
        Camera.Size hdSize = null;
        Camera.Size vgaSize = null;
        Camera.Size qvgaSize = null;
        for (Camera.Size size : VideoSize) {
            // The first size seeds all three choices so the distance comparisons below always have
            // a base.
            if (hdSize == null) {
                hdSize = size;
            }
            if (vgaSize == null) {
                vgaSize = size;
            }
            if (qvgaSize == null) {
                qvgaSize = size;
            }
            // Uses <= so that on equal distance a size later in the list replaces the earlier one.
            if (Math.abs(size.width * size.height - 1280 * 720) <= Math.abs(hdSize.width * hdSize.height - 1280 * 720)) {
                hdSize = size;
            }
            if (Math.abs(size.width * size.height - 640 * 480) <= Math.abs(vgaSize.width * vgaSize.height - 640 * 480)) {
                vgaSize = size;
            }
            if (Math.abs(size.width * size.height - 320 * 240) <= Math.abs(qvgaSize.width * qvgaSize.height - 320 * 240)) {
                qvgaSize = size;
            }
        }

        // Each record's level number is also the key it is saved under below, so the order of the
        // save calls does not matter.
        VideoCollectionCameraData hdData = new VideoCollectionCameraData();
        VideoCollectionCameraData vgaData = new VideoCollectionCameraData();
        VideoCollectionCameraData qvgaData = new VideoCollectionCameraData();
        hdData.setLevel(2001);
        hdData.setWidth(hdSize.width);
        hdData.setHeight(hdSize.height);
        vgaData.setLevel(2002);
        vgaData.setWidth(vgaSize.width);
        vgaData.setHeight(vgaSize.height);
        qvgaData.setLevel(2003);
        qvgaData.setWidth(qvgaSize.width);
        qvgaData.setHeight(qvgaSize.height);

        // Saves through the application-wide instance rather than this fragment's activity.
        Context context = InitApplication.getInstance();

        VC_DeviceUtils.saveVideoCollectionData(context, 2001, hdData);
        VC_DeviceUtils.saveVideoCollectionData(context, 2003, qvgaData);
        VC_DeviceUtils.saveVideoCollectionData(context, 2002, vgaData);


    }

    /**
     * Closes unconditionally; calling it on an already-closed pane is how the early-return paths
     * differ from the rest.
     */
    public void closeMenu() {
        activity.getSlidingPaneLayout().closePane();
    }

    /**
     * The tag is ignored; a null fragment is a no-op so callers can pass through an unset
     * controller.
     */
    public void switchFragment(Fragment tofragment, String tag) {
        if (null == tofragment) {
            return;
        }
        activity.switchContent(tofragment);
    }

    public void setDevUpdateFlag(boolean isUpdate) {
        updateDevFlagImg.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
    }

    public void setAppUpdateFlag(boolean isUpdate) {
        updateAppFlagImg.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag's only storage is the image's visibility, so this reads back what setAppUpdateFlag
     * last set.
     */
    public boolean isAppUpdate() {
        return updateAppFlagImg.getVisibility() == View.VISIBLE;
    }

    /**
     * The position is looked up in integerList, the list last passed to the adapter, and the type
     * is recorded on the activity before any check, so it changes even when the alarm check below
     * fails.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFragmentController baseFragmentController = null;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Integer type = integerList.get(position);
        activity.setCurrentType(type);
        switch (type) {
            // Same user and platform-id requirement as the fixed alarm row, with the same
            // toast-and-return that leaves the pane open.
            case 1005:
                PTUser ptUser = PT_LoginUtils.getUserInfo(activity);
                if (ptUser == null) {
                    T.show(activity, getResources().getString(R.string.alarm_user_not_found), Toast.LENGTH_SHORT);
                    return;
                } else if (ptUser.getPlatformId() == null || "".equals(ptUser.getPlatformId())) {
                    T.show(activity, getResources().getString(R.string.alarm_platform_not_support), Toast.LENGTH_SHORT);
                    return;
                }
                baseFragmentController = new MfrmAlarmManageController();

                ((MfrmAlarmManageController) baseFragmentController).setFrameDelegate(new MfrmAlarmManageController.AlarmFrameDelegate() {
                    @Override
                    public void onClickTitleLeftIcon() {
                        if (activity.getSlidingPaneLayout().isOpen()) {
                            activity.getSlidingPaneLayout().closePane();
                        } else {
                            activity.getSlidingPaneLayout().openPane();
                        }
                    }

                    @Override
                    public void onClickAlarmDetall(Alarm alarm, int alarmTimes) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MfrmFaceAlarmDetailsController.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alarm", alarm);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;
            // Same file-management setup as the fixed file row.
            case 1006:
                baseFragmentController = new MfrmFileManageController();
                ((MfrmFileManageController) baseFragmentController).setFrameDelegate(new MfrmFileManageController.FileManagerFrameDelegate() {
                    @Override
                    public void onClickTitleLeftIcon() {
                        if (activity.getSlidingPaneLayout().isOpen()) {
                            activity.getSlidingPaneLayout().closePane();
                        } else {
                            activity.getSlidingPaneLayout().openPane();
                        }
                    }
                }, false);
                break;
            // Any other type leaves the controller null, so only the pane closes.
            default:
                break;
        }

        switchFragment(baseFragmentController, "");
        closeMenu();
    }
}
