package com.bellaza.invoice.message;

/**
 * Monitoring data of the selected invoice type, written by InvoiceLimitQuery (JKSJCX) on return
 * code "0".
 */
public class InvoiceContext {
	public static String invoiceIssueCount;    // fpljkpzs
	public static String issueDeadline;        // kpjzsj, yyyymmdd
	public static String applyStartDate;       // bsqsrq
	public static String applyEndDate;         // bszzrq
	public static String electronicLimit;      // dzkpxe, single-invoice limit
	public static String latestApplyDate;      // zxbsrq
	public static String remainingQuota;       // syrl
	public static String lastIssueDate;        // scjzrq
	public static String offlineIssueDuration; // lxkpsc
	public static String offlineTotalAmount;   // lxzsljje
}
