/*
 * One reply group parsed by OfflineInfoDownload.
 */
package com.bellaza.invoice.message;

public class OfflineInfoItem {
    public String invoiceTypeCode;
    public String offlineControlInfo;   //输出：离线开票控制信息
}
