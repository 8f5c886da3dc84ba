/*
 * Shows the installed version name and, through an update button, starts an Umeng update check.
 * Both update methods reset UmengUpdateAgent to defaults and apply the same options before
 * forceUpdate; only checkUpdate also registers AppUpdateListener and shows a loading dialog.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;
import com.umeng.update.UmengUpdateAgent;

public class AppUpdateTab extends BaseBackActivity {

    private Button updateButton;
    Handler handler8 = null;
    boolean checkingUpdate = false;
    boolean dialogShown = false;
    boolean updating = false;

    /**
     * Needs no AppUpdateTab instance, so any Activity can start a check with these options.
     */
    public static void startUpdate(final Activity context) {
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setRichNotification(true);
        UmengUpdateAgent.setSlotId("YOUR_UMENG_SLOT_ID");
        UmengUpdateAgent.forceUpdate(context);
    }

    private void initHandler() {
        handler8 = new Handler();
    }

    /*do nothing*/
    private void initViews() {
    }

    public String getVersionName() {
        String versionName;
        try {
            // If the package lookup fails, the name falls back to "", so the label only gains a
            // trailing newline.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    @Override
    protected void initData() {
        setContentView(R.layout.app_update_layout);
        ((TextView)findViewById(R.id.factory_info)).append("\n" + getVersionName());
        updateButton = (Button)findViewById(R.id.factory_confirm);
        updateButton.setOnClickListener(new AppUpdateClickListener(this));
        initViews();
        initHandler();
    }

    public void checkUpdate(final Activity context) {
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setRichNotification(true);
        UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));
        UmengUpdateAgent.setSlotId("YOUR_UMENG_SLOT_ID");
        showLoadingDialog(this, "检测新版本...", false, false);
        UmengUpdateAgent.forceUpdate(context);
    }

    @Override
    protected void initView() {}

    @Override
    protected void onResume() {
        super.onResume();
    }

}
