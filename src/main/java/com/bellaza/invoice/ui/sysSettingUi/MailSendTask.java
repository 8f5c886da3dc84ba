package com.bellaza.invoice.ui.sysSettingUi;

/**
 * Sends mail off the UI thread, then passes the result message to the tab's handler.
 */
class MailSendTask implements Runnable {
	final MailSettingTab mailTab;

	MailSendTask(MailSettingTab tab) {
		mailTab = tab;
	}

	@Override
	public void run() {
		boolean isSuccess;
		isSuccess = mailTab.sendMail();
		if ( isSuccess ) {
			mailTab.resultMessage = "邮件发送成功";
		} else {
			mailTab.resultMessage = "邮件发送失败";
		}
		mailTab.handler.sendEmptyMessage( 1 );
	}

}
