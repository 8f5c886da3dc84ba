/*
 * Holds the app's storage locations as static strings derived from one root: first external
 * storage, then, after initPaths, the app's files directory. Each derived path is concatenated
 * once when it is assigned, so changing rootDir alone would leave the other paths on the old root.
 */
package com.bellaza.storage;

import android.content.Context;
import android.os.Environment;

import com.bellaza.invoice.main.InvoiceApp;

public class StoragePaths {
	// used for storage access

	public static String rootDir = Environment.getExternalStorageDirectory().getPath();

	/**
	 * 放置指定文件的文件夹
	 */
	public static String crvDir = rootDir + "/crv/";
	public static String netSetFile = rootDir + "/crv/netSet.xml";
	public static String invoiceDir = rootDir + "/crvt/invoice/";
	public static String crvtDir = rootDir + "/crvt";
	public static String updateBase = crvtDir;
	/**
	 * USB升级的文件名
	 */
	public static String usbUpdateFile = updateBase + "/usbUpdate/update.txt";
	/**
	 * USB 升级的目录名
	 */
	public static String usbUpdateDir = updateBase + "/usbUpdate/";
	public static String updateFile = updateBase + "/update/update.txt";
	public static String updateDir = updateBase + "/update/";
	public static String libVerDir = crvtDir + "/libVer/";
	public static String helpVersionFile = crvtDir+"/help/Version.txt";
	public static String crvtRootSlash = crvtDir+"/";
	public static String helpDir = crvtDir+"/help/";
	public static String crvtRoot = crvtDir;
	
	/**
	 * Rebases every path, plus two InvoiceApp fields, onto the files directory; it must run before
	 * the paths are read, and strings copied earlier keep the old root. For example, a files
	 * directory /f gives crvDir /f/crv/ and usbUpdateFile /f/crvt/usbUpdate/update.txt.
	 */
	public static void initPaths(Context mContext){
		rootDir = mContext.getFilesDir().getPath();
		InvoiceApp.ITEM_SETTING_DIR = rootDir + "/db/";
		InvoiceApp.invoiceZhangPath = rootDir + "/crvt/invoice_zhang.png";
		/**
		 * 放置指定文件的文件夹
		 */
		crvDir = rootDir + "/crv/";
		netSetFile = rootDir + "/crv/netSet.xml";
		invoiceDir = rootDir + "/crvt/invoice/";
		crvtDir = rootDir + "/crvt";
		updateBase = crvtDir;
		/**
		 * USB升级的文件名
		 */
		usbUpdateFile = updateBase + "/usbUpdate/update.txt";
		/**
		 * USB 升级的目录名
		 */
		usbUpdateDir = updateBase + "/usbUpdate/";
		updateFile = updateBase + "/update/update.txt";
		updateDir = updateBase + "/update/";
		libVerDir = crvtDir + "/libVer/";
		helpVersionFile = crvtDir+"/help/Version.txt";
		crvtRootSlash = crvtDir+"/";
		helpDir = crvtDir+"/help/";
		crvtRoot = crvtDir;
	}
}
