/*
 * Common contract for tax-device messages: build request XML, parse the reply, expose its return
 * code.
 */
package com.bellaza.invoice.message;

import org.dom4j.Element;

/**
 * 发票接口.
 */
 public interface InvoiceMessage {

    String buildXml();

    boolean parseResponse(Element ele);

    String getReturnCode();

    String getReturnMessage();
}
