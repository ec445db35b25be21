/*
 * When run, reports LoopView.getSelectedItem() to the view's onItemSelectedListener, which must
 * already be set.
 */
package com.mobile.support.common.loopview;

/**
 * 当前位置滚动最终选中的条目
 */
final class OnItemSelectedRunnable implements Runnable {

    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        super();
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
