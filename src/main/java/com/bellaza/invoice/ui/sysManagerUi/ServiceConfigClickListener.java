/*
 * Handles the save and restore buttons of the service-provider settings screen. Save reads the
 * three edit fields and checks them in order: server, port, access URL, then port range. It shows
 * a toast for the first failure, and opens a confirmation dialog wired to SaveConfigListener and
 * ConfigCancelListener only when all checks pass. Restore opens a dialog wired to
 * RestoreConfirmListener and RestoreCancelListener. Each listener receives this object as its
 * owner so it can reach the activity.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.view.DialogBuilder;

class ServiceConfigClickListener implements View.OnClickListener {

    final ServiceProviderCfgActivity activity;

    ServiceConfigClickListener(final ServiceProviderCfgActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two buttons match no case and do nothing.
        switch(v.getId()) {
            case R.id.service_config_save: {
                String server = activity.serverEdit.getEditableText().toString();
                String port = activity.portEdit.getEditableText().toString();
                String accessUrl = activity.accessUrlEdit.getEditableText().toString();
                if(server.length() == 0) {
                    activity.showToast("请输入服务器地址");
                } else if(port.length() == 0) {
                    activity.showToast("请输入端口地址");
                } else if(accessUrl.length() == 0) {
                    activity.showToast("请输入抄报地址");
                } else if(isPortTooLarge(port)) {
                    activity.showToast("设置端口号不合法，大于65535，请检查");
                } else {
                    DialogBuilder builder = new DialogBuilder(activity);
                    builder.setTitle("确定保存");
                    builder.setMessage("确定修改网络配置，请确定所设参数正确，否则会影响到开票系统网络业务");
                    // The values read now are handed to the listener, so edits made while the
                    // dialog is open are not saved.
                    builder.setPositiveButton("确定", new SaveConfigListener(this, server, port, accessUrl,builder));
                    builder.setNegativeButton("取消", new ConfigCancelListener(this, builder));
                    builder.show();
                }
                break;
            }
            case R.id.service_config_restore: {
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setTitle("确定恢复");
                builder.setMessage("确定恢复成上次配置");
                builder.setPositiveButton("确定", new RestoreConfirmListener(this, builder));
                builder.setNegativeButton("取消", new RestoreCancelListener(this, builder));
                builder.show();
                break;
            }
        }
    }

    /**
     * Returns true for numbers above 65535 and also for anything Integer.parseInt rejects. For
     * example, "70000", "80a" and "99999999999" all get the out-of-range toast, while "8080"
     * passes.
     */
    private static boolean isPortTooLarge(String port) {
        try {
            return Integer.parseInt(port) > 65535;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
