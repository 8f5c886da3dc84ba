/*
 * Acts as the app-wide hub: static fields hold session state, lists loaded from the database,
 * three Bluetooth channels and the settings shared by every screen. Small settings are stored as
 * one file each under ITEM_SETTING_DIR, usually as Gson JSON, through saveInform and loadInform.
 * The init methods copy database rows into the static lists, creating default rows when a table is
 * empty. The device chain sends XML built by XmlDispatcher to invoiceJni.operateDisk, reads the
 * GBK reply back into the same query object, and leaves the failing step's error text in
 * mTaxInitErrStr. initBaseInfo and initPwd must run before the device queries, because those read
 * row 0 of the base-info and password tables.
 */
package com.bellaza.invoice.main;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellaza.bluetooth.BluetoothPrinterChannel;
import com.bellaza.invoice.dao.BankInfoItem;
import com.bellaza.invoice.dao.BaseInfo;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao;
import com.bellaza.invoice.dao.DaoMaster;
import com.bellaza.invoice.dao.DaoSession;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.dao.MfuConsumer;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.ProductItemDao;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.dao.RelatedProductItem;
import com.bellaza.invoice.dao.TaxRatio;
import com.bellaza.invoice.dao.UploadInfo;
import com.bellaza.invoice.message.DeviceInfoQuery;
import com.bellaza.invoice.message.DeviceNumberQuery;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceLimitQuery;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.message.RateQuery;
import com.bellaza.invoice.message.TaxpayerInfoResponse;
import com.bellaza.invoice.message.TicketInfoQueryMessage;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.PinyinUtil;
import com.bellaza.invoice.ui.base.AtmFplqItem;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.base.NetSetting;
import com.bellaza.invoice.ui.base.PrintLayout;
import com.bellaza.invoice.ui.base.PrintSetItem;
import com.bellaza.invoice.ui.base.SkpPwdItem;
import com.bellaza.invoice.ui.base.TaxPayerActivateItem;
import com.bellaza.invoice.util.HexUtil;
import com.bellaza.jni.InvoiceJni;
import com.bellaza.printer.SerialPrinter;
import com.bellaza.storage.StoragePaths;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The constructor stores the running instance in sInstance so that static helpers such as
 * installApk can reach a Context without one being passed in.
 */
public class InvoiceApp extends Application {
	/**
	 * Holds the MAC last passed to createAtmConn. It is set before the connect attempt and kept
	 * even when that attempt fails; only closeAtmConn clears it, and only when a channel exists.
	 */
	private static String 	atmMacTmp = "";
	static public boolean	bPaperIn = false;
	static public boolean	bPaperInitRoll = true;
	static public boolean	bPaperInit = true;
	static public boolean	bPaperOut = false;
	static public boolean   bNeedSetCa = false;
	public static final String	ACTION_CRV_PAPER_IN 	= "com.bellaza.invoice.serial.paperIn";
	public static final String	ACTION_CRV_PAPER_OUT 	= "com.bellaza.invoice.serial.paperOut";
	public static final String	ACTION_CRV_PRINT_APP 	= "com.bellaza.invoice.serial.printApp";
	public static final String	ACTION_CRV_PRINT_ERR 	= "com.bellaza.invoice.serial.printErr";
	public static final String	ACTION_CRV_SKP_DIS 		= "com.bellaza.invoice.skp.dis";
	public static final String  ACTION_CRV_START_SERVICE ="action.intent.crv.start.service";
	public static final String  ACTION_CRV_RESTART_SC_TIMER ="action.intent.crv.start.scTimer";
	public static final String  ACTION_CRV_SC_ERR_NOTIFICATION="action.intent.crv.scErrNotification";
	public static final String  ACTION_CRV_STOP_SC_TIMER ="action.intent.crv.stop.scTimer";
	public static final String  ACTION_CRV_REPORT_NOTIFICATION="action.intent.crv.reportNotification";
	public static final String  ACTION_CRV_SVR_INIT ="action.intent.crv.svr.init";
	public static final String  ACTION_CRV_APP_FINISH = "com.bellaza.invoice.finish";
	/**
	 * These three are filled by initInfoGet and stay empty strings until it runs.
	 */
	public static String 	imei = "";
	public static String iccid = "";
	public static String phoneType = "";
	/**
	 * The channel used by sendScsi. createSkConn opens it to the address from getSksbAddr, and it
	 * is null whenever no connection is open.
	 */
	public static BluetoothPrinterChannel mBSC = null;
	public static BluetoothDevice mBDevice = null;
	public static 	BluetoothPrinterChannel mAtm = null;
	/**
	 * createPrConn opens this channel only after mPrintBDevice has been set by some caller.
	 */
	public static BluetoothPrinterChannel mPrintBSC = null;
	public static BluetoothDevice mPrintBDevice = null;
	public static final String ROLL_TYPE_57_152 = 		"57mm × 152mm";
	public static final String ROLL_TYPE_57_177 = 		"57mm × 177mm";
	public static final String ROLL_TYPE_76_152 = 		"76mm × 152mm";
	public static final String ROLL_TYPE_76_177 = 		"76mm × 177mm";
	public static final boolean Debug = true;
	public static final String pk11Path = "/data/data/com.bellaza.invoice/libpkcs11.so" ;
	public static final String ukeyPath = "/data/data/com.bellaza.invoice/libukey.so" ;
	public static final String cerPath = "/data/data/com.bellaza.invoice/cssssssign.cer";
	public static final String liPath = 	"/data/data/com.bellaza.invoice/llData";
	public static final String emailPath = "/data/data/com.bellaza.invoice/userEmail.txt";
	public static final String Charset = "utf-8";
	private static String invoiceTmplatePath;
	
