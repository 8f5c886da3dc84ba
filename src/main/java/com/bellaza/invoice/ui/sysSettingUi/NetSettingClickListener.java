/*
 * Handles the save and restore buttons of the network settings tab. Save checks the three fields
 * and the port, then opens a confirmation dialog with NetSaveConfirmListener and
 * NetSaveCancelListener. Restore opens a dialog wired to the restore listeners. Each listener gets
 * this object and reaches the tab through netSettingTab.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.view.DialogBuilder;

class NetSettingClickListener implements View.OnClickListener {
	final NetSettingTab netSettingTab;

	NetSettingClickListener(NetSettingTab tab) {
		netSettingTab = tab;
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.btn_net_setting_save:
			String  server = netSettingTab.serverEdit.getEditableText().toString(),
				port = netSettingTab.portEdit.getEditableText().toString(),
				accessUrl = netSettingTab.urlEdit.getEditableText().toString();
			// The checks run in the order server, port, access URL, and the first empty field gets
			// its own toast.
			if ( 0 == server.length() ) {
				netSettingTab.showToast( "请输入服务器地址" );
				return;
			}
			if ( 0 == port.length() ) {
				netSettingTab.showToast( "请输入端口地址" );
				return;
			}
			if ( 0 == accessUrl.length() ) {
				netSettingTab.showToast( "请输入抄报地址" );
				return;
			}
			int portNum;
			try {
				portNum = Integer.parseInt( port );
			} catch ( NumberFormatException e ) {
				netSettingTab.showToast( "设置端口号不合法，请检查" );
				return;
			}
			// A port above 65535, such as 70000, is rejected; the raw port string, not portNum, is
			// what gets saved.
			if ( portNum > 65535 ) {
				netSettingTab.showToast( "设置端口号不合法，大于65535，请检查");
				return;
			}
			// The checked strings are captured now, so edits made while the dialog is open don't
			// change what is saved.
			DialogBuilder db = new DialogBuilder( netSettingTab );
			db.setTitle( "确定保存" );
			db.setMessage( "确定修改网络配置，请确定所设参数正确，否则会影响到开票系统网络业务" );
			db.setPositiveButton( "确定", new NetSaveConfirmListener( this,server,port,accessUrl,db ) );
			db.setNegativeButton( "取消", new NetSaveCancelListener( this,db ) );
			db.show();
			break;

		case R.id.btn_net_setting_restore:
			DialogBuilder dr = new DialogBuilder( netSettingTab );
			dr.setTitle( "确定恢复" );
			dr.setMessage( "确定恢复成上次配置" );
			dr.setPositiveButton( "确定", new NetRestoreConfirmListener( this,dr ) );
			dr.setNegativeButton( "取消", new NetRestoreCancelListener( this,dr ) );
			dr.show();
			break;
		}
	}

}
