/*
 * Sits between the help-alarm screens and HelpAlarmWebModel. Each public method drops the call
 * when its view or user (or the list condition, or the detail id) is missing, shows the view's
 * progress dialog and calls the matching model request. On the callback it hides the dialog and
 * reports either the data or a string resource id for the failure. The list request keeps paging
 * state in the singleton, so currentPage and the accumulated alarmInfos carry over between refresh
 * and load-more calls from any view. The detail request rewrites clue picture and video paths into
 * http URLs on the user's platform before handing the alarm to the view.
 */
package com.mobile.smartkit.helpalarm.webinterface.control;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliterCondition;
import com.mobile.smartkit.helpalarm.common.bean.ClueVideo;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.helpalarm.webinterface.contract.HelpAlarmWebContract;
import com.mobile.smartkit.helpalarm.webinterface.model.HelpAlarmWebModel;
import com.mobile.support.common.util.TextUtil;

import java.util.ArrayList;

public class HelpAlarmWebManager {
    /**
     * Rows accumulated for the list screen across pages. The list is created lazily on the first
     * successful list response and handed to the view as the same object every time.
     */
    private ArrayList<HelpAlarmInfo> alarmInfos;
    /**
     * One-based page number for the next list request. A refresh resets it to 1 and a successful
     * page advances it, so it lives as long as the singleton does.
     */
    private int currentPage = 1;


    private static volatile HelpAlarmWebManager singleton;
    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static HelpAlarmWebManager getInstance() {
        if (null == singleton) {
            synchronized (HelpAlarmWebManager.class) {
                if (singleton == null) {
                    singleton = new HelpAlarmWebManager();
                }
            }
        }
        return singleton;
    }

    private HelpAlarmWebManager(){

    }

