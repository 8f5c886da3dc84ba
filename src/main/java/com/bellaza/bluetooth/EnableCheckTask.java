/*
 * Starts discovery on the UI thread, waits in the background for the user's choice or the end of
 * the scan, then reacts on the UI thread. The background step returns 1 when Bluetooth is off,
 * which shows a dialog offering to enable it. Otherwise it returns 2 after waiting, and the
 * activity closes only if a device tap set connecting.
 */
package com.bellaza.bluetooth;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.bellaza.invoice.ui.view.DialogBuilder;

class EnableCheckTask extends AsyncTask{

    final BluDiscoveryActivity activity;

    EnableCheckTask(BluDiscoveryActivity activity) {
        this.activity = activity;
    }

    protected Integer checkAdapter(String... url)
    {
        if (activity.bluetoothAdapter.isEnabled())
        {
            // Polls every 150 ms for at most 30000 ms, about 200 passes, and stops early once
            // finished, connecting or searchStarted is set; every exit returns 2.
            int iTemp = 30 * 1000;

            while ((iTemp > 0) && (!activity.finished))
            {
                if (activity.connecting)
                    return 2;
                if (activity.searchStarted)
                    return 2;
                iTemp -= 150;
                SystemClock.sleep(150);
            }
            return 2;

        }
        else {
            return 1;
        }
    }

    public void handleResult(Integer result) {

        // Discovery is stopped for both results before acting on them.
        if (activity.bluetoothAdapter.isDiscovering())
            activity.bluetoothAdapter.cancelDiscovery();

        if (2 == result) {
            if (activity.connecting) {
                activity.setResult(Activity.RESULT_OK, activity.resultIntent);
                activity.finish();
            }
        } else if (1 == result) {
            DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setTitle("蓝牙设备启动");
            dialog.setMessage("蓝牙未开启");
            dialog.setPositiveButton("确定", new EnableDialogListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return checkAdapter((String[]) objects);
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    @Override
    public void onPreExecute() {

        activity.startSearch();
    }

    public void onProgress(String ... values) {
    }

    @Override
    public void onProgressUpdate(Object... values) {
        onProgress((String[]) values);
    }
}
