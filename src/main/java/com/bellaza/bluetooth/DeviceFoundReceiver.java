/*
 * Records each device reported by a discovery broadcast as a table of string fields, keyed by the
 * device address in activity.foundDevices, then asks the activity to redraw its list. A device
 * seen again replaces its earlier entry, so RSSI and bond state reflect the latest report.
 */
package com.bellaza.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellaza.invoice.R;
import com.bellaza.invoice.print.LogUtil;

import java.util.Hashtable;

class DeviceFoundReceiver extends BroadcastReceiver {
    final BluDiscoveryActivity activity;

    DeviceFoundReceiver(BluDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // DeviceItemClickListener reads these keys back later. BOND holds a localized label,
        // bonded when the state is 12 (BluetoothDevice.BOND_BONDED).
        Hashtable<String, String> hash = new Hashtable<String, String>();

        LogUtil.logLong(">>Scan for Bluetooth devices");
        // 搜索到设备后执行，通知主界面程序刷新界面
        // 用来获得设备的名字和蓝牙地址
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        Bundle b = intent.getExtras();

        // 设备的信号强度
        String RSSI = String.valueOf(b.get(BluetoothDevice.EXTRA_RSSI));
        hash.put("RSSI", RSSI);

        // 如果名字为空的时候用"Null"替换名字
        if (device.getName() == null)
            hash.put("NAME", "Null");
        else
            hash.put("NAME", device.getName());
        String COD = String.valueOf(b.get(BluetoothDevice.EXTRA_CLASS));
        hash.put("COD", COD);

        // 设备绑定状态
        if (device.getBondState() == 12)
            hash.put("BOND", activity.getString(R.string.bonded));
        else
            hash.put("BOND", activity.getString(R.string.not_bonded));

        // String.valueOf turns a missing extra into the text null, which is stored as -1.
        String deivceType = String.valueOf(b.get("android.bluetooth.device.extra.DEVICE_TYPE"));
        if (!deivceType.equals("null"))
            hash.put("DEVICE_TYPE", deivceType);
        else
            hash.put("DEVICE_TYPE", "-1");

        activity.foundDevices.put(device.getAddress(), hash);

        activity.refreshDeviceList();
    }
}