	public static AuthFlags curAuth = new AuthFlags(AuthFlags.DEFAULT_AUTH);
	public static 	boolean bUsbConnect = false;
	public static 	volatile boolean bSkpConnect = false;
	/**
	 * Set by initSkSbbh when the device reply carries a non-empty bsp code. When false, initSksb
	 * skips initBspxxCx.
	 */
	public static 	boolean bBspConnect = false;
	public static 	boolean bSerialInitOk = false;
	public static 	boolean netState = false;
	public static 	boolean NEED_UPDATE = false;
	public static 	boolean ADMIN = false;
	public static   String curKpy = null;
	public static	KpyItem curKpyItem = null;
	/**
	 * Passed as the first constructor argument of every device query built in this class.
	 */
	public static 	String  jqBh = "555555555594";
	public static 	boolean bTaxInit = false;
	/**
	 * Holds the error text from the most recent failed device init step: the raw reply, the
	 * reply's own message, or a fixed text for replies that are not XML.
	 */
	public static 	String  mTaxInitErrStr;
	/**
	 * Each entry is {curKpy, time, description}, added by addOperLog. Nothing in this class
	 * removes entries.
	 */
	public static List<String[]> listLog = new ArrayList<String[]>();
	public static List<ConsumerItem> listConsumerData=new ArrayList<ConsumerItem>();
	public static List<ProductItem> listProductData=new ArrayList<ProductItem>();
	public static List<KpyItem> listKpy=new ArrayList<KpyItem>();
	/**
	 * Stays null until initSqslCx succeeds and intiRatioList rebuilds it from listSqsl.
	 */
	public static List<TaxRatio> listRatio=null;
	public static List<InvoiceRecord> listSearchFpxx=null;
	public static List<String> listSqsl = null;
	public static List<BankInfoItem> listBankInfo = new ArrayList<BankInfoItem>();
	public static AtmFplqItem		fplqItem = null;
	public static PrintSetItem	printSetItem = null;
	public static TaxPayerActivateItem taxActivateitem = null;
	public static InvoiceConstants	taxMsg = null;
	public static UploadInfo uploadInfo  = null;
	public static 	String fhr = "";
	public static BaseInfo baseInfo = null;
	/**
	 * The database file name handed to greenDAO's DevOpenHelper in getDaoMaster.
	 */
	static String 			DB_NAME ="bwInvoice";
	public static 	InvoiceJni 				invoiceJni  = new InvoiceJni();
	public static 	SerialPrinter 		serialPrinter  = new SerialPrinter();
	public static 	SerialPrinter 		serialNp10Printer  = new SerialPrinter();
	/**
	 * These three pools are created when the class loads and are never recreated, so once
	 * threadPoolShutDown has run they reject new tasks.
	 */
	public static   ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(4);
	public static	ExecutorService	catcheThreadPool = Executors.newCachedThreadPool();
	public static	ExecutorService	fixThreadPool = Executors.newFixedThreadPool(1);
	/**
	 * Filled by getFailPrinInvoice from the base-info row.
	 */
	public static 	String failCode = null;
	public static 	String failNum = null;
	public static 	boolean bNewMenu=false;
	/**
	 * Chooses how getSksbAddr turns the stored digits into a MAC: true uses phone2mac, false uses
	 * the reversed-pair form.
	 */
	public static	boolean bNewMac=true;
	public static   boolean bOnlyUi=false;
	public static	boolean bNeedTimeSync = true;
	public static   boolean bTstPrt = false;
	public static	boolean bNeedSms = true;
	public static String kpHxId= "skp_dzdz_cb_zzszp";   
	public static String kpPtId= "skp_dzdz_cb_hyfp";   
	public static String kpId= "skp_skskj_cb";   
	public static String gpId= "dzdz_gpxx_xiazai_hyfp";
	public static 	boolean bNp10c =false;
	public static String					invoiceZhangPath  = StoragePaths.rootDir +"/crvt/invoice_zhang.png";
	/**
	 * Ends with a slash, so saveInform and loadInform can append a setting name directly to build
	 * the file path.
	 */
	public static String					ITEM_SETTING_DIR  = StoragePaths.rootDir +"/crvt/db/";

	public static final int  RESULT_OK					= 1;	
	/**
	 * Created lazily by getDaoMaster and getDaoSession, and cleared by daoDestroy.
	 */
	private static DaoMaster.DevOpenHelper sDevOpenHelper;
	private static DaoMaster sDaoMaster;
	private static DaoSession sDaoSession;
	
	private static InvoiceApp sInstance;


	public InvoiceApp() {
		sInstance  = this;
	}
	
