/*
 * Sends a test mail off the UI thread, sets mailTab.tip to a success or failure message before
 * signalling handler9, so the tip is set before it is read.
 */
package com.bellaza.invoice.ui.sysSettingUi;

class MailSendTask implements Runnable {
	final MailSettingTab mailTab;

	MailSendTask(MailSettingTab tab) {
		mailTab = tab;
	}

	@Override
	public void run() {
		boolean isSuccess;
		isSuccess = mailTab.sendTestMail();
		if ( isSuccess ) {
			mailTab.tip = "邮件发送成功";
		} else {
			mailTab.tip = "邮件发送失败";
		}
		mailTab.handler9.sendEmptyMessage( 1 );
	}

}
