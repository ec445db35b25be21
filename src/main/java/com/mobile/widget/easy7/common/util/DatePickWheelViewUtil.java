package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts (the playback days): the adapter's items are shown one per row, the one in
 * the middle is the current item, and scroll listeners hear when a scroll starts and when it
 * settles.
 */
public class DatePickWheelViewUtil extends NumberPicker {

    public interface OnWheelScrollListener {
        void onScrollingStarted(DatePickWheelViewUtil wheel);

        void onScrollingFinished(DatePickWheelViewUtil wheel);
    }

    /** The wheel's items; toString() of each is its text. */
    public class ArrayWheelAdapter<T> {
        private final T[] items;

        public ArrayWheelAdapter(Context context, T[] items) {
            this.items = items;
        }

        public int getItemsCount() {
            return items.length;
        }

        public CharSequence getItemText(int index) {
            return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
        }
    }

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public DatePickWheelViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        listener.onScrollingFinished(DatePickWheelViewUtil.this);
                    } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        listener.onScrollingStarted(DatePickWheelViewUtil.this);
                    }
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = new String[Math.max(adapter.getItemsCount(), 1)];
        for (int i = 0; i < texts.length; i++) {
            CharSequence text = adapter.getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }
}
