/*
 * Two public string fields, success and message, both starting empty rather than null.
 */
package com.bellaza.invoice.ui.base;

public class SmsServiceMessage {
	public String success="";
	public String message="";
}
