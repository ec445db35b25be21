/*
 * Shows a horizontally scrolling trail of crumbs, one clickable view per Holder, and lets the
 * caller or the user step back along it. addItem appends a crumb and scrolls to the right end,
 * while backItem, clearItem and a tap on an earlier crumb trim crumbs from the end. The holders
 * and views lists stay in step, index for index, with the children of one inner horizontal
 * container. Only backItem and a crumb tap report the change through OnCrumbsViewChangeListener,
 * passing the crumb that was last and the one now last.
 */
package com.mobile.support.common.widget;

import android.content.Context;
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

public class CrumbsView extends HorizontalScrollView {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Parallel to views: holders.get(i) is the data behind views.get(i), and both follow the order
     * of mContainer's children, so every add or remove must touch both at the same index.
     */
    private List<Holder> holders = new ArrayList<Holder>();
    private List<View> views = new ArrayList<View>();

    /**
     * Sole direct child of the scroll view; every crumb goes in here because a
     * HorizontalScrollView may host only one child.
     */
    private LinearLayout mContainer;
    private OnCrumbsViewChangeListener onCrumbsViewChangeListener;

    private OnBackMenu onBackMenu;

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
     * Shared by all constructors; builds the container and the single click listener that every
     * crumb reuses.
     */
    private void initView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);

        mContainer = new LinearLayout(this.context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);

        this.addView(mContainer);
        onBackMenu = new OnBackMenu();
    }

    public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
        this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
    }

    /**
     * The holder is stored as the tag of the clickable layout so that OnBackMenu can tell which
     * crumb was tapped.
     */
    public void addItem(Holder holder) {
        View tmpView = layoutInflater.inflate(R.layout.item_horscroll_pt_devicelist, null);

        LinearLayout layout = (LinearLayout) tmpView.findViewById(R.id.hor_scroll_item_layout);
        layout.setTag(holder);
        layout.setOnClickListener(onBackMenu);

        TextView text = (TextView) tmpView.findViewById(R.id.hor_scroll_item_text);
        // Concatenating with an empty string turns a null name into the text null.
        text.setText(holder.getName() + "");

        mContainer.addView(tmpView);
        holders.add(holder);
        views.add(tmpView);
        // Scrolls to the right end 100 ms later, so the new crumb is in the scroll range first. The
        // timer thread posts the scroll, because fullScroll must run on the view's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                post(new Runnable() {
                    @Override
                    public void run() {
                        fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }, 100);
    }

    /**
     * 返回上一层
     *
     * @return
     */
    public boolean backItem() {
        // Refuses to remove the root: with fewer than two crumbs nothing changes and false is
        // returned.
        if (holders == null || holders.size() < 2)
            return false;
        Holder ohld = holders.get(holders.size() - 1);
        holders.remove(ohld);
        // Removes the view at the same last index so the two lists stay aligned.
        View ov = views.remove(views.size() - 1);
        mContainer.removeView(ov);
        if (onCrumbsViewChangeListener != null) {
            if (holders.size() < 1)
                onCrumbsViewChangeListener.onBackTo(ohld, null);
            // Reports the removed crumb and the one now at the end; for crumbs A, B, C this passes
            // C, then B.
            onCrumbsViewChangeListener.onBackTo(ohld, holders.get(holders.size() - 1));
            return true;
        }
        // True whenever a crumb was removed, whether or not a listener is set.
        return true;
    }
    
    /**
     * 返回上一层
     */
    public void clearItem() {
    	// Drops the last crumb, the root included, without telling the listener; on an empty trail
    	// it does nothing.
    	if(holders==null)
    		return;
    	if (holders.size() < 1)
    		return;
    	Holder ohld = holders.get(holders.size() - 1);
    	holders.remove(ohld);
    	View ov = views.remove(views.size() - 1);
    	mContainer.removeView(ov);
    }

    /**
     * Hands back the internal list itself, so edits to it leave the views list out of step; null
     * rather than an empty list when there are no crumbs.
     */
    public List<Holder> getAllHolder() {
        if (holders != null && holders.size() > 0)
            return holders;
        return null;
    }

    /**
     * The root is the first crumb added, or null when the trail is empty.
     */
    public Holder getRootHolder() {
        if (holders != null && holders.size() > 0)
            return holders.get(0);
        return null;
    }

    /**
     * Empties both lists and the container without notifying the listener.
     */
    public void clear() {
        views.clear();
        holders.clear();
        mContainer.removeAllViews();
    }

    /**
     * Data for one crumb: name is the shown text, id is what tap handling compares, and object is
     * carried along for the caller.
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

    /**
     * onBackTo receives the crumb that was last and the crumb now last; isCheckOpen returning true
     * makes crumb taps be ignored.
     */
    public interface OnCrumbsViewChangeListener {
        public void onBackTo(Holder ohld, Holder nhld);

        public boolean isCheckOpen();
    }

    private class OnBackMenu implements OnClickListener {

        @Override
        public void onClick(View v) {
            // While the listener reports isCheckOpen as true, taps change nothing.
            if (onCrumbsViewChangeListener != null
                    && onCrumbsViewChangeListener.isCheckOpen())
                return;
            Holder holder = (Holder) v.getTag();
            if (holder == null)
                return;
            Holder oholder = holders.get(holders.size() - 1);
            // A tap on a crumb whose id matches the last crumb's id changes nothing and sends no
            // callback.
            if (holder.getId().equals(oholder.getId()))
                return;
            // Walks from the end, removing holder and view at the same index until a crumb's id
            // equals the tapped one; for A, B, C, D with B tapped it removes D, then C, and stops
            // at B. With duplicate ids it stops at the one nearest the end, and with no match it
            // removes every crumb.
            for (int i = holders.size() - 1; i >= 0; i--) {
                if (holder.getId().equals(holders.get(i).getId()))
                    break;
                holders.remove(holders.get(i));
                View tmpv = views.remove(i);
                mContainer.removeView(tmpv);
            }
            // Passes the crumb that was last before the cut and the tapped crumb, which is now
            // last.
            if (onCrumbsViewChangeListener != null)
                onCrumbsViewChangeListener.onBackTo(oholder, holder);
        }

    }
}
