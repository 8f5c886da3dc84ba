/*
 * Screen that checks mail settings by sending a test message. The user fills in user name,
 * password, server and port; the "测试发送" action validates them, copies them into instance fields
 * and runs MailSendTask on the app thread pool behind a blocking loading dialog. sendTestMail
 * builds its configuration from those fields, so they must be set before the task runs. handler9
 * wraps a MailHandler bound to this activity.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Build;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.mail.MailConfig;
import com.bellaza.mail.MailSender;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;

//邮件发送测试
public class MailSettingTab extends BaseBackActivity {
	private String username = "";
	private String password = "";
	private String server = "";
	private String port = "";
	private Button sendButton = null;
	EditText userEdit;
	EditText passwordEdit;
	EditText serverEdit;
	EditText portEdit;
	String tip = "";
	Handler handler9;

	public MailSettingTab() {
		// The Handler is tied to the looper of the thread that constructs the activity.
		handler9 = new Handler(new MailHandler(this));
	}

	@Override
	protected void initView() {
		setContentView(R.layout.tab_mail_set);
		bindViews();
		bindSendButton();
	}

	private void bindViews() {
		sendButton = (Button) findViewById(R.id.send_mail_set);
		userEdit = (EditText) findViewById(R.id.user_mail_set);
		passwordEdit = (EditText) findViewById(R.id.password_mail_set);
		serverEdit = (EditText) findViewById(R.id.server_mail_set);
		portEdit = (EditText) findViewById(R.id.port_mail_set);
	}

	private void bindSendButton() {
		MailClickListener mcl = new MailClickListener(this);
		sendButton.setOnClickListener(mcl);
	}

	/**
	 * Authenticated send whose sender and recipient are both the entered user name, so the test
	 * message goes back to the same mailbox; the return value is MailSender.sendMail's result.
	 */
	final boolean sendTestMail() {
		boolean result = false;
		MailConfig config = new MailConfig();

		config.setServerHost(server);//server
		config.setServerPort(port);//port
		config.setAuth(true);

		config.setUserName(username);
		config.setPassword(password);
		config.setFromAddress(username);
		config.setToAddress(username);
		config.setSubject("邮件发送测试");
		config.setContent("邮件发送测试");
		MailSender ms = new MailSender();
		result = ms.sendMail(config);
		return result;
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// Id 1 is Menu.FIRST, the item added in onCreateOptionsMenu.
		case 1:// 测试发送
			boolean onlyData = InvoiceApp.bOnlyUi;
			// With no network, only a toast is shown and the superclass still handles the item.
			if (!InvoiceApp.netState) {
				this.showToast("当前无网络连接");
				break;
			}
			this.server = this.serverEdit.getText().toString();
			this.port = this.portEdit.getText().toString();
			this.username = this.userEdit.getText().toString();
			this.password = this.passwordEdit.getText().toString();
			// Fields are checked in order and only the first empty one is reported; with both user
			// and password empty, only the user-name toast appears.
			if (username.length() == 0)
				this.showToast("请输入邮箱用户名");
			else if (password.length() == 0)
				this.showToast("请输入密码");
			else if (server.length() == 0)
				this.showToast("请输入发送服务器");
			else if (port.length() == 0)
				this.showToast("请输入端口号");
			else {
				// Not cancelable, so the user cannot act until the task dismisses it.
				this.showLoadingDialog(this, "邮件发送中...", false, false);
				MailSendTask mailTask = new MailSendTask(this);
				InvoiceApp.catcheThreadPool.execute(mailTask);
			}

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.FIRST, Menu.FIRST, 1, "测试发送");
		if (Build.VERSION.SDK_INT >= 14) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

}
