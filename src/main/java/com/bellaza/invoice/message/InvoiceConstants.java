package com.bellaza.invoice.message;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tax-control disk reports, shared by the whole app. Each field is written by the parser
 * of the reply that carries it and keeps its value when a reply has a return code other than "0".
 */
public class InvoiceConstants {

	// SKPXXCX (DeviceInfoQuery); BSPXXCX (TaxpayerInfoResponse) writes the same names
	public static String taxpayerId;        // nsrsbh
	public static String taxpayerName;      // nsrmc
	public static String taxAuthorityCode;  // swjgdm
	public static String taxAuthorityName;  // swjgmc
	public static String invoiceType;       // selected type, 3 characters ("025", "026", "007")
	public static String invoiceTypes;      // fplxdm, the device's type list ("025026007")
	public static String currentDate;       // dqsz, device clock yyyyMMddHHmmss
	public static String enableDate;        // qysj
	public static String version;           // bbh
	public static String machineNo;         // kpjh, "0" = main machine
	public static String enterpriseType;    // qylx
	public static String issueFlag;         // ffbz
	public static String bspCode;           // bspbh (BSPXXCX)

	// SKSBBH (InvoiceApp.initSkSbbh)
	public static String deviceNumber;      // sksbbh
	public static String deviceInfo;        // qtxx

	// GPXXCX (TicketInfoQueryMessage)
	public static String currentInvoiceCode;   // dqfpdm
	public static String currentInvoiceNumber; // dqfphm
	public static String levyMethod;           // zsyfs, invoices left on the device
	public static List<InvoiceItem2> invoiceRanges = new ArrayList<InvoiceItem2>(); // fpdxx
}
