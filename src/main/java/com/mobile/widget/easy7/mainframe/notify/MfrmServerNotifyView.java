/*
 * Shows a server notice as a title, a body text and a confirm image. BaseView drives it through
 * the overridden hooks: setInflate inflates the layout, initViews looks up the three child views,
 * and addListener attaches the click handler. setServerView fills in the text. A tap on the
 * confirm image is passed to the delegate, but only if that delegate implements
 * MfrmServerNotifyViewDelegate.
 */
package com.mobile.widget.easy7.mainframe.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class MfrmServerNotifyView extends BaseView {

    public MfrmServerNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly under this view, so
        // findViewById in initViews can find its children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_server_notify_view, this);
    }

    public void setServerView(String title,String info){
        // Both strings must be non-empty; if either is null or "", neither TextView changes and
        // the previous notice stays on screen.
        if(title==null||"".equals(title)) return;
        if(info==null||"".equals(info)) return;
        // txtServerNotifyTitle and txtServerNotifyInfo are only assigned in initViews, so this
        // method needs initViews to have run first.
        txtServerNotifyTitle.setText(title);
        txtServerNotifyInfo.setText(info);
    }

    private ImageView serverSure;
    private TextView txtServerNotifyTitle;
    private TextView txtServerNotifyInfo;
    @Override
    protected void initViews() {
        serverSure = (ImageView) findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle = (TextView) findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo = (TextView) findViewById(R.id.txt_server_notify_info);
    }

    @Override
    protected void addListener() {
        serverSure.setOnClickListener(this);
    }



    @Override
    protected void onClickListener(View view) {
        if(view.getId()==R.id.img_server_notify_sure){
            // delegate is typed loosely, so the instanceof check makes a null delegate, or one of
            // another type, get no callback instead of failing.
            if(delegate instanceof MfrmServerNotifyViewDelegate){
                ((MfrmServerNotifyViewDelegate)delegate).onClickSure();
            }
        }
    }

    @Override
    public void initData(Object... objects) {

    }

    public interface MfrmServerNotifyViewDelegate{
        /**
         * 点击确定
         */
        void onClickSure();
    }
}
