package com.bellaza.invoice.message;

/**
 * Plain holder of three public strings, with no defaults or checks. IssueInvoiceMessage sends name
 * as ykrq (issue date), value as ghdwmc (buyer name) and code as hsje (total with tax).
 */
public class InvoiceTriple {
	public String code;
	public String name;
	public String value;
}
