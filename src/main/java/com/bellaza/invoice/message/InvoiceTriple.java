package com.bellaza.invoice.message;

/**
 * Plain holder of three public strings, with no defaults or checks.
 */
public class InvoiceTriple {
	public String code;
	public String name;
	public String value;
}
