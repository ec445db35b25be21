/*
 * Shows a popup that lists favourite groups and offers buttons to save channels, save views or
 * close. The constructor inflates the layout once and wires every button. showPopWindow puts a new
 * adapter over the given groups, then sizes and shows the window. updateFavouriteView later
 * refreshes that same adapter. Button clicks and adapter callbacks go on to one
 * MdlgHorFavoriteViewDelegate, so setDelegate must be called before the user can interact.
 */
package com.mobile.widget.easy7.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class MdlgHorFavoriteView implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate,View.OnClickListener{

    private Context context;
    private ListView listView;
    private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
    private LinearLayout linearLayout;
    /**
     * Starts empty and is replaced only when showPopWindow receives a non-null list.
     */
    private List<FavouriteGroup> list = new ArrayList<>();
    private ImageView imageChannelButton;
    private ImageView imageViewButton;
    private TextView saveChannelTxt,saveViewTxt;
    private ImageView imgClose;
    private PopupWindow popupWindow;
    private MdlgHorFavoriteViewDelegate delegate;
    public MdlgHorFavoriteView(Context context){
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dlg_hor_videoplay_favirote, null);
        listView = (ListView) linearLayout.findViewById(R.id.listView_favorite);
        // An empty ViewStub header is added before any adapter is set, so positions reported by
        // the ListView count this header as position 0.
        listView.addHeaderView(new ViewStub(context));

        imageChannelButton = (ImageView) linearLayout.findViewById(R.id.imgbtn_video_channelcollection);
        imageChannelButton.setOnClickListener(this);
        imageViewButton = (ImageView) linearLayout.findViewById(R.id.imgbtn_video_viewcollection);
        imageViewButton.setOnClickListener(this);
        saveChannelTxt = (TextView) linearLayout.findViewById(R.id.txt_video_channelcollection);
        saveChannelTxt.setOnClickListener(this);
        saveViewTxt = (TextView) linearLayout.findViewById(R.id.txt_video_viewcollection);
        saveViewTxt.setOnClickListener(this);
        imgClose = (ImageView) linearLayout.findViewById(R.id.img_video_favorite_close);
        imgClose.setOnClickListener(this);

        // The window is created with no size; showPopWindow sets the height and width before every
        // show.
        popupWindow = new PopupWindow(linearLayout);
    }

    public void showPopWindow(View view, final int height, final int width, int offset, List<FavouriteGroup> list){
        // On a null list the previous adapter, or none, stays in place, and the popup is still
        // shown below.
        if (null == list){
            L.e("list == null");
        } else {
            this.list = list;
            // A fresh adapter is built for each show, so row state from an earlier show is not
            // carried over.
            mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context,list,true);
            listView.setAdapter(mdlgFavoriteViewAdapter);
            mdlgFavoriteViewAdapter.setDelegate(this);

        }
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A non-null background lets the focusable popup close when the user touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        // The x offset is two thirds of the screen width, e.g. 1080 px wide gives 720 px right of
        // the anchor's left edge, and the y offset is the caller's value.
        popupWindow.showAsDropDown(view,ScreenUtils.getScreenWidth(context) * 2 / 3, offset);
    }

    /**
     * 更新收藏分组信息
     * @param list
     */
    public void updateFavouriteView(List<FavouriteGroup> list){
        if(null == list){
            L.e("list == null");
            return;
        }
        // Requires an earlier showPopWindow call with a non-null list, because that call is where
        // mdlgFavoriteViewAdapter is created.
        mdlgFavoriteViewAdapter.updateFavouriteView(list);
        mdlgFavoriteViewAdapter.notifyDataSetChanged();
    }

    public void hidePopWindow(){
        popupWindow.dismiss();
    }

    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels) {
        // Relays the adapter's play request unchanged; the delegate must already be set.
        delegate.onClickStartPlayFavoutite(channels);
    }

    public void setDelegate(MdlgHorFavoriteViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text label and the icon of each action share one handler, so both trigger the same
        // delegate call.
        if (id == R.id.txt_video_channelcollection || id == R.id.imgbtn_video_channelcollection) {
            delegate.onClickFavoriteBtn();
        } else if (id == R.id.txt_video_viewcollection || id == R.id.imgbtn_video_viewcollection) {
            delegate.onClickFavoriteViewBtn();
        } else if (id == R.id.img_video_favorite_close) {
            // Close only dismisses the popup and tells the delegate nothing.
            hidePopWindow();
        }
    }

    @Override
    public void onClickAddFavoriteGroupChannel(FavouriteGroup favouriteGroup) {
        delegate.onClickAddFavoriteGroupChannel(favouriteGroup);
    }

    @Override
    public boolean keepOnLine() {
        // The adapter's online query is answered wholly by the delegate.
        return delegate.keepOnLine();
    }

    /**
     * Callbacks the host screen implements to react to favourite actions made in this popup.
     */
    public interface MdlgHorFavoriteViewDelegate{
        void onClickFavoriteBtn();
        void onClickFavoriteViewBtn();
        void onClickStartPlayFavoutite(List<Channel> list);
        void onClickAddFavoriteGroupChannel(FavouriteGroup favorGroup);
        boolean keepOnLine();
    }
}
