/*
 * Stand-in for the eleven native libraries that com.bellaza.jni.InvoiceJni loads before
 * libinvoiceJni.so (gnustl_shared, zfbluetooth, crypto, ssl, iconv, xml2, ukey, CryptApi, NisecSkp,
 * skpc, bspatch): the tax-control disk driver's own libraries, which can't be had. Each is built
 * from this file and is empty; libinvoiceJni.so (invoiceJni.c) does all the work.
 */