	/**
	 * The time uses the "MM/dd HH:mm:ss" pattern. curKpy may still be null, in which case the
	 * first element is null.
	 */
	public static void addOperLog(String desc) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatterDay = new SimpleDateFormat("MM/dd HH:mm:ss");
		String[] tmp = {InvoiceApp.curKpy,formatterDay.format(calendar.getTime()),desc};
		InvoiceApp.listLog.add(tmp );
	}
	
	/**
	 * Reuses an open channel and returns true at once. Otherwise it builds a channel to the stored
	 * address and keeps it only when connect succeeds.
	 */
	public static boolean createSkConn() {
		boolean bRes = false;
		if (InvoiceApp.mBSC == null) {
			InvoiceApp.mBSC = new BluetoothPrinterChannel(getSksbAddr());
			if (mBSC.connect()) {
				LogUtil.logLong("createSkConn ok " );
				bRes = true;
			} else {
				// Clearing the field on failure lets the next call try again instead of reusing a
				// dead channel.
				InvoiceApp.mBSC = null;
				LogUtil.logLong("createSkConn fail"  );
			}
		} else {
			bRes = true;
			LogUtil.logLong("createSkConn ok2"  );
		}
		return bRes;
	}
	/**
	 * Disconnects and nulls the channel, so the next createSkConn builds a fresh one.
	 */
	public static void closeSkConn() {
		if (InvoiceApp.mBSC != null) {
	 			LogUtil.logLong("closeConn ok"  );
			    mBSC.disconnect();	 
			    mBSC = null;
		}
	}
	/**
	 * Sends src with a two-byte length prefix and returns the reply with its first two bytes
	 * removed. Returns null when no channel is open, src is null, or no usable reply comes back.
	 * The flag argument is not read.
	 */
	public static byte[] sendScsi(byte[] src, int flag) {
		byte[] bRes = null;
		
		if (InvoiceApp.mBSC == null) {
			LogUtil.logLong("mBSC is null"  );
		} else {
			if (src != null) {
				// The prefix is the length, high byte first. For example, a 300-byte payload gives
				// 0x01 and 0x2C (1*256 + 44), followed by the 300 bytes.
				byte[] src2 = new byte[src.length+2];
				System.arraycopy(src, 0, src2, 2, src.length);
				src2[0] = (byte)((src.length)/256);
				src2[1] = (byte)((src.length)%256);
				
				// Waits up to 60000 ms for the reply.
				byte[] rec = mBSC.sendAndReceive(src2,60000);
				if (rec==null || rec.length==0) {
					// no answer: reconnect (up to 5 attempts) and resend once
					LogUtil.logLong("recreat sk blue");
					closeSkConn();
					// Up to five connect attempts are made. The request is resent only after the
					// first successful one; if all five fail, rec keeps its empty or null value.
					for (int k=0;k<5;k++) {
						if (createSkConn()) {
							rec = mBSC.sendAndReceive(src2,60000);
							break;
						}
					}
				}
				// Drops the two leading bytes of the reply. For a reply of exactly two bytes this
				// gives an empty array; anything shorter gives null.
				if (rec!=null && rec.length>=2) {
					bRes = new byte[rec.length-2];
					System.arraycopy(rec, 2, bRes, 0, rec.length-2);
				}
			}
		}
		return bRes;
	}
	/**
	 * Uses the same two-byte length framing and prefix stripping as sendScsi, but on the mAtm
	 * channel with a 10000 ms wait and no reconnect.
	 */
	public static byte[] sendAtmLv(byte[] src) {
		byte[] bRes = null;
		
		if (InvoiceApp.mAtm == null) {
			LogUtil.logLong("mAtm is null"  );
		} else {
			if (src != null) {
				byte[] src2 = new byte[src.length+2];
				System.arraycopy(src, 0, src2, 2, src.length);
				src2[0] = (byte)((src.length)/256);
				src2[1] = (byte)((src.length)%256);
				
				byte[] rec = mAtm.sendAndReceive(src2,10000);
				if (rec!=null && rec.length>=2) {
					bRes = new byte[rec.length-2];		
					System.arraycopy(rec, 2, bRes, 0, rec.length-2);			
				}
			}
		}
		return bRes;
	}

	
	
	/**
	 * Returns true as soon as write has been called on an open print channel; no reply is read.
	 */
	public static boolean sendPrData(byte[] src) {
		boolean bRes = false;
		
		if (InvoiceApp.mPrintBSC == null) {
			LogUtil.logLong("mPrintBSC is null"  );
		} else  {
				mPrintBSC.write(src);
				bRes = true;	
		}
		return bRes;
	}
	
	
	/**
	 * Hands src to sendAndReceiveLv without adding a prefix itself. Returns true once the call is
	 * made, whatever it yields.
	 */
	public static boolean sendAtmNoRsp(byte[] src) {
		boolean bRes = false;
		       
		if (InvoiceApp.mAtm == null) {
			LogUtil.logLong("mAtm is null"  );
		} else if (src != null) {
				mAtm.sendAndReceiveLv(src,1);
		     	bRes = true;
		}
		return bRes;
	}
	
	
	/**
	 * Returns the result of sendMultiCommand unchanged, or null when there is no channel or src is
	 * null.
	 */
	public static byte[] sendAtm(byte[] src) {
		byte[] bRes = null;
		
		if (InvoiceApp.mAtm == null) {
			LogUtil.logLong("mAtm is null"  );
		} else {
			if (src != null) {		
				bRes = mAtm.sendMultiCommand(src);
				LogUtil.logLong("sendAtm rcv:"+bRes );
			}	
		}
		return bRes;
	}
	
	
	/**
	 * A null MAC returns false without touching any state. An existing channel returns true even
	 * if it was opened for a different MAC.
	 */
	public static boolean createAtmConn(String mac) {
		boolean bRes = false;
		
		if (mac!=null) {
			if (InvoiceApp.mAtm == null) {
				// Recorded before connecting, so getAtmMac reports this MAC even when the connect
				// below fails.
				atmMacTmp = mac;
				InvoiceApp.mAtm = new BluetoothPrinterChannel(mac);
				if (mAtm.connect()) {
					LogUtil.logLong("createAtmConn ok " );
					bRes = true;
				} else {
					InvoiceApp.mAtm = null;
					LogUtil.logLong("createAtmConn fail"  );
				}
			} else {
				bRes = true;
				LogUtil.logLong("createAtmConn ok2"  );
			}
		}
		return bRes;
	}
	
	
	
	/**
	 * Clears the remembered MAC together with the channel, but only when a channel exists.
	 */
	public static void closeAtmConn() {
		if(mAtm!=null) {
			atmMacTmp = "";
			LogUtil.logLong("closeAtmConn ok"  );
			mAtm.disconnect();
			mAtm=null;
		}
	}
	
	public static String getAtmMac() {
		return atmMacTmp;
	}
	
	/**
	 * Returns false when no print device has been chosen. Otherwise it follows the same
	 * reuse-or-connect pattern as createSkConn, using the device's address.
	 */
	public static boolean createPrConn() {
		boolean bRes = false;
		
		if (InvoiceApp.mPrintBDevice!=null) {
			if (InvoiceApp.mPrintBSC == null) 
			{
				InvoiceApp.mPrintBSC = new BluetoothPrinterChannel(mPrintBDevice.getAddress());
				if (mPrintBSC.connect()) {
					LogUtil.logLong("createPrConn ok" );
					bRes = true;
				} else {
					InvoiceApp.mPrintBSC = null;
					LogUtil.logLong("createPrConn fail"  );
				}
			} else {
				bRes = true;
				LogUtil.logLong("createPrConn ok2"  );
			}
		}
	
		return bRes;
	}
	
	
	public static void closePrConn() {
		if(mPrintBSC!=null) {
			LogUtil.logLong("closePrConn ok"  );
			mPrintBSC.disconnect();	 
			mPrintBSC=null;
		}
	}
	
	
	/**
	 * Logs src as space-separated two-digit lowercase hex; for example, {0x0A, (byte)0xFF} logs "
	 * 0a ff".
	 */
	public  static void  printByte (byte src[]) {
		String tmp ="";
		for (int i = 0; i<src.length ; i++) {
			// The mask stops negative bytes from sign-extending, so 0xFF prints as "ff" rather
			// than "ffffffff".
			String xx = Integer.toHexString(src[i]&0x000000ff);
			if (xx.length() == 1) {
				xx = "0"+xx;
			}
			tmp +=" "+xx ;
		}
		LogUtil.logLong(""+tmp ) ;
	}
	
	/**
	 * Loads the base-info row into baseInfo and copies its stored invoice code and number into
	 * failCode and failNum. Returns true only when both are non-null and non-empty.
	 */
	public static boolean getFailPrinInvoice(Application  app) {
		boolean ret = false;
		DbService dbService = DbService.getInstance(app);
		List<BaseInfo> result = dbService.loadAllBaseInfo();
		// Needs at least one base-info row; initBaseInfo creates one when the table is empty.
		baseInfo = result.get(0);
		failCode = baseInfo.getIssuefpdm();
		failNum = baseInfo.getIssuefphm();
		if (failCode!=null && failCode.length()>0 && failNum!=null && failNum.length()>0) ret = true;
		return ret;
	}
	
	/**
	 * Writes the given code and number into row 0 of base info and saves it. Always returns true.
	 */
	public static boolean setPrinInvoice(Application app,String failC,String failN) {
		boolean ret = true;
		DbService dbService = DbService.getInstance(app);		
		List<BaseInfo> result = dbService.loadAllBaseInfo();
		baseInfo = result.get(0);
		baseInfo.setIssuefphm(failN);
		baseInfo.setIssuefpdm(failC);
		dbService.updateBaseInfo(baseInfo);
		return ret;
	}

	/**
	 * netState is true only when an active network exists and reports itself available.
	 */
	static void initNetState(Application app) {
		ConnectivityManager connManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo netInfo = connManager.getActiveNetworkInfo();
	    LogUtil.logMessage("CONNECTIVITY_ACTION");
		if (netInfo != null && netInfo.isAvailable()) {
			InvoiceApp.netState =true;
			LogUtil.logMessage("CONNECTIVITY_ACTION"+"  true");
		}else {
			LogUtil.logMessage("CONNECTIVITY_ACTION"+"  false");
			InvoiceApp.netState =false;
		}
	}
	
	public static InvoiceApp getsInstance() {
		return sInstance;
	}
	
	/**
	 * Writes the path to the "invoiceTemplate" setting file before updating the field, so
	 * initParameters reloads the same value on a later start.
	 */
	public static void setInvoiceTmplatePath(String path) {
		saveInform("invoiceTemplate",path);
		invoiceTmplatePath = path;
	}
	
	public static String getInvoiceTmplatePath() {
		return invoiceTmplatePath;
	}
	/**
	 * A missing or empty setting gives 0; otherwise the stored text is parsed as an int.
	 */
	public static int getMaginHead() {
		String pSetting = loadInform("printMaginHead");
		if ((pSetting!=null) && pSetting.length()>0) {
			return Integer.valueOf(pSetting);
		} else return 0;
	}
	
	public static void setMaginHead(String head) {
		saveInform("printMaginHead",head);
	}
	
	/**
	 * Reads the whole template file and decodes it as GBK. Returns null when the file is absent or
	 * reading fails.
	 */
	public static String getInvoiceTmplate() {
		String template = null;
		
		File f  = new File(invoiceTmplatePath);
		
		if (f.exists()) {
			// The buffer is sized to the file's length and filled by a single read call.
			byte[] buf = new byte[(int)f.length()];
			try {
				FileInputStream inStream = new FileInputStream(f);
				inStream.read(buf);
				inStream.close();
				try {
					template =  new String(buf,"gbk");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					template = null;
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				template = null;
			} catch (IOException e) {
				e.printStackTrace();
				template = null;
			}
		}
		return template;
	}
	
	/////返回0大 返回1是小
	public static int getInvoiceTmplateType() {
		// Returns -1 when there is no template, the XML does not parse, or the root has no width
		// attribute. Returns 0 when the width is exactly 420, and 1 for any other number.
		int ret = -1;
		String strTmp = getInvoiceTmplate();
		
		if (strTmp!=null) {
			LogUtil.logChunks("analyInvoiceTmplate:"+strTmp);
			Document document = null;
			try {
				SAXReader reader = new SAXReader();
				// external entities and DTDs are never loaded
				reader.setEntityResolver(new EntityResolver() {
					// Returning an empty source here makes the parser treat every external entity
					// or DTD reference as empty text.
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// Parses the template text already in memory; the file is not opened again.
				document = reader.read(new StringReader(strTmp));
			} catch (DocumentException e) {
				e.printStackTrace();
				LogUtil.logChunks("analyInvoiceTmplate DocumentException:"+e);
			}
	        if (document == null) {
	        	LogUtil.logChunks("analyInvoiceTmplate get document err");
			} else {
				Element root = document.getRootElement();
				
				 if (root.attribute("width")!=null) {
					 String strPw =root.attribute("width").getText().trim();
					 if (strPw!=null) {
						 int  width = Integer.valueOf(strPw);
						 if (width == 420) {
							 ret = 0 ;
						 } else ret = 1;
					 }
				 }
			}
		}
		
		return ret;
	}
	
	public static void saveInform(String name, String pSetting) {
		// Holding the class lock keeps two writers from creating the directory or file, or writing
		// the same setting, at the same time.
		synchronized (InvoiceApp.class) {
		String file = InvoiceApp.ITEM_SETTING_DIR+name;
		File itemSetfile = new File(file);
		LogUtil.logLong("saveInform :"+name );

		try  {	
			File dir = new File(InvoiceApp.ITEM_SETTING_DIR);
			LogUtil.logLong("dir:"+dir);
			// When missing, the directory is created readable and writable by the owner only, and
			// executable by all.
			if (!dir.exists()) {
				dir.mkdirs();
				dir.setReadable(true, true);
				dir.setExecutable(true, false);
				dir.setWritable(true, true);
			}		
			if (!itemSetfile.exists()) {
				itemSetfile.createNewFile();
				itemSetfile.setWritable(true, true);
				itemSetfile.setReadable(true, true);
			} 
			
			// Opening without append replaces the whole file, so each setting holds only its
			// latest value.
			FileOutputStream outStream = new FileOutputStream(itemSetfile); 
			try {
				outStream.write(pSetting.getBytes());
			} finally {
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtil.logLong("FileNotFoundException:"+e);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.logLong("IOException:"+e);
		}
		}
	}
	
	/**
	 * Returns the setting's whole file content decoded as UTF-8, or null when the file is missing,
	 * empty, or cannot be read. It does not take the lock used by saveInform.
	 */
	public static String loadInform(String name) {
		String file = InvoiceApp.ITEM_SETTING_DIR+name;
		File itemSetfile = new File(file);
		String pSetting = null;
		LogUtil.logLong("loadInform:"+name );
		
		if (!itemSetfile.exists())
		{			
		} else {
			try {
				long fileLen = itemSetfile.length();
				FileInputStream inStream = new FileInputStream(itemSetfile);
				byte[] buf = new byte[(int)fileLen];

				try {
					inStream.read(buf);
				} finally {
					inStream.close();
				}
				pSetting = new String(buf,"UTF8");
				// An empty file is reported as null, so callers treat it the same as a missing
				// setting.
				if (pSetting.length()==0) pSetting=null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return pSetting;
	}
	
	/**
	 * Replaces listBankInfo with every bank row in the database.
	 */
	private static void initBankList(Application app) {
		LogUtil.logLong("initBankList" );
		
		DbService dbService = DbService.getInstance(app);
		listBankInfo	= dbService.loadAllBankInfo();
	}
	
	/**
	 * Loads row 0 of base info into baseInfo, or creates and saves a default row when the table is
	 * empty. Then it applies any saved network setting.
	 */
	public static void initBaseInfo(Application app) {
		DbService dbService = DbService.getInstance(app);		
		List<BaseInfo> result = dbService.loadAllBaseInfo();
		if (result.size() != 0) {
			baseInfo = result.get(0);
		}
		else {
			// Default values for a first run. The empty port set just above is overwritten by the
			// later setPort call.
			baseInfo = new BaseInfo();
			baseInfo.setInitial(true);
			baseInfo.setBNetClearNeed(false);
			baseInfo.setBWllpClearNeed(false);
			baseInfo.setPort("");
			baseInfo.setAddr("");
			baseInfo.setBank("");
			baseInfo.setAccount("");
			
			baseInfo.setPort("8002");
			baseInfo.setServer("192.168.0.104");
			baseInfo.setAccessUrl("acceptFramework/UniAcceptService");
			
			baseInfo.setIssuefpdm("");
			baseInfo.setIssuefphm("");
			baseInfo.setLastLogin("管理员");
			baseInfo.setFirstLogin(true);
			baseInfo.setBRoll(false);
			baseInfo.setInvoiceType("025");
			baseInfo.setBFirstIssue(true);
			// Saving the new row lets later callers that read get(0) find it.
			dbService.saveBaseInfo(baseInfo);
		}
			
		// The saved port, server and URL replace the database values on the in-memory object only;
		// this method does not write them back.
		String pSetting = InvoiceApp.loadInform("netSetting");
		if (pSetting!=null) {
			Gson gson= new Gson();
			NetSetting pSetItem = gson.fromJson(pSetting, NetSetting.class);
			baseInfo.setPort(pSetItem.port);
			baseInfo.setServer(pSetItem.server);
			baseInfo.setAccessUrl(pSetItem.url);
		}
	}

	/**
	 * Seeds one default consumer when the table is empty, then loads every consumer with a
	 * non-null name, sorted by Pinyin ascending.
	 */
	public static void initConsumerList(Application app) {
		LogUtil.logLong("intiConsumerList" );

		DbService dbService = DbService.getInstance(app);		
		List<ConsumerItem> result = dbService.loadAllConsumerItem();
		
		if (result.size()==0){
			ConsumerItem tmp1 = new ConsumerItem();
			tmp1.setName("个人");
			String pinyin	=	PinyinUtil.toPinyin("个人");
			// Pin holds the first letter of the pinyin in upper case, Pinhead the short form, and
			// Pinyin the full upper-case spelling.
			tmp1.setPin(pinyin.substring(0, 1).toUpperCase());
			tmp1.setPinhead(PinyinUtil.toShortPinyin("个人"));
			tmp1.setPinyin(PinyinUtil.toPinyin("个人").toUpperCase());
			tmp1.setCount(1000);
			tmp1.setTaxid("");
			dbService.saveConsumerItem(tmp1);
		}
		
		QueryBuilder<ConsumerItem> qb = dbService.consumerDao.queryBuilder();
		qb.where(ConsumerItemDao.Properties.Name.isNotNull());
		qb.orderAsc(ConsumerItemDao.Properties.Pinyin);
		listConsumerData =qb.list();
	}
	
	/**
	 * Restores fplqItem from its JSON setting. When there is no file, or Gson yields null, it
	 * falls back to a new item with bFplq false.
	 */
	public static void initFplqItem(Application app) {
		String pSetting = InvoiceApp.loadInform("fplqItem");
		
		if (pSetting!=null) {
			Gson gson= new Gson();
			fplqItem = gson.fromJson(pSetting, AtmFplqItem.class);
		}
		if (fplqItem==null) {
			LogUtil.logLong("new fplqItem");	
			fplqItem = new AtmFplqItem();
			fplqItem.bFplq = false;
		}	
	}

	/**
	 * Writes the current fplqItem as JSON; initFplqItem reads it back on the next start.
	 */
	public static void saveFplqItem() {
		Gson gson= new Gson();
		String pSetting = gson.toJson(fplqItem,AtmFplqItem.class);
		InvoiceApp.saveInform("fplqItem", pSetting);
	}

	/**
	 * Saves only the given item. The printSetItem field is not changed here.
	 */
	public static void savePrintSet(PrintSetItem  pSet) {
		Gson gson= new Gson();
		String pSetting = gson.toJson(pSet);
		InvoiceApp.saveInform("printSet", pSetting);
	}
	
	/**
	 * Uses the same restore-or-default pattern as initFplqItem; the default has bActivit false.
	 */
	public static void initTaxActivateSet(Application app) {
		String pSetting = InvoiceApp.loadInform("taxActivitySet");
		
		if (pSetting!=null) {
			Gson gson= new Gson();
			taxActivateitem = gson.fromJson(pSetting, TaxPayerActivateItem.class);
		}
		if (taxActivateitem==null) {
			LogUtil.logLong("new taxActivateitem");	
			taxActivateitem = new TaxPayerActivateItem();
			taxActivateitem.bActivit = false;
		}
	}
	
	public static void saveTaxActivateSet() {
		Gson gson= new Gson();
		String pSetting = gson.toJson(taxActivateitem,TaxPayerActivateItem.class);
		InvoiceApp.saveInform("taxActivitySet", pSetting);
	}
	
	/**
	 * Restores printSetItem from JSON. With no saved item, it points the template at a default
	 * file, derives the roll index from that template and sets fixed feed values.
	 */
	public static void initPrintSetting(Application app) {
		String pSetting = InvoiceApp.loadInform("printSet");
		
		if (pSetting!=null) {
			Gson gson= new Gson();
			printSetItem = gson.fromJson(pSetting, PrintSetItem.class);
		}
		
		if (printSetItem==null) {
			LogUtil.logLong("new printSetItem");	
			// The default template sits under external storage. setInvoiceTmplatePath also saves
			// this path to its setting file.
			String templatePath = Environment.getExternalStorageDirectory().getPath();
			String tmp = templatePath+"/crvt/auto_beijing_76_152.xml";
			setInvoiceTmplatePath(tmp);
			// The template type is doubled. For example, type 0 (width 420) gives rollTypeInd 0,
			// type 1 gives 2, and -1 (no usable template) gives -2.
			int rollTypeIndTmp  =  getInvoiceTmplateType()*2;
			printSetItem = new PrintSetItem();
			printSetItem.rollTypeInd = rollTypeIndTmp;
			printSetItem.bUsrTmp = true;
			printSetItem.printBeginFeed = 90;
			printSetItem.printAfterFeed = 176;
		}
	}
	
	/**
	 * Loads every product with a non-null name, sorted by Pin ascending.
	 */
	public static void initProduct(Application app) {
		LogUtil.logLong("initProduct" );

		DbService dbService = DbService.getInstance(app);		
		QueryBuilder<ProductItem> qb = dbService.productDao.queryBuilder();
		qb.where(ProductItemDao.Properties.Name.isNotNull());
		qb.orderAsc(ProductItemDao.Properties.Pin);
		listProductData =qb.list();
	}
	/**
	 * Builds one TaxRatio per rate string in listSqsl, so it must run after listSqsl has been set.
	 */
	private static void intiRatioList(Application app) {
		LogUtil.logLong("intiRatioList" );
		listRatio = new ArrayList<TaxRatio>();
		
		Float ratio;
		TaxRatio tmp;
		for (int k=0;k<listSqsl.size();k++) {
			tmp = new TaxRatio();
			// The string goes through Float and back, which normalizes its form: "0.130" becomes
			// "0.13" and "1" becomes "1.0". A non-numeric rate throws NumberFormatException.
			ratio = Float.valueOf(listSqsl.get(k));
			tmp.setRatio(String.valueOf(ratio));
			tmp.setName("增值税税目");
			tmp.setPercentage("");
			listRatio.add(tmp);
		}
	}
	
	/**
	 * Inserts a single placeholder row with price 0 and ratio "0" when the related-product table
	 * is empty.
	 */
	private static void initRelatedProduct(Application app) {
		LogUtil.logLong("initRelatedProduct");
		DbService dbService = DbService.getInstance(app);

		if (dbService.loadAllRelatedProduct().size()==0){
			RelatedProductItem relatedProductItem = new RelatedProductItem();
			relatedProductItem.setName("<从本机常用商品库中选取>");
			relatedProductItem.setPrice(0D);
			relatedProductItem.setTaxRatio("0");
			dbService.saveRelatedProduct(relatedProductItem);
		}
	}
	
	/**
	 * Replaces listKpy with every row in the table.
	 */
	private static void initKpyList(Application app) {
		LogUtil.logLong("initKpyList" );
		DbService dbService = DbService.getInstance(app);		
		listKpy	= dbService.loadAllKpy();
	}
	/**
	 * Loads row 0 of upload info, or creates and saves a default with use off and both counters
	 * set to "1".
	 */
	private static void initUploadInfo(Application app) {
		DbService dbService = DbService.getInstance(app);		
		List<UploadInfo> result = dbService.loadAllUploadInfoItem();
		if (result.size() != 0) {
			uploadInfo = result.get(0);
		}
		else {
			uploadInfo = new UploadInfo();
			uploadInfo.setBUse(false);
			uploadInfo.setScsjjg("1");
			uploadInfo.setSczs("1");
			dbService.saveUploadInfoItem(uploadInfo);
		}
	}
	/**
	 * Seeds one default consumer with count 1000 when the table is empty; nothing is loaded into
	 * memory here.
	 */
	private static void initMfuConsumer(Application app) {
		DbService dbService = DbService.getInstance(app);
		List<MfuConsumer> listR = dbService.loadAllMfuConsumer();
		if (listR.size() ==0 ){
			MfuConsumer consumer = new MfuConsumer();
			consumer.setConsumer("个人");
			consumer.setCount(1000);
			consumer.setTaxId("");
			dbService.saveMfuConsumer(consumer);
	}
	}
	/**
	 * Startup loading of settings and lists. initPrintSetting may reach getInvoiceTmplateType,
	 * which reads invoiceTmplatePath, so it runs before the last line reloads that path from its
	 * setting file. initBaseInfo and initPwd are not called here.
	 */
	public static void initParameters(Application app) {		
		initFplqItem(app);
		initTaxActivateSet(app);
		initPrintSetting(app);
		initNetState(app);	
		initRelatedProduct(app);
		initProduct(app);
		initKpyList(app);
		initBankList(app);
		initConsumerList(app);
		initUploadInfo(app);
		initMfuConsumer(app);
		invoiceTmplatePath = loadInform("invoiceTemplate");
	}
	
	/**
	 * Creates the single password row (id 0) when none exists. Pins saved in the "pwdItem" file
	 * replace the defaults; with no file, the defaults are written to it so the file and the table
	 * match. Always returns true.
	 */
	public static boolean initPwd(Application app) {
	       DbService dbService = DbService.getInstance(app);
				    					    
			if (dbService.loadAllPwd().size()==0) {
				SkpPwdItem skpPwdItem = null;
				Gson gson= new Gson();
				String pSetting = InvoiceApp.loadInform("pwdItem");
				
				PwdItem pwdItem ;

				if (pSetting!=null) {
					skpPwdItem = gson.fromJson(pSetting, SkpPwdItem.class);
				}
									      
				// Default row. Only the three pins can later be replaced from the saved file.
				pwdItem = new PwdItem(Long.valueOf(0), "88888888","88888888","88888888","","", "", false, false , false, "", false, false, false);
				if (skpPwdItem!=null) {	
					pwdItem.setCaPin(skpPwdItem.caPin);
					pwdItem.setTaxPin(skpPwdItem.taxPin);
					pwdItem.setBspPin(skpPwdItem.bspPin);
				} else {
					savePwdInform(pwdItem);
				}
				dbService.savePwd(pwdItem);
			}
			return true;
	}
	
	/**
	 * Sends the device-info query using the tax pin from row 0 of the password table. On return
	 * code "0" it returns true and saves baseInfo if its invoice type changed; on failure it fills
	 * mTaxInitErrStr and returns false.
	 */
	public static boolean initSkpxxCx(Application app) {
		DbService dbService = DbService.getInstance(app);				
		String strTmp = null;
		List<PwdItem> result = dbService.loadAllPwd();
		PwdItem pwd = result.get(0);	
		
		// Captured before the query so it can be compared with baseInfo's invoice type after
		// analyXml has run.
		final  String newInvoiceTypeStr = baseInfo.getInvoiceType();
		boolean bRet= false;
	
		DeviceInfoQuery deviceInfoQuery = new DeviceInfoQuery(jqBh,pwd.getTaxPin());		
		strTmp = XmlDispatcher.buildXml(2, deviceInfoQuery);
		// The native call returns the reply bytes. They are decoded as GBK, and a null reply
		// leaves strTmp null.
		byte[] ret = invoiceJni.operateDisk(strTmp);
		try {
			strTmp = ret == null ? null : new String(ret,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// analyXml fills the query object's return code and fields from the reply and reports
		// whether the reply could be analysed.
		boolean anaRet = XmlDispatcher.analyXml(app, strTmp,  deviceInfoQuery);
		
		if (anaRet == true && deviceInfoQuery.getReturnCode().equals("0") ) {
			bRet = true;
			// The row is written only when the invoice type was null before the query or differs
			// afterwards.
			if (newInvoiceTypeStr == null || newInvoiceTypeStr.equals(baseInfo.getInvoiceType())==false) {
				dbService.updateBaseInfo(baseInfo);
			}
		} else {
			// Error choice: no analysis and no message keeps the raw reply (possibly null);
			// successful analysis keeps the reply's own message; otherwise the fixed non-XML text
			// is used. The other device queries below use the same scheme.
			if (deviceInfoQuery.getReturnMessage() == null && anaRet==false) mTaxInitErrStr = strTmp; else {
				if (anaRet==true) mTaxInitErrStr = deviceInfoQuery.getReturnMessage();
				else mTaxInitErrStr = "获取非XML格式报文";
			}
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Runs the device queries in order and stops at the first failure, leaving that step's text in
	 * mTaxInitErrStr. initSkSbbh must come first because it sets the device number and bBspConnect
	 * used by the later steps.
	 */
	public static boolean initSksb(Application app){
		boolean bRet= false;
		LogUtil.logLong("begin init initSkSbbh" );	
		if (initSkSbbh(app) ==true) {
			LogUtil.logLong("begin init initSqslCx" );	
			if (initSkpxxCx(app) == true &&
				initSqslCx(app) == true && 									        
				initGpxx(app) == true && 
				initJksjCx(app) == true &&
				(bBspConnect==false ||	initBspxxCx(app) == true)){
				bRet= true;
			}
		}
		return bRet;
	}

	
	/**
	 * Asks the device for its number. On return code "0" it stores the device number and info in
	 * InvoiceConstants and sets bBspConnect.
	 */
	public static boolean initSkSbbh(Application app) {
		boolean bRet= false;
		String strTmp = null;
		LogUtil.logLong("begin initSkSbbh" );
			
		DeviceNumberQuery deviceNumberQuery = new DeviceNumberQuery(jqBh);
		strTmp = XmlDispatcher.buildXml(1, deviceNumberQuery);

		byte[] ret = invoiceJni.operateDisk(strTmp);

		LogUtil.logLong("after initSkSbbh");
        
		try {
			strTmp = ret == null ? null : new String(ret,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		boolean anaRet = XmlDispatcher.analyXml(app, strTmp, deviceNumberQuery);
		
		LogUtil.logLong("initSkSbbh ret:" +anaRet + " "+deviceNumberQuery.getReturnMessage());
		
		if (anaRet == true && deviceNumberQuery.getReturnCode().equals("0") ) {
			// The queries that follow read InvoiceConstants.deviceNumber, so they depend on this
			// step having succeeded.
			InvoiceConstants.deviceNumber = deviceNumberQuery.getDeviceNumber();
			InvoiceConstants.deviceInfo = deviceNumberQuery.getDeviceInfo();
			// True only when the reply carries a non-null, non-empty bsp code.
			bBspConnect = deviceNumberQuery.getBspCode() != null && deviceNumberQuery.getBspCode().length() > 0;
			bRet= true;
		} else {
			if (deviceNumberQuery.getReturnMessage() == null && anaRet==false) mTaxInitErrStr = strTmp; 
			else {
				if (anaRet==true) mTaxInitErrStr = deviceNumberQuery.getReturnMessage();
				else mTaxInitErrStr = "获取非XML格式报文";
			}
			bRet= false;
		}
		return bRet;
	}
	
	/**
	 * Runs the ticket-info query with the taxpayer id, device number and invoice type taken from
	 * InvoiceConstants and the tax pin from row 0 of the password table.
	 */
	public static boolean initGpxx(Application app) {
		boolean bRet= false;
		DbService dbService = DbService.getInstance(app);				
		
		String strTmp = null;
		List<PwdItem> result = dbService.loadAllPwd();
		PwdItem pwd = result.get(0);
		TicketInfoQueryMessage ticketInfoQueryMessage = new TicketInfoQueryMessage(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwd.getTaxPin(),InvoiceConstants.invoiceType);		
		strTmp = XmlDispatcher.buildXml(6, ticketInfoQueryMessage);
		byte[] ret = invoiceJni.operateDisk(strTmp);
		try {
			strTmp = ret == null ? null : new String(ret,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strTmp = null;
		}
		
		boolean anaRet = false;				
		anaRet = XmlDispatcher.analyXml(app, strTmp,  ticketInfoQueryMessage);    
		if (anaRet == true && ticketInfoQueryMessage.getReturnCode().equals("0") ) {
			bRet = true;
		} else {
			if (ticketInfoQueryMessage.getReturnMessage() == null && anaRet==false) mTaxInitErrStr = strTmp; 
			else {
				if (anaRet==true) mTaxInitErrStr = ticketInfoQueryMessage.getReturnMessage();
				else mTaxInitErrStr = "获取非XML格式报文";
			}
			// These two return codes still count as success, though mTaxInitErrStr has already
			// been set to their message.
			if ("09d106".equals(ticketInfoQueryMessage.getReturnCode())) bRet = true;
			else if ("09d107".equals(ticketInfoQueryMessage.getReturnCode())) bRet = true;
			else bRet = false;
		}
		return bRet;
	}

	/**
	 * Runs the invoice-limit query with the same inputs as initGpxx. Only return code "0" counts
	 * as success.
	 */
	public static boolean initJksjCx(Application app) {
		boolean bRet= false;
		DbService dbService = DbService.getInstance(app);				
		
		String strTmp = null;
		List<PwdItem> result = dbService.loadAllPwd();
		PwdItem pwd = result.get(0);		
		InvoiceLimitQuery invoiceLimitQuery = new InvoiceLimitQuery(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwd.getTaxPin(),InvoiceConstants.invoiceType);		
		strTmp = XmlDispatcher.buildXml(4, invoiceLimitQuery);
		byte[] ret = invoiceJni.operateDisk(strTmp);
		try {
			strTmp = ret == null ? null : new String(ret,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strTmp = null;
		}
		
		boolean anaRet = false;				
		anaRet = XmlDispatcher.analyXml(app, strTmp,  invoiceLimitQuery);    
		if (anaRet == true && invoiceLimitQuery.getReturnCode().equals("0") ) {
			bRet = true;
		} else {
			if (invoiceLimitQuery.getReturnMessage() == null && anaRet==false) mTaxInitErrStr = strTmp; 
			else {
				if (anaRet==true) mTaxInitErrStr = invoiceLimitQuery.getReturnMessage();
				else mTaxInitErrStr = "获取非XML格式报文";
			}
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Runs the rate query. On success it stores the returned rates and rebuilds listRatio from
	 * them.
	 */
	public static boolean initSqslCx(Application app) {

		boolean bRet= false;
		DbService dbService = DbService.getInstance(app);				
		
		String strTmp = null;
		List<PwdItem> result = dbService.loadAllPwd();
		PwdItem pwd = result.get(0);
		RateQuery rateQuery = new RateQuery(InvoiceApp.jqBh,InvoiceConstants.taxpayerId,InvoiceConstants.deviceNumber,pwd.getTaxPin(),InvoiceConstants.invoiceType);   ///申请税率
		strTmp = XmlDispatcher.buildXml(5, rateQuery);
		
		byte[] ret = invoiceJni.operateDisk(strTmp);
		try {
			strTmp = ret == null ? null : new String(ret,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strTmp = null;
		}
				
		boolean anaRet = false;				
		anaRet = XmlDispatcher.analyXml(app, strTmp,  rateQuery);    
		if (anaRet == true && rateQuery.getReturnCode().equals("0") ) {
			// listSqsl must be set before intiRatioList runs, because that method iterates over
			// it.
			listSqsl = rateQuery.getRates();
			intiRatioList(app);
			bRet = true;
		} else {
			if (rateQuery.getReturnMessage() == null && anaRet==false) mTaxInitErrStr = strTmp; 
			else {
				if (anaRet==true) mTaxInitErrStr = rateQuery.getReturnMessage();
				else mTaxInitErrStr = "获取非XML格式报文";
			}
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Runs the taxpayer-info query with the bsp pin rather than the tax pin. initSksb calls it
	 * only when bBspConnect is true.
	 */
	public static boolean initBspxxCx(Application  app) {
		boolean bRet = false;
		
		DbService dbService = DbService.getInstance(app);
		List<PwdItem> result = dbService.loadAllPwd();
		PwdItem pwd = result.get(0);
		
		TaxpayerInfoResponse taxpayerInfoResponse = new TaxpayerInfoResponse(InvoiceApp.jqBh, pwd.getBspPin());				
		String strTmp = XmlDispatcher.buildXml(3, taxpayerInfoResponse);
		byte[] ret = invoiceJni.operateDisk(strTmp);
		try {
			strTmp = ret == null ? null : new String(ret,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		boolean anaRet = false;
		
		anaRet = XmlDispatcher.analyXml(app, strTmp,  taxpayerInfoResponse);
		
		if (anaRet == true && ((TaxpayerInfoResponse)taxpayerInfoResponse).getReturnCode().equals("0") ) {
				bRet = true;
		} else {
			if (((TaxpayerInfoResponse)taxpayerInfoResponse).getReturnMessage() == null && anaRet==false) mTaxInitErrStr = strTmp; 
			else {
				if (anaRet==true) mTaxInitErrStr = ((TaxpayerInfoResponse)taxpayerInfoResponse).getReturnMessage();
				else mTaxInitErrStr = "获取非XML格式报文";
			}
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * Reads the device id, SIM serial and model into the static fields through TelephonyManager.
	 */
	public static void initInfoGet(Activity app) {
		
		final TelephonyManager tm = (TelephonyManager)  app.getSystemService(Context.TELEPHONY_SERVICE);
		InvoiceApp.imei = tm.getDeviceId();				  	
			iccid = tm.getSimSerialNumber(); 
		phoneType = Build.MODEL;
	}
	 
	/**
	 * Passes the plain password to the native encryptor and returns the result as hex text, or
	 * null when the native call returns null.
	 */
	public static String  encPwd(String orgPwd)    	////密码加密
	{
		byte[] strTmp;
		
		strTmp = invoiceJni.pwdEncrypt(orgPwd);
		
		String  encryptString = null;
		if (strTmp != null)  {			
			encryptString = HexUtil.bytesToHex(strTmp);					
		}
		
     	return encryptString;
    }
	/**
	 * The native decryptor takes the encrypted text. Its bytes are decoded with the platform
	 * default charset, and null is returned when it yields nothing.
	 */
	public static String  decPwd(String encPwd)    	////密码解密
	{
		byte[] strTmp;
		String  decPwd = null;
		
		strTmp = invoiceJni.pwdDecrypt(encPwd);

		if (strTmp != null)  {
			 decPwd = new String(strTmp);					
		}
		
     	return decPwd;
    }
	
	/**
	 * Returns a new default layout on every call; nothing is cached.
	 */
	public static PrintLayout getFontParam() {
		return new PrintLayout();
	}
	/**
	 * Copies only the three pins into a SkpPwdItem and saves it as JSON under "pwdItem"; initPwd
	 * reads that file.
	 */
	public static void savePwdInform(PwdItem pwdItem) {
		Gson gson= new Gson();
		SkpPwdItem skpPwdItem = new SkpPwdItem();

		skpPwdItem.caPin = pwdItem.getCaPin();
		skpPwdItem.taxPin = pwdItem.getTaxPin();
		skpPwdItem.bspPin = pwdItem.getBspPin();
		String pSetting = gson.toJson(skpPwdItem,SkpPwdItem.class);
		InvoiceApp.saveInform("pwdItem", pSetting);
	}
	/**
	 * Stored under the "phone" key, which getSksbAddr, getActivatePhone and getSksbPhone all read.
	 */
	public static void setSksbAddr(String addr) {
		InvoiceApp.saveInform("phone", addr);
	}
	
	/**
	 * Turns the stored "phone" digits into a colon-separated MAC for createSkConn. Returns null
	 * when nothing usable is stored or the result is not 17 characters long.
	 */
	public static String getSksbAddr() {
		String retPhone = "";
		int i = 0;
		
		String phone = InvoiceApp.loadInform("phone"); 
		if (phone==null || phone.length()<2) return null;
		// bNewMac is true by default, so phone2mac is used: it left-pads to 12 digits and returns
		// null for longer input.
		if (bNewMac) {
			retPhone =  phone2mac(phone);
		} else {
			// The old form splits the digits into pairs, pads an odd last digit, then reverses the
			// pair order; string2max does the same.
			for (;i+2<=phone.length();i+=2) {
				retPhone=retPhone+":"+phone.substring(i, i+2);
			}
			String retPhone1 = retPhone.substring(1, retPhone.length());
			
			// odd length: the last digit is padded with "0"
			i++;
			if (i==phone.length()) {
				retPhone1 = retPhone1 +":"+phone.charAt(phone.length()-1)+"0";
			}
			LogUtil.logLong("mac1="+retPhone1);
			
			// For example, "12:34:56:78:90:12" becomes "12:90:78:56:34:12".
			String[] sourceStrArray = retPhone1.split(":");
			retPhone = "";
			if (sourceStrArray!=null && sourceStrArray.length>1) {		
				for (i = sourceStrArray.length-1;i>=0;i--) {
					if (retPhone.length()==0) retPhone =sourceStrArray[i];
					else retPhone+=":"+sourceStrArray[i];
				}
			}
			LogUtil.logLong("mac2="+retPhone);
			// Seventeen characters is six pairs plus five colons; any other length is rejected.
			if (retPhone.length()!=17) retPhone = null;
		}
			
		return 	retPhone;
	}

	/**
	 * println replaces the file with the address followed by a line break.
	 */
	public static void saveUserEmail(String userEmail) {
		File file = new File(InvoiceApp.emailPath);
		try {
			PrintWriter pw = new PrintWriter(file);
			pw.println(userEmail);
			pw.close(); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Returns the raw stored digits, with no MAC conversion; getSksbPhone does the same.
	 */
	public static String getActivatePhone() {
		return InvoiceApp.loadInform("phone");
	}
	
	public static String getSksbPhone() {
		
		return InvoiceApp.loadInform("phone");
	}
	
	/**
	 * Returns the first line of the email file. Gives "" when the file is missing, and null when
	 * the file is empty.
	 */
	public static String getUserEmail() {
		BufferedReader br = null;
		
		File email = new File(InvoiceApp.emailPath);
		String ret = "";
		
		try {
			br = new BufferedReader(new FileReader(email));
			ret = br.readLine();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Returns the current local time as 14 digits in the form yyyyMMddHHmmss.
	 */
	public static  String getTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatterDay = new SimpleDateFormat("yyyyMMddHHmmss");
		String tmp = formatterDay.format(calendar.getTime());
		LogUtil.logLong("getTime:"+tmp);
        return tmp;
	}
	
	/**
	 * Example with "12345678901": the pairs give "12:34:56:78:90", the odd last digit adds ":10",
	 * and reversing gives "10:90:78:56:34:12", which is 17 characters and is returned. Input
	 * shorter than two characters gives null.
	 */
	public static String string2max (String source ) {
		String retPhone = "";
		int i =0;
		
		if (source==null || source.length()<2) return null;
		for (i=0;i+2<=source.length();i+=2) {
			retPhone=retPhone+":"+source.substring(i, i+2);
		}
		String retPhone1 = retPhone.substring(1, retPhone.length());
		
		// odd length: the last digit is padded with "0"
		i++;
		if (i==source.length()) {
			retPhone1 = retPhone1 +":"+source.charAt(source.length()-1)+"0";
		}
		LogUtil.logLong("mac1="+retPhone1);
		
		String[] sourceStrArray = retPhone1.split(":");
		retPhone = "";
		if (sourceStrArray!=null && sourceStrArray.length>1) {		
			for (i = sourceStrArray.length-1;i>=0;i--) {
				if (retPhone.length()==0) retPhone =sourceStrArray[i];
				else retPhone+=":"+sourceStrArray[i];
			}
		}
		LogUtil.logLong("mac2="+retPhone);
		if (retPhone.length()!=17) retPhone = null;
			
		return 	retPhone;
	}
	
	/**
	 * shutdownNow interrupts running tasks and drops queued ones. The pools are not recreated
	 * afterwards.
	 */
	public static void threadPoolShutDown() {		
		scheduledThreadPool.shutdownNow();
		catcheThreadPool.shutdownNow();
		fixThreadPool.shutdownNow();
	}

	@Override
	public void onCreate() {
		LogUtil.logLong("app create");
		super.onCreate();
	}
	/**
	 * Closes the database before stopping the pools.
	 */
	@Override
	public void onTerminate() {	
		LogUtil.logLong("app onTerminate");
		daoDestroy();
		threadPoolShutDown();
		super.onTerminate();
	}
	
	/**
	 * Builds the helper and master once, on the first call, and opens a writable database. Later
	 * calls return the cached master.
	 */
	public static DaoMaster getDaoMaster(Application app) {
		if (sDaoMaster == null) {
			sDevOpenHelper = new DaoMaster.DevOpenHelper(app, DB_NAME,null);
			if (sDevOpenHelper!=null) {
				sDaoMaster = new DaoMaster(sDevOpenHelper.getWritableDatabase());
			}
		}
		return sDaoMaster;
	}
	/**
	 * Creates the session from the master on first use and caches it until daoDestroy runs.
	 */
	public static DaoSession getDaoSession(Application app){
		if (sDaoSession == null) {
			if (sDaoMaster== null) {
				sDaoMaster = getDaoMaster(app);
			}
			sDaoSession = sDaoMaster.newSession();
		}
		return sDaoSession;
	}
	
	/**
	 * Closes the database and helper and clears all three fields, so the next getDaoSession opens
	 * fresh ones. Exceptions are only printed.
	 */
	public static void daoDestroy(){
		try{
			if (sDaoMaster != null) {
				sDaoMaster.getDatabase().close();
				sDaoMaster = null;
				sDaoSession = null;
			}
			if (sDevOpenHelper != null) {
				sDevOpenHelper.close();
				sDevOpenHelper = null;
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first of ISO-8859-1, GB2312, GBK and UTF-8 that encodes the
	 * string without loss, or an empty string.
	 */
    public static String getEncoding(String str) {
    	// The order matters because plain ASCII text round-trips in every one of these charsets.
    	// "abc" therefore returns "ISO-8859-1", while Chinese text first succeeds at GB2312 or
    	// GBK.
    	String encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception) {
        }
        encode = "GB2312";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception1) {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception2) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception3) {
        }
    
        // Reached when none of the four charsets reproduces the string exactly.
        return "";
    }
    
    /**
     * Returns the installed package's version code, or 0 if the lookup throws.
     */
    public static int getAppVersionCode(Context context) {
    	int verCode=0;
    	String pkName = context.getPackageName();
    	try {
			verCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		}catch (Exception e) {
			LogUtil.logLong("getAppVersionCode Exception:"+e);
		}
		return verCode;
	}
    
    /**
     * Reads the version code from an APK file that is not installed; returns 0 when the archive
     * cannot be read.
     */
    public static int getAppVersionCode(Context context,String apkPath) {
    	
    	int verCode=0;
    	PackageInfo info   =  context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
   	    if (info!=null) {
   	    	verCode=info.versionCode;;
   	    }
    	
		return verCode;
	}
    
    /**
     * Returns the installed version name, or "" if the lookup throws.
     */
    public static String getAppVersionName(Context context) {
    	String verCode="";
    	String pkName = context.getPackageName();
    	try {
    		verCode = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
    	}catch (Exception e) {
    		LogUtil.logLong("getAppVersionName Exception:"+e);
    	}
		return verCode;
	}
    
    /**
     * Gives v focus, including in touch mode, before asking for the keyboard. Nothing happens when
     * v is null.
     */
    public static void showInput(Activity act, View v) {
    	if (v != null) {  
            v.setFocusable(true);  
            v.setFocusableInTouchMode(true);  
            v.requestFocus();  
            v.requestFocusFromTouch();  
            InputMethodManager inputManager =(InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);  
            // toggleSoftInput shows the keyboard when hidden, but hides it if it is already
            // showing.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    /**
     * Hides the keyboard only when the activity has a focused view, because its window token is
     * needed.
     */
    public static void hideInput(Activity act) {
        InputMethodManager inputManager = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        View current = act.getCurrentFocus();
        if (current != null) {  
        	inputManager.hideSoftInputFromWindow(current.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        }

    }
    
    /**
     * Opens the APK with the package installer through a file URI. NEW_TASK is set because the
     * Application context starts it.
     */
    public static void installApk(String apkPath) {  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");  
        // Depends on sInstance, which the constructor sets when the Application is created.
        InvoiceApp.sInstance.startActivity(intent);  
    }  
    
    /**
     * Left-pads the digits with zeros to 12 and joins them in pairs with colons; for example,
     * "12345678901" gives "01:23:45:67:89:01". Null or input longer than 12 returns null.
     */
    public static String phone2mac(String source) {
    	String ret  = null;
    	if (source!=null && source.length()<=12) {
    		for (int k=12-source.length();k>0;k--) {
    			source = "0"+source;
    		}
    		ret = "";
    		// The last pair (i == 10) gets no trailing colon, so the result is always 17
    		// characters.
    		for (int i=0;i<12;i+=2) {
    			if (i==10) {
    				ret = ret+source.substring(i, i+2);
    			} else {
	    			ret = ret+source.substring(i, i+2) +":";
    			}
    		}
    		LogUtil.logLong("phone2mac:"+source+" "+ret);
    	}
    	return ret;
    }

}
