/*
 * Each run invalidates the view and posts itself again, so it repeats until it is removed from the
 * view's queue.
 */
package com.altevel.view;

/**
 * Redraws MyCircleProgress every 50 ms while it is attached, so a value given to setProgress
 * shows on the ring; MyCircleProgress removes it when detached.
 */
class ProgressTicker implements Runnable {
    private final MyCircleProgress view;

    ProgressTicker(MyCircleProgress view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
        view.postDelayed(this, 50);
    }
}
