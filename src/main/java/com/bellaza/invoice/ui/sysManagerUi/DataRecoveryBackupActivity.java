/*
 * Lets the user back up data to a USB drive or restore it from one, guarding each action with a
 * confirmation dialog whose buttons go to the backup and restore listener classes. Each click
 * first checks that USB storage is present; a restore also requires StorageUtil.backupDir to
 * exist, otherwise a toast says what is missing.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.print.StorageUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

import java.io.File;

public class DataRecoveryBackupActivity extends BaseBackActivity implements View.OnClickListener {
	private Button backupButton;
	private Button restoreButton;

	/**
	 * Replaces the base version with a short plain toast shown from this activity.
	 */
	@Override
	public void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.data_recovery_layout);
		backupButton = (Button)findViewById(R.id.btn_data_backup);
		restoreButton = (Button)findViewById(R.id.btn_data_recovery);
		backupButton.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DialogBuilder dialog = new DialogBuilder(this);
		if (StorageUtil.isUsbAvailable()) {
			// Any click that is not the backup button is treated as a restore, since only these
			// two buttons use this listener.
			if (v == backupButton) {
				dialog.setTitle("数据备份");
				dialog.setMessage(" 数据备份过程中请勿断开电源、关机或拔插U盘！");
				dialog.setPositiveButton("确定", new BackupConfirmListener(this, dialog));
				dialog.setNegativeButton("取消", new BackupDismissListener(this, dialog));
				dialog.show();
			}
			else {
				File backupFileDir = new File(StorageUtil.backupDir);
				if (backupFileDir.exists()) {
					dialog.setTitle("数据恢复");
					dialog.setMessage(" 数据恢复过程中请勿断开电源、关机或拔插U盘！");
					dialog.setPositiveButton("确定", new RestoreClickListener(this, dialog));
					dialog.setNegativeButton("取消", new BackupCancelListener(this, dialog));
					dialog.show();
				}
				else {
					showToast("没有查找到数据备份文件");
				}
			}
		}
		else {
			showToast("请插入USB");
		}
	}
}