    /**
     * Loads the help-alarm type options. A server ret other than 0 and a transport failure both
     * map to the same failure string. A null content list ends the call with no view callback
     * after the dialog is hidden.
     */
    public void queryHelpAlarmInfoList(final HelpAlarmWebContract.HelpAlarmView view, AKUser user){
        if(view == null || user == null) return;
        view.showMyProgressDialog();
        HelpAlarmWebModel.getInstance().queryHelpAlarmInfoList(user, new NetCallback<BaseBean<ArrayList<AlarmFliter>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<AlarmFliter>> bean) {
                view.hiddenProgressDialog();
                if(bean == null || bean.getRet() != 0){
                    view.queryHelpAlarmInfoListFailed(R.string.smartkit_failed_to_get_help_alarm_type);
                }else {
                    ArrayList<AlarmFliter> alarmFliters = bean.getContent();
                    if(alarmFliters == null) return;
                    view.queryHelpAlarmInfoListSucess(alarmFliters);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.queryHelpAlarmInfoListFailed(R.string.smartkit_failed_to_get_help_alarm_type);
            }
        });
    }


    /**
     * Loads the alarm level options with the same success and failure handling as
     * queryHelpAlarmInfoList.
     */
    public void getAlarmLevel(final HelpAlarmWebContract.HelpAlarmView view, AKUser user){
        if(view == null || user == null) return;
        view.showMyProgressDialog();
        HelpAlarmWebModel.getInstance().getAlarmLevel(user, new NetCallback<BaseBean<ArrayList<AlarmFliter>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<AlarmFliter>> bean) {
                view.hiddenProgressDialog();
                if(bean == null || bean.getRet() != 0){
                    view.getAlarmLevelFailed(R.string.smartkit_failed_to_get_help_alarm_level);
                }else {
                    ArrayList<AlarmFliter> alarmLevels = bean.getContent();
                    if(alarmLevels == null) return;
                    view.getAlarmLevelSucess(alarmLevels);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.getAlarmLevelFailed(R.string.smartkit_failed_to_get_help_alarm_level);
            }

        });
    }


    /**
     * isLoadMore false means refresh: page 1 is requested and earlier rows are dropped when the
     * answer arrives. isLoadMore true requests currentPage and appends the results.
     */
    public void queryHelpInfoListForApp(final HelpAlarmWebContract.HelpAlarmView view, final AKUser user,
                                        final boolean isLoadMore,AlarmFliterCondition condition){
        if(view == null || user == null || condition == null)return;
        view.showMyProgressDialog();
        // The reset happens before the request is built, so a refresh always asks for page 1
        // whatever earlier loads reached.
        if (!isLoadMore) {
            currentPage = 1;
        }
        HelpAlarmWebModel.getInstance().queryHelpInfoListForApp(user,
                currentPage,
                condition.getsStartTime(),
                condition.getsEndTime(),
                condition.getAlarmLevel(),
                condition.getAlarmType(),new NetCallback<BaseBean<ArrayList<HelpAlarmInfo>>>() {
                    @Override
                    public void onSuccessed(BaseBean<ArrayList<HelpAlarmInfo>> bean) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        if(bean == null || bean.getRet() != 0){
                            view.queryHelpInfoListForAppFailed(R.string.smartkit_failed_to_get_help_alarm_list);
                        }else {
                            if(alarmInfos == null){
                                alarmInfos = new ArrayList<>();
                            }


                            ArrayList<HelpAlarmInfo> helpAlarmInfos = bean.getContent();
                            // Clearing only after a successful response keeps the old rows in
                            // place if the refresh fails.
                            if (!isLoadMore) {
                                alarmInfos.clear();
                            }

                            // Example: a refresh returns 10 rows, so the list holds 10 and
                            // currentPage becomes 2. A load-more then asks for page 2; if that
                            // page is empty it shows the no-more toast, leaves currentPage at 2
                            // and resends the unchanged 10 rows. A refresh that returns nothing
                            // still advances currentPage to 2.
                            if(isLoadMore && (helpAlarmInfos == null || helpAlarmInfos.size() <= 0)){
                                view.showToast(R.string.smartkitkit_list_no_more);
                            }else {
                                currentPage ++;
                                if(helpAlarmInfos != null && helpAlarmInfos.size() > 0){
                                    alarmInfos.addAll(helpAlarmInfos);
                                }
                            }
                            // The view receives the whole accumulated list, not just the page that
                            // just arrived.
                            view.queryHelpInfoListForAppSucess(alarmInfos);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        view.queryHelpInfoListForAppFailed(R.string.smartkit_failed_to_get_help_alarm_list);
                    }
                });
    }

    /**
     * Fetches one alarm's detail by id, and does nothing when the id is empty or the view or user
     * is null. Unlike the list calls, the server outcome is read from the string status code. A
     * code other than "0" shows the server's message as a toast instead of calling the failure
     * callback.
     */
    public void getHelpInfoDetailForApp(final HelpAlarmWebContract.HelpAlarmDetailView view, AKUser akUser, String id){
        if(view == null || akUser == null)return;
        if(TextUtils.isEmpty(id))return;
        view.showMyProgressDialog();
        HelpAlarmWebModel.getInstance().getHelpInfoDetailForApp(akUser, id,new NetCallback<BaseBean<HelpAlarmInfo>>() {
            @Override
            public void onSuccessed(BaseBean<HelpAlarmInfo> bean) {
                view.hiddenProgressDialog();

                if(bean == null){
                    view.getHelpInfoDetailForAppFailed(R.string.smartkit_failed_to_get_helpalarm_detail);
                }else {
                    if(!bean.getStatusCode().equals("0")){
                        view.showToast(bean.getStatusMessage());
                    }else {
                        HelpAlarmInfo alarmInfo = bean.getContent();
                        if(alarmInfo == null) return;

                        // Any exception while rewriting is printed and the alarm is still
                        // delivered. Because the lists are changed in place, some URLs may already
                        // be rewritten when that happens.
                        try {
                            // Turn relative clue paths into full platform URLs
                            ArrayList<String> clues = alarmInfo.getCluePicture();
                            if(clues != null && clues.size() > 0){
                                for (int i = 0; i < clues.size(); i++) {
                                    String url = clues.get(i);
                                    if(TextUtils.isEmpty(url)) continue;
                                    if (url.indexOf("http") == -1) {
                                        url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + url;
                                    } else {
                                        url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(url);
                                    }

                                    clues.set(i,url);
                                }
                            }

                            // Video URLs get the same rewrite. Null entries and empty URLs are
                            // left alone, and each ClueVideo is updated through its setter.
                            ArrayList<ClueVideo> videos = alarmInfo.getClueVideo();
                            if(videos != null && videos.size() > 0){
                                for (int i = 0; i < videos.size(); i++) {
                                    ClueVideo video = videos.get(i);
                                    if(video != null && !TextUtils.isEmpty(video.getVideoUrl())){
                                        String videoUrl = video.getVideoUrl();
                                        if(videoUrl.indexOf("http") == -1){
                                            videoUrl = "http://"+ akUser.getPlatformIP()+":"+akUser.getPlatformPort() + videoUrl;
                                        }else {
                                            videoUrl = "http://"+ akUser.getPlatformIP()+":"+akUser.getPlatformPort() + TextUtil.urlPath(videoUrl);
                                        }

                                        video.setVideoUrl(videoUrl);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        view.getHelpInfoDetailForAppSucess(alarmInfo);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.getHelpInfoDetailForAppFailed(R.string.smartkit_failed_to_get_helpalarm_detail);
            }
        });
    }



}
