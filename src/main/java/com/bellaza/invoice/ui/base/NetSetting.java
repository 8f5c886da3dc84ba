/*
 * Three public string fields for server, port and URL, with no defaults or checks.
 */
package com.bellaza.invoice.ui.base;

public class NetSetting{

    public String  server;
    public String  port;
    public String  url;

}
