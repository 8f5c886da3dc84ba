/*
 * Scrolls back by remainder to the item boundary above the stopped position and selects index plus
 * firstItem; for example, position 130 with remainder 10 lands on 120.
 */
package com.bellaza.invoice.ui.view;

class WheelSnapDownTask implements Runnable {

    private final int remainder;
    private final int index;
    final WheelScrollTask task;

    WheelSnapDownTask(WheelScrollTask wheelScrollTask, int remainder, int index) {
        this.task = wheelScrollTask;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        task.wheel.smoothScrollTo( 0,  task.wheel.scrollPosition - remainder);
        task.wheel.currentItem = index + task.wheel.firstItem;
        task.wheel.notifySelected();
    }
}
