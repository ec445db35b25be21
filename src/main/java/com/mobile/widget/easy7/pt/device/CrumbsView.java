/*
 * Horizontally scrolling breadcrumb bar. Each Holder pushed by addItem gets an inflated item view
 * inside an inner horizontal LinearLayout, and the holders and views lists are kept in step index
 * by index. Tapping a crumb pops every later level and reports the jump through
 * OnCrumbsViewChangeListener.onBackTo, unless the listener's isCheckOpen returns true; backItem
 * pops one level in the same way. After each addition, a one-shot timer posts to a Handler that
 * scrolls to the right end.
 */
package com.mobile.widget.easy7.pt.device;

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

import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrumbsView extends HorizontalScrollView {

    private LinearLayout mContainer;
    /**
     * Parallel to views: entry i of each list describes the same crumb, so every removal must take
     * the same index from both lists.
     */
    private List<Holder> holders = new ArrayList<Holder>();
    private List<View> views = new ArrayList<View>();
    private OnBackMenu onBackMenu;
    private MyHandler handler;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnCrumbsViewChangeListener onCrumbsViewChangeListener;

    public CrumbsView(Context context) {
        super(context);
        initView(context);
    }

    public CrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CrumbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors end here. The Handler is created on the constructing thread, so the
     * scroll it performs runs on that thread.
     */
    private void initView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        // A HorizontalScrollView holds a single child, so crumbs go into mContainer rather than
        // into this view.
        addView(mContainer);
        onBackMenu = new OnBackMenu();
        handler = new MyHandler();
    }

    public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
        this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
    }

    /**
     * 添加一级项
     * @param holder 层级数据
     */
    public void addItem(Holder holder) {
        View view = layoutInflater.inflate(R.layout.item_horscroll_pt_devicelist, null);

        LinearLayout hor_scroll_item_layout = (LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
        // The holder is stored as the tag so the click handler can tell which level was tapped.
        hor_scroll_item_layout.setTag(holder);
        hor_scroll_item_layout.setOnClickListener(onBackMenu);
        TextView hor_scroll_item_text = (TextView) view.findViewById(R.id.hor_scroll_item_text);
        // Appending "" shows a null name as the text "null" instead of failing.
        hor_scroll_item_text.setText(holder.getName() + "");
        mContainer.addView(view);
        holders.add(holder);
        views.add(view);
        // Scrolls after a 100 ms delay instead of at once, so the new item is already in the
        // container when fullScroll runs; the timer cancels itself after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Sent from the Timer thread; the Handler moves the scroll back onto the thread
                // that owns the view.
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * 向上返回一级
     */
    public boolean backItem() {
        // The root level is kept: with 3 crumbs one is popped and onBackTo gets the removed holder
        // and the new last one, while with 1 crumb nothing changes and false is returned.
        boolean isBack = true;
        if (holders == null || holders.size() < 2) {
            isBack = false;
        } else {
            Holder holder = holders.get(holders.size() - 1);
            holders.remove(holder);
            View view = views.remove(views.size() - 1);
            mContainer.removeView(view);
            if (onCrumbsViewChangeListener != null) {
                if (holders.size() < 1) {
                    onCrumbsViewChangeListener.onBackTo(holder, null);
                }
                onCrumbsViewChangeListener.onBackTo(holder, holders.get(holders.size() - 1));
            }
        }
        return isBack;
    }

    /***
     * 清楚一级项
     */
    public void clearItem() {
        // Unlike backItem, this may remove the root and does not notify the listener.
        if (holders == null || holders.size() < 1) {
            return;
        }
        Holder holder = holders.get(holders.size() - 1);
        holders.remove(holder);
        View view = views.remove(views.size() - 1);
        mContainer.removeView(view);
    }

    /**
     * Returns null instead of an empty list. A non-empty result is the live internal list, so
     * changes to it change the bar.
     */
    public List<Holder> getAllHolder() {
        if (holders == null || holders.size() <= 0) {
            return null;
        }
        return holders;
    }

    /**
     * 获取根目录
     */
    public Holder getRootHolder() {
        if (holders == null || holders.size() <= 0) {
            return null;
        }
        return holders.get(0);
    }

    public void clear() {
        views.clear();
        holders.clear();
        mContainer.removeAllViews();
    }

    private class OnBackMenu implements OnClickListener {

        @Override
        public void onClick(View view) {
            boolean isCheckOpen = false;
            if (onCrumbsViewChangeListener != null) {
                // While the listener reports true, taps on crumbs are ignored entirely.
                isCheckOpen = onCrumbsViewChangeListener.isCheckOpen();
            }
            if (isCheckOpen) {
                return;
            }
            Holder gotoHolder = (Holder) view.getTag();
            if (gotoHolder == null) {
                return;
            }
            Holder fromHolder = holders.get(holders.size() - 1);
            // Tapping the last crumb is a no-op; ids are compared with equals, so a tapped crumb
            // needs a non-null id.
            if (gotoHolder.getId().equals(fromHolder.getId())) {
                return;
            }
            // Walks back from the end, removing levels until the tapped id is found: with A,B,C,D
            // and B tapped, D and C go and onBackTo(D, B) is called.
            for (int i = holders.size() - 1; i >= 0; i--) {
                Holder item = holders.get(i);
                if (gotoHolder.getId().equals(item.getId())) {
                    break;
                } else {
                    holders.remove(holders.get(i));
                    View view2 = views.remove(i);
                    mContainer.removeView(view2);
                }
            }
            if (onCrumbsViewChangeListener != null) {
                onCrumbsViewChangeListener.onBackTo(fromHolder, gotoHolder);
            }
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fullScroll(View.FOCUS_RIGHT);
        }
    }

    public interface OnCrumbsViewChangeListener {

        /**
         * 层级切换
         *
         * @param formHolder
         * @param toHolder
         */
        void onBackTo(Holder formHolder, Holder toHolder);

        /**
         * 判断是否打开
         */
        boolean isCheckOpen();

        /**
         * 展示返回当前
         */
        void isRoot();

    }

    /**
     * 层级数据格式
     *
     */
    public static class Holder {

        /**
         * Identity used by the click handler to find the target level; the name is only displayed.
         */
        private String id;              //目录id
        private String name;            //目录名称
        private Object object;          //该目录附带的数据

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
}
