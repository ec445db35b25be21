/*
 * Inflates three option rows for HD, SD and default video collection and reports which one the
 * user tapped. Each click is forwarded to the delegate set by the hosting activity, but only when
 * that delegate implements MfrmVideoCollectionSelectDalegate; otherwise the tap is ignored. The
 * view holds no selection state of its own.
 */
package com.mobile.widget.easy7.pt.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class PT_MfrmVideoCollectionSelectView extends BaseView {

    private LinearLayout llVideoHD;
    private LinearLayout llVideoSD;
    private LinearLayout llVideoFD;

    public PT_MfrmVideoCollectionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the rows to this view, so initViews can find
        // them with findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.activity_video_collection_select_view, this);
    }

    @Override
    protected void initViews() {
        llVideoHD = (LinearLayout) findViewById(R.id.ll_video_collection_hd);
        llVideoSD = (LinearLayout) findViewById(R.id.ll_video_collection_sd);
        llVideoFD = (LinearLayout) findViewById(R.id.ll_video_collection_default);
    }

    @Override
    protected void addListener() {
        // All three rows share this view's click handler, which dispatches them by id in
        // onClickListener.
        llVideoHD.setOnClickListener(this);
        llVideoSD.setOnClickListener(this);
        llVideoFD.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_video_collection_hd: {
                // Without this instanceof check, a delegate of another type would fail the cast,
                // so the tap is simply ignored instead.
                if (delegate instanceof MfrmVideoCollectionSelectDalegate) {
                    ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoHD();
                }
            }
            break;
            case R.id.ll_video_collection_sd: {
                if (delegate instanceof MfrmVideoCollectionSelectDalegate) {
                    ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoSD();
                }
            }
            break;
            case R.id.ll_video_collection_default: {
                if (delegate instanceof MfrmVideoCollectionSelectDalegate) {
                    ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoFD();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Implemented by PT_MfrmVideoCollectionSelectController, which turns each callback into result
     * code 2001, 2002 or 2003 and then finishes.
     */
    public interface MfrmVideoCollectionSelectDalegate {
        void onClickVideoHD();

        void onClickVideoSD();

        void onClickVideoFD();
    }
}
