/*
 * Reports whether the mount at /mnt/usb_storage/ exists and can be read and written, and how many
 * bytes are free on it.
 */
package com.bellaza.invoice.print;

import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    /**
     * Help and backup directories sit under the same mount, and any caller can reassign these
     * public fields.
     */
    public static String helpDir = "/mnt/usb_storage/cv/help/";
    public static String backupDir = "/mnt/usb_storage/cv/backup/";
    public static long getUsbAvailableSize() {
        long rtn = 0;
        if(isUsbAvailable()) {
            String path = "/mnt/usb_storage/";
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSizeLong();
            long blocks = fs.getAvailableBlocksLong();
            // Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give
            // 4,096,000. When the mount is not usable the result stays 0.
            rtn = blocks*blockSize;
        }
        return rtn;
    }

    public static boolean isUsbAvailable() {
        boolean rtn = false;
        File file = new File("/mnt/usb_storage/");
        if(file != null && file.exists() && file.canRead() && file.canWrite()) {
            rtn = true;
        }
        return rtn;
    }
}
