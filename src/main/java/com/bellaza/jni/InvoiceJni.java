/*
 * Declares native entry points and loads the shared libraries that hold native code once, when the
 * class is first initialized, so the JVM can bind each method on its first call.
 */
package com.bellaza.jni;

public class InvoiceJni {

    static {
        // Libraries load in this order with invoiceJni last; a missing one throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("zfbluetooth");
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("iconv");
        System.loadLibrary("xml2");
        System.loadLibrary("ukey");
        System.loadLibrary("CryptApi");
        System.loadLibrary("NisecSkp");
        System.loadLibrary("skpc");
        System.loadLibrary("bspatch");
        System.loadLibrary("invoiceJni");
    }

    public native byte[] operateDisk(String inStr);

    public native byte[] pwdEncrypt(String inStr);

    public native byte[] pwdDecrypt(String crm);

    public native void setAddress(String address);

    public native void setTime(String time);

    public native byte[] chkCaPin(String caPath, String caPwd);

    public native byte[] signData(String caPath, String caPwd, String data);

    public native byte[] tstNet(String domain, String ip, int port, String uri1, String uri2);

    public native byte[][] operateNet(int flg,
                                      String domain, String ip, String port, String uri,
                                      String cpu, String cpufb, String auth, String strJson, String coid);
}
