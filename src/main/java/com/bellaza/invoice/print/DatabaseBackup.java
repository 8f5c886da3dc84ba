/*
 * Copies the app's databases, shared preferences and setting folder to a USB drive and back, and
 * can delete the local databases and preferences. The constructor decides whether backup is
 * possible by checking that USB storage is present, that a source exists and that there is enough
 * free space, and then derives every USB target path. doBackup honours that decision, but
 * restoreAll and resetData do not check it. Every copy goes through copyWithMessages, which
 * reports the outcome as a toast.
 */
package com.bellaza.invoice.print;

import android.content.Context;
import android.widget.Toast;

import com.bellaza.invoice.main.InvoiceApp;

import java.io.File;
import java.io.IOException;

/**
 * 备份数据库.
 */
public class DatabaseBackup {
	private String appDataDir;
	private String prefsDir;
	private String dbDir;
	private String usbRootDir;
	private String usbDbBackupDir;
	private String usbPrefsBackupDir;

	private Context context;
	/**
	 * Cleared when no USB is detected, when none of the sources exists, or when the drive lacks
	 * space; doBackup does nothing while it is false.
	 */
	boolean backupEnabled = true;
	static String internalDbDir = "data/data/com.bellaza.invoice/databases/";
	/** The app's setting folder (InvoiceApp.saveInform), as it stands when the backup is made. */
	String externalBackupDir = InvoiceApp.ITEM_SETTING_DIR;

	public DatabaseBackup(Context context) {
		this.context = context;

		appDataDir = "/data/data/" + context.getPackageName();
		prefsDir = appDataDir	+ "/shared_prefs";
		dbDir = appDataDir	+ "/databases";


		if (StorageUtil.isUsbAvailable()) {
			usbRootDir = StorageUtil.backupDir;
			File prefsFile = new File(prefsDir);
			File dbFile = new File(dbDir);
			File externalFile = new File(externalBackupDir);
			backupEnabled = false;
			// Backup is enabled when any of the three source directories exists and the USB
			// drive has enough free space for them.
			if (prefsFile.exists() || dbFile.exists() || externalFile.exists() ){
				backupEnabled = true;
				long prefsFileSize = FileUtil.getSize(prefsFile);
				long dbFileSize = FileUtil.getSize(dbFile);
				long externalFileSize = FileUtil.getSize(externalFile);
				long fileSize = prefsFileSize + dbFileSize + externalFileSize;
				// Divides the summed sizes by 1024*1024 with integer division, so a total of
				// 2621440 counts as 2 and anything below 1048576 counts as 0, before comparing
				// with getUsbAvailableSize.
				fileSize = fileSize / (1024 * 1024);
				long freeSpace = StorageUtil.getUsbAvailableSize();
				if (freeSpace < fileSize) {

					Toast.makeText(context, "U盘空间不够" + (fileSize - freeSpace) + "M,无法备份",
							Toast.LENGTH_SHORT).show();
					backupEnabled = false;
				}
                LogUtil.logLong("DATABASES:" + dbDir + " BACKUP_DATABASES:" + usbDbBackupDir + " freeSpace:" + freeSpace +" file size:" + fileSize);
			}

		} else {
			Toast.makeText(context, "没有检测到USB，无法备份", Toast.LENGTH_SHORT)
					.show();
			backupEnabled = false;
		}


		// Target paths are built by plain concatenation after the checks, with no separator
		// inserted between usbRootDir and the package name.
		usbRootDir = usbRootDir + context.getPackageName();
		usbDbBackupDir = usbRootDir + "/databases";
		usbPrefsBackupDir = usbRootDir + "/shared_prefs";

	}

	private final void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private final boolean deleteWithToast(String file, String failedMsg){
		// The delete result is not checked and true is always returned, so both deletions in
		// resetData run and both toasts appear.
		FileUtil.delete(file);
		showToast(failedMsg);
		return true;
	}

	private final boolean copyWithMessages(String src, String dest, String successMsg, String failedMsg){
		try {
			File srcFile = new File(src);
			// A missing source returns false without showing any toast.
			if (!srcFile.exists()){
				return false;
			}
			File destFile = new File(dest);
			FileUtil.copy(srcFile, destFile);
		} catch (IOException e) {
			e.printStackTrace();
            LogUtil.logLong("failedMsg:" + e);
			if (failedMsg != null)
				showToast(failedMsg);
			return false;
		}
        LogUtil.logLong("successMsg:" + successMsg);
        if (successMsg != null)
            showToast(successMsg);
		return true;
	}

	private boolean backupDatabase() {
		return copyWithMessages(dbDir, usbDbBackupDir, "备份数据库文件成功:" + usbDbBackupDir , "备份数据库文件失败");
	}

	private boolean backupPrefs() {
		return copyWithMessages(prefsDir, usbPrefsBackupDir, "备份APP配置文件成功:" + usbPrefsBackupDir , "备份APP配置文件失败");
	}

	private boolean restoreDatabase() {
		return copyWithMessages(usbDbBackupDir, dbDir, "恢复数据库文件成功" , "恢复数据库文件失败");
	}

	private boolean restorePrefs() {
		return copyWithMessages(usbPrefsBackupDir, prefsDir, "恢复APP配置文件成功" , "恢复APP配置文件失败");
	}

	public void backupCrvtConfig(){
		if (new File(externalBackupDir).exists()){
			copyWithMessages(externalBackupDir, usbRootDir+"/crvt" , "备份配置文件成功" , "备份配置文件失败");
		}
	}
	public void restoreCrvtConfig(){
		File usbDir = new File(usbRootDir+"/crvt");
		File externalFile = new File(externalBackupDir);
		// Creates the target folder readable, writable and executable by everyone before restoring
		// into it, even when the USB drive holds no copy.
		if (!externalFile.exists()){
			externalFile.mkdir();
			externalFile.setReadable(true, false);
			externalFile.setExecutable(true, false);
			externalFile.setWritable(true, false);
		}
		if (usbDir.exists()){
			copyWithMessages(usbRootDir+"/crvt", externalBackupDir , "恢复配置文件成功" , "恢复配置文件失败");
		}
	}

	public boolean doBackup() {
        LogUtil.logLong("doBackup:" + backupEnabled);
		if (backupEnabled) {
			// The results of the preferences and setting-folder copies are ignored; only the
			// database copy decides the return value.
			backupPrefs();
			backupCrvtConfig();
			return backupDatabase();
		}
		return false;
	}

	public boolean resetData() {
		return deleteWithToast(dbDir, "刪除数据库") && deleteWithToast(prefsDir, "恢復初始化成功");
	}

	public boolean restoreAll(){
		// Restore runs in the same order as backup and is not gated by backupEnabled; only
		// restoreDatabase decides the result.
		restorePrefs();
		restoreCrvtConfig();
		return restoreDatabase();
	}

}
