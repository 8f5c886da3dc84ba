/*
 * Accepts an error code and a description and does nothing with them.
 */
package com.bellaza.invoice.ui.view;

public class EventSink {
	
    public void handle(int errorCode, String description) {
    }
}
