package com.mobile.support.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.support.common.loopview.LoopView;
import com.mobile.support.common.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期滚轮(年、月或日)：条目来自ArrayWheelAdapter，选中项变化时通知OnWheelChangedListener
 */
public class SeniorSearchDateWheelView extends LoopView implements OnItemSelectedListener {

    public interface OnWheelChangedListener {
        void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue);
    }

    public class ArrayWheelAdapter<T> {
        private final T[] items;

        public ArrayWheelAdapter(Context context, T[] items) {
            this.items = items;
        }

        public int getItemsCount() {
            return items.length;
        }
    }

    private ArrayWheelAdapter<?> adapter;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private int currentItem;

    public SeniorSearchDateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNotLoop();
        setListener(this);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        List<String> list = new ArrayList<>();
        for (Object item : adapter.items) {
            list.add(String.valueOf(item));
        }
        setItems(list);
        currentItem = getSelectedItem();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentPosition(index);
        changeTo(index);
    }

    @Override
    public void onItemSelected(int index) {
        changeTo(index);
    }

    private void changeTo(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
        }
    }
}
