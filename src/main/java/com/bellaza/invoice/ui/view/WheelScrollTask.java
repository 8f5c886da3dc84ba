/*
 * Polls the wheel's scroll offset. If the offset changed since the last run, it records the new
 * offset and reposts itself after scrollDelay. Once the wheel is still, it either selects the
 * aligned item or posts a snap toward the nearer item boundary.
 */
package com.bellaza.invoice.ui.view;

/**
 * Runnable for scrolling the wheel
 */
class WheelScrollTask implements Runnable
{
    final WheelView wheel;

    
    WheelScrollTask(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		final int scrollY = wheel.getScrollY();
		int distance = wheel.scrollPosition - scrollY;
		
		if ( distance == 0) {
			int remainder = (wheel.scrollPosition) % (wheel.itemHeight);
			int divided = (wheel.scrollPosition) / (wheel.itemHeight);
			
			if ( remainder == 0) {
				wheel.currentItem = divided + wheel.firstItem;
				wheel.notifySelected();
			} else {
				// For example, with itemHeight 40 and position 130, the remainder is 10 and
				// divided is 3, so it snaps down to item 3. A remainder of 25 would snap up
				// instead.
				if ( remainder > wheel.itemHeight / 2) {
                    wheel.post(new WheelSnapUpTask( this, remainder, divided));
				} else {
                    wheel.post(new WheelSnapDownTask( this, remainder, divided));
				}
			}
		} else {
			wheel.scrollPosition = wheel.getScrollY();
            wheel.postDelayed( wheel.scrollTask, wheel.scrollDelay);
		}
	}
}
