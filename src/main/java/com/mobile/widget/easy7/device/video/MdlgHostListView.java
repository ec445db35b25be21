/*
 * Shows a popup listing hosts by caption and reports the host the user picks. showHostList builds
 * a caption array in the same order as the host list, so a clicked position maps straight back to
 * its Host. On a click the popup closes, the host's cloud account is looked up by product id
 * through the BusinessController singleton, and the host and that account's enabled channels, or
 * null, go to the delegate. setPopuwindowWidthHeight sizes the window and list by screen
 * orientation.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.List;

public class MdlgHostListView implements AdapterView.OnItemClickListener{
    private Context context;
    private ListView listView;
    private PopupWindow hostListPopupWindow;
    /**
     * Runs parallel to hosts: entry i is the caption of hosts.get(i).
     */
    private String[] hostItem;
    private MdlgHostListViewDelegate delegate;
    private List<Host> hosts;
    private LinearLayout linearLayout;

    public MdlgHostListView(Context context){
        this.context = context;
        initViews();
        addListener();
    }

    private void initViews() {
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hostlist_view, null);
        listView = (ListView) linearLayout.findViewById(R.id.ltv_select_hostlist);

        // Starts full width with wrapped height; setPopuwindowWidthHeight can narrow the width.
        hostListPopupWindow = new PopupWindow(linearLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hostListPopupWindow.setFocusable(true);
        //点击屏幕，popwindow消失
        hostListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
    }

    /**
     * 设置弹出对话框宽高
     */
    public void setPopuwindowWidthHeight(){
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Portrait: the list height is the screen height minus a 4:3 area of the screen width, 150
        // dp and the status bar, e.g. 1920 - 810 - 450 - 72 = 588 px on a 1080x1920 screen at a
        // density of 3 with a 72 px status bar.
        if (screenWidth < screenHeight){
            hostListPopupWindow.setWidth(screenWidth);
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = screenHeight - screenWidth * 3 /4 - DensityUtil.dip2px(context,150) - ScreenUtils.getStatusHeight(context);
            listView.setLayoutParams(layoutParams);
        } else {
            // Landscape: the popup takes a third of the width and the list fills the height less
            // 50 dp, e.g. 640 px wide and 930 px tall on a 1920x1080 screen at a density of 3.
            hostListPopupWindow.setWidth(screenWidth / 3);
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = screenHeight - DensityUtil.dip2px(context,50);
            listView.setLayoutParams(layoutParams);
        }
    }

    private void addListener(){
        listView.setOnItemClickListener(this);
    }

    public void hideHostList(){
        hostListPopupWindow.dismiss();
    }

    public void showHostList(View view, List<Host> hosts){
        // A null list logs, returns and shows nothing; an empty list still shows an empty popup.
        if (null == hosts){
            L.e("hosts == null");
            return;
        }else{
            this.hosts = hosts;
            hostItem = new String[this.hosts.size()];
            for (int i = 0; i < this.hosts.size(); i++){
                hostItem[i] = this.hosts.get(i).getStrCaption();
            }
        }

        listView.setAdapter(new ArrayAdapter<String>(linearLayout.getContext(),
                R.layout.include_videoplay_dlghostlistview_text,R.id.txt_video_hosttext,hostItem));
        // Zero offsets place the popup directly under the anchor's bottom-left corner.
        hostListPopupWindow.showAsDropDown(view,0,0);
    }

    /**
     * Does the same as hideHostList.
     */
    public void dissHostList(){
        hostListPopupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
        // The popup closes first, so even an out-of-range position leaves it dismissed.
        dissHostList();
        // Guards against a click arriving before any hosts are set, or against a position past the
        // end of the list.
        if (null == hosts || poistion >= hosts.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }

        Host host = hosts.get(poistion);
        String productId = host.getStrProductId();
        // Cloud info is keyed by the host's product id.
        CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(productId);
        if (null == cloudAccount){
            // Hosts without a cloud account are still reported, with null for the enabled
            // channels.
            delegate.onClickHostItem(hosts.get(poistion),null);
        }else{
            int[] channels = cloudAccount.getChannelsEnable();
            delegate.onClickHostItem(hosts.get(poistion),channels);
        }
    }

    public void setDelegate(MdlgHostListViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MdlgHostListViewDelegate{
        void onClickHostItem(Host host,int[] channelsEnable);
    }
}
