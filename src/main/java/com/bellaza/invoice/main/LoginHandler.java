/*
 * Handles LoginActivity's messages. Message 1 closes the loading dialog and marks serial init
 * done. Message 2 offers a printer-not-ready retry. Message 3 warns that printer status suggests
 * an interrupted upgrade and offers the upgrade screen. Message 4 changes the loading dialog text.
 */
package com.bellaza.invoice.main;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity act){
		activity = act;
	}
	
	 @Override
	 public void handleMessage(Message msg) {
         switch (msg.what) {
         case 1:
        	 activity.dismissLoadingDialog();
			 InvoiceApp.bSerialInitOk = true;
              break;
         case 2:
         {
        	 final DialogBuilder dialog = new DialogBuilder(activity);
				dialog.setTitle("提示信息");
				dialog.setMessage("打印机未就绪，是否重试!");
				dialog.setNegativeButton("取消",
				new DialogDismissClickListener(this, dialog));
				dialog.setPositiveButton("确定", 
						new PrintInitClickListener(this, dialog));	
				dialog.show();
         }
        	 break;
         case 3: 
         {
        	 final DialogBuilder dialog = new DialogBuilder(activity);
				dialog.setTitle("打印机状态-APP错误");
				dialog.setMessage("打印机状态异常，是否升级过程中，打印机升级中断？");
				dialog.setPositiveButton("确定",
						new UpgradeClickListener(this,dialog));
				dialog.setNegativeButton("取消", 
						new SerialInitClickListener(this,dialog));
				dialog.show();
				LogUtil.logLong("mcu app err");
         }
        	 break;
         case 4:
        	 activity.updateDialogMessage(activity, "检查打印机设置...");
        	 break;
         default:
        	 break;
         }
         super.handleMessage(msg);
	 }
}
