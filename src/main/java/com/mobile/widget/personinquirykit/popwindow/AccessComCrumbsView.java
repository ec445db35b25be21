/*
 * Draws a horizontally scrolling breadcrumb trail. Each Holder is kept in holders and its inflated
 * view at the same index in views. addItem appends to both lists and scrolls to the end after a
 * short delay. backItem, clearItem, clear and crumb taps remove crumbs from the end. backItem and
 * taps tell OnCrumbsViewChangeListener which crumb was left and which is now on top, while
 * clearItem and clear change the trail without callbacks.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.personinquirykit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：面包屑组件
 */

public class AccessComCrumbsView extends HorizontalScrollView {

    private LayoutInflater layoutInflater;

    private LinearLayout mContainer;

    /**
     * Parallel to views: index i in both lists is the same crumb, so every removal takes from both
     * lists.
     */
    private List<Holder> holders = new ArrayList<>();
    private List<View> views = new ArrayList<View>();

    private Context context;

    /**
     * Created in initView without a looper argument, so its scroll runs on the thread that built
     * this view.
     */
    private MyHandler handler;
    private OnBackMenu onBackMenu;

    private OnCrumbsViewChangeListener onCrumbsViewChangeListener;



    public interface OnCrumbsViewChangeListener {

        void onBackTo(Holder oldHolder, Holder newHolder);

        void isRoot();
    }

    public AccessComCrumbsView(Context context) {
        super(context);
        initView(context);
    }

    public AccessComCrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccessComCrumbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);

        this.onBackMenu = new OnBackMenu();
        handler = new MyHandler();
    }

    public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener listener) {
        this.onCrumbsViewChangeListener = listener;
    }


    public void addItem(Holder holder) {
        // The crumb's holder is stored as the tag of its clickable layout, where OnBackMenu reads
        // it back.
        View view = layoutInflater.inflate(R.layout.com_item_horscroll_pt_devicelist, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
        linearLayout.setTag(holder);
        linearLayout.setOnClickListener(onBackMenu);

        TextView textView = (TextView) view.findViewById(R.id.hor_scroll_item_text);
        // The string concatenation shows the text "null" for a holder without a name instead of
        // failing.
        textView.setText(holder.getName() + "");
        mContainer.addView(view);

        holders.add(holder);
        views.add(view);
        final Timer timer = new Timer();
        // Scrolls after 100 ms so the new crumb is laid out before fullScroll(FOCUS_RIGHT). The
        // timer thread only posts a message and the handler does the scroll. Each call starts a
        // new Timer, which ends after its one run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Needs at least two crumbs, so the root stays. It removes the top holder and its view, then
     * reports the removed holder and the new top. For example, trail A,B,C becomes A,B and the
     * listener gets onBackTo(C,B).
     */
    public boolean backItem() {
        if (holders == null || holders.size() < 2) {
            return false;
        }
        Holder holder = this.holders.get(holders.size() - 1);
        this.holders.remove(holder);
        View view = views.remove(views.size() - 1);
        this.mContainer.removeView(view);
        if (onCrumbsViewChangeListener != null) {
            if (holders.size() < 1) {
                onCrumbsViewChangeListener.onBackTo(holder, null);
            }
            onCrumbsViewChangeListener.onBackTo(holder, this.holders.get(holders.size() - 1));
        }
        return true;
    }

    /**
     * Removes the top crumb even when it is the only one, and calls no listener.
     */
    public void clearItem() {
        if (holders == null || holders.size() < 1) {
            return;
        }
        Holder holder = this.holders.get(holders.size() - 1);
        this.holders.remove(holder);
        View view = views.remove(views.size() - 1);
        this.mContainer.removeView(view);
    }

    /**
     * Returns the live list rather than a copy, or null when there are no crumbs.
     */
    public List<Holder> getAllHolder() {
        if (holders == null || holders.size() <= 0) {
            return null;
        } else {
            return this.holders;
        }
    }

    /**
     * 获取头节点
     */
    public Holder getRootHolder() {
        if (holders == null || holders.size() <= 0) {
            return null;
        } else {
            return this.holders.get(0);
        }
    }

    /**
     * Removes every crumb without any callback.
     */
    public void clear() {
        views.clear();
        holders.clear();
        this.mContainer.removeAllViews();
    }


    /**
     * Carries the id used to match crumbs on tap, the label text, and the object that goes back to
     * the listener.
     */
    public static class Holder {
        private String id;
        private String name;

        private Object object;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccessComCrumbsView.this.fullScroll(FOCUS_RIGHT);
        }
    }

    private class OnBackMenu implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the top crumb only reports isRoot. Otherwise crumbs are removed from the end
            // until one with the tapped id is reached, so the tapped crumb ends up on top. For
            // example, trail A,B,C with A tapped leaves A and sends onBackTo(C,A).
            Holder holder = (Holder) v.getTag();
            if (holder == null) {
                return;
            }
            Holder objectHolder = holders.get(holders.size() - 1);
            if (holder.getId().equals(objectHolder.getId())) {
                onCrumbsViewChangeListener.isRoot();
                return;
            }

            for (int i = holders.size() - 1; i >= 0; i--) {
                if (!holder.getId().equals(holders.get(i).getId())) {
                    holders.remove(holders.get(i));
                    View view = views.remove(i);
                    mContainer.removeView(view);
                } else {
                    break;
                }
            }
            if (onCrumbsViewChangeListener != null) {
                onCrumbsViewChangeListener.onBackTo(objectHolder, holder);
            }
        }
    }
}
