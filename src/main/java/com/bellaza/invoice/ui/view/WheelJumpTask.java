/*
 * Smoothly scrolls the wheel to index times itemHeight; for example, index 3 with height 40 goes
 * to 120.
 */
package com.bellaza.invoice.ui.view;

class WheelJumpTask implements Runnable {
    private final int index;
    final WheelView wheel;

    WheelJumpTask(WheelView wheel, int i) {
        this.wheel = wheel;
        this.index = i;
    }

    @Override
	public void run() {
		wheel.smoothScrollTo(0, index * wheel.itemHeight);
	}
}
