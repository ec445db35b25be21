package com.mobile.support.common.view.crumbslist.device;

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

import com.mobile.support.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A breadcrumbs displayed on the top of the screen
 */
public class ComCrumbsView extends HorizontalScrollView {

    /**
     * holders and views are parallel lists: the view at index i shows the holder at index i. Every
     * add and remove must touch both lists at the same index.
     */
    private LinearLayout mContainer;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnBackMenu onBackMenu;
    private MyHandler handler;
    private List<Holder> holders = new ArrayList<Holder>();
    private List<View> views = new ArrayList<View>();
    private OnCrumbsViewChangeListener onCrumbsViewChangeListener;

    public ComCrumbsView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initView(context);
    }

    public ComCrumbsView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public ComCrumbsView(Context context) {

        super(context);
        initView(context);
    }

    /**
     * To complete the initialization of the view, to set the properties and listeners
     */
    private void initView(Context ctx) {
        context = ctx;
        layoutInflater = LayoutInflater.from(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);

        onBackMenu = new OnBackMenu();
        handler = new MyHandler();
    }

    public void setOnCrumbsViewChangeListener(
            OnCrumbsViewChangeListener onCrumbsViewChange) {
        this.onCrumbsViewChangeListener = onCrumbsViewChange;
    }

    /**
     * Adds a bread crumb in the view
     * @param holder The holder contains a breadcrumbs information
     */
    public void addItem(Holder holder) {
        View view = layoutInflater.inflate(
                R.layout.com_item_horscroll_pt_devicelist, null);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.hor_scroll_item_layout);
        // The holder is stored as the crumb's tag, so a click can find which crumb was pressed.
        layout.setTag(holder);
        layout.setOnClickListener(onBackMenu);

        TextView textView = (TextView) view
                .findViewById(R.id.hor_scroll_item_text);
        // A null name shows as the text "null".
        textView.setText(holder.getName() + "");
        mContainer.addView(view);

        holders.add(holder);
        views.add(view);

        // The scroll to the right end runs after a 100 ms delay, so the new crumb has been laid
        // out first. The timer thread only posts a message. The scroll itself runs in MyHandler on
        // the thread that built this view.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Back to previous level
     */
    public boolean backItem (){
        // The first crumb is never removed here. With one crumb left, nothing changes and false is
        // returned.
        if(holders == null || holders.size() < 2){
            return false;
        }
        Holder holder = holders.get(holders.size() - 1);
        holders.remove(holder);
        View v = views.remove(views.size() - 1);
        mContainer.removeView(v);
        if(onCrumbsViewChangeListener != null){
            // At least one crumb remains after the removal, so target is the new last crumb.
            if(holders.size() < 1){
                onCrumbsViewChangeListener.onBackTo(holder, null);
            }
            onCrumbsViewChangeListener.onBackTo(holder, holders.get(holders.size() - 1));
        }
        return true;
    }

    public void clearItem (){
        if(holders == null || holders.size() < 1){
            return ;
        }
        Holder holder = holders.get(holders.size() - 1);
        holders.remove(holder);
        View v = views.remove(views.size() - 1);
        mContainer.removeView(v);
    }

    public List<Holder> getAllHolder (){
        List<Holder> h = null;
        // Returns the live internal list, not a copy, or null when there are no crumbs.
        if(holders != null && holders.size()>0){
            h = holders;
        }
        return h;
    }

    public Holder getRootHolder(){
        Holder holder = null;
        if(holders != null && holders.size()>0){
            holder = holders.get(0);
        }
        return holder;
    }


    public void clear (){
        views.clear();
        holders.clear();
        mContainer.removeAllViews();
    }

    /**
     * The class is used to listen to the breadcrumbs click event
     */
    private class OnBackMenu implements OnClickListener {
        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag();
            if(holder == null){
                return ;
            }
            Holder holderRoot = null;
            // holderRoot is the last crumb, the one currently shown. Clicking it only reports
            // isRoot and leaves the trail unchanged.
            holderRoot = holders.get(holders.size()-1);
            if(holder.getId().equals(holderRoot.getId())){
                onCrumbsViewChangeListener.isRoot();
                return ;
            }
            /**
             * Based on the node Holder backtracking
             */
            for (int i = holders.size() - 1; i >= 0; i--) {
                if (holder.getId().equals(holders.get(i).getId())){
                    break;
                }
                holders.remove(holders.get(i));
                View v0 = views.remove(i); // remove the item from the list and the layout
                mContainer.removeView(v0);
            }
            if (onCrumbsViewChangeListener != null){
                onCrumbsViewChangeListener.onBackTo(holderRoot, holder);
            }
        }
    }


    /**
     * This interface is used to define the breadcrumb switching logic
     */
    public interface OnCrumbsViewChangeListener {
        /**
         * To complete the specific back event
         * @param current the breadcrumb that was last shown
         * @param target the breadcrumb to go back to
         */
        public void onBackTo(Holder current, Holder target);

        /**
         * Callback when the holder is the root node
         */
        public void isRoot();
    }


    /**
     *The container of breadcrumbs
     */
    public static class Holder {
        /**
         * If the breadcrumbs node to go back to the click, obtain the holder.ID for the return object is not null,
         * You must ensure that two different types of nodes ID is unique, otherwise there will be an abnormal
         */
        private String id;
        /**
         * Breadcrumb display text
         */
        private String name;
        /**
         * Object reference, this reference can be set to other objects to facilitate the global variable
         */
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


    /**
     * This handler is bound to the looper of the thread that constructed the view, so fullScroll
     * runs on that thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fullScroll(ComCrumbsView.FOCUS_RIGHT);
        }
    }
}
