/*
 * Scrolls forward to the next item boundary and selects the item after index. For example,
 * position 150 with height 40 and remainder 30 scrolls to 160 and selects 4 plus firstItem.
 */
package com.bellaza.invoice.ui.view;

class WheelSnapUpTask implements Runnable {

    private final int remainder;
    private final int index;
    final WheelScrollTask task;

    WheelSnapUpTask(WheelScrollTask wheelScrollTask, int remainder, int index) {
        this.task = wheelScrollTask;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        task.wheel.smoothScrollTo(0, task.wheel.scrollPosition - remainder + task.wheel.itemHeight);
        task.wheel.currentItem = index + task.wheel.firstItem + 1;
        task.wheel.notifySelected();
    }
}
