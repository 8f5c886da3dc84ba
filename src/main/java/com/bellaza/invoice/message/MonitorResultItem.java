/*
 * Holds one reply group's type code, monitor codes and status.
 */
package com.bellaza.invoice.message;

public class MonitorResultItem {
	public String invoiceTypeCode;
	public String invoiceMonitorCode;
	public String taxMonitorCode;
	public String returnCode;
	public String returnMessage;
}
