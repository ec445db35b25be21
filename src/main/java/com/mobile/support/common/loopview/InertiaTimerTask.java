/*
 * Turns a fling velocity into a slowing scroll on a LoopView. Each run shifts
 * loopView.totalScrollY by a step taken from currentVelocity, clamps it at the list ends when
 * isLoop is false, slows the velocity by 20 and posts MSG_INVALIDATE. Once the velocity is within
 * 20 of zero, the task stops its own schedule through cancelFuture.
 */
package com.mobile.support.common.loopview;

/**
 * 惯性滚动任务
 */
final class InertiaTimerTask implements Runnable {

    float currentVelocity;

    final LoopView loopView;
    final float velocityY;

    InertiaTimerTask(LoopView loopView, float velocityY) {
        super();
        this.loopView = loopView;
        this.velocityY = velocityY;
        // Marker meaning the first run has not happened yet; that run replaces it with velocityY
        // capped to ±2000.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {

        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;

                } else {
                    currentVelocity = -2000F;
                }

            } else {
                currentVelocity = velocityY;
            }
        }

        // Within 20 of zero the motion ends: the timer is cancelled and MSG_SCROLL_LOOP is sent
        // instead of MSG_INVALIDATE.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopView.MSG_SCROLL_LOOP);
            return;
        }

        // The step per run is a hundredth of the velocity, truncated: 2000 gives 20, and 150 gives
        // 1.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY -= i;

        if (!loopView.isLoop) {

            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;

            // Hitting an end sets a speed of ±40, which the decay below cuts to ±20, so the next
            // run stops.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);

            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {

                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;

        } else {
            currentVelocity -= 20F;
        }

        loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
    }

}
