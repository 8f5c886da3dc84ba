/*
 * Builds the settings screen from two icon menus and checks each tap on the system menu against
 * the operator's rights in InvoiceApp.curAuth. Labels and icons are parallel arrays given to
 * SettingsMenuAdapter, so entry i of one belongs with entry i of the other. onItemClick maps each
 * position to an intent and a right check. If the check fails it shows a dialog that names the
 * row, and the last row asks to confirm logout instead.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.ChangePasswordFragment;
import com.bellaza.invoice.fragment.OfflineInfoFragment;
import com.bellaza.invoice.fragment.PwdChangeFragment;
import com.bellaza.invoice.fragment.TaxDeviceFragment;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.sysManagerUi.DataRecoveryBackupActivity;
import com.bellaza.invoice.ui.sysManagerUi.InvoiceOperatorManagerActivity;
import com.bellaza.invoice.ui.sysManagerUi.ServiceProviderCfgActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * Settings hub. The first list holds the everyday rows, in the order SettingsMenuItemClickListener
 * switches on. The second list holds the system screens; each is gated by its right in the
 * operator's role, and the last row logs out.
 */
public class Settings extends BaseBackActivity implements AdapterView.OnItemClickListener {

	private final String[] usualLabels = { "操作日志", "软件升级", "帮助", "企业信息", "打印设置" };
	private final int[] usualIcons = { android.R.drawable.ic_menu_recent_history,
			android.R.drawable.ic_menu_upload, android.R.drawable.ic_menu_help,
			android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_preferences };
	/**
	 * The order here must match the cases in onItemClick: position 0 is operator management and 9,
	 * the default case, is logout; the denial message also reads its label by position.
	 */
	private final String[] otherLabels = { "操作员管理", "网络设置", "邮件设置", "数据备份与恢复",
			"证书口令修改", "税控设备口令修改", "税控设备信息", "离线信息", "服务商配置", "退出登录" };
	private final int[] otherIcons = { android.R.drawable.ic_menu_myplaces,
			android.R.drawable.ic_menu_share, android.R.drawable.ic_dialog_email,
			android.R.drawable.ic_menu_save, android.R.drawable.ic_lock_lock,
			android.R.drawable.ic_lock_lock, android.R.drawable.ic_menu_view,
			android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_share,
			android.R.drawable.ic_lock_power_off };

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_settings);
		ListView usualList = (ListView) findViewById(R.id.list_usua);
		usualList.setAdapter(new SettingsMenuAdapter(this, usualLabels, usualIcons));
		// The everyday list gets its own listener; only the system list is handled by this
		// activity's onItemClick.
		usualList.setOnItemClickListener(new SettingsMenuItemClickListener(this));
		ListView otherList = (ListView) findViewById(R.id.list_other);
		otherList.setAdapter(new SettingsMenuAdapter(this, otherLabels, otherIcons));
		otherList.setOnItemClickListener(this);
	}

	/** TaxDevicePwdChangeActivity showing the named fragment. */
	private Intent fragmentIntent(Class<?> fragment) {
		// The fragment's fully qualified class name goes in the "item" extra, and
		// TaxDevicePwdChangeActivity instantiates the fragment from that name.
		return new Intent(this, TaxDevicePwdChangeActivity.class).putExtra("item", fragment.getName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AuthFlags auth = InvoiceApp.curAuth;
		Intent intent = null;
		// Starts true, so rows without a right check, such as mail settings at position 2, always
		// open.
		boolean allowed = true;
		switch (position) {
		case 0:
			allowed = auth.isOperatorSet();
			intent = new Intent(this, InvoiceOperatorManagerActivity.class);
			break;
		case 1:
			allowed = auth.isNetSet();
			intent = new Intent(this, NetSettingTab.class);
			break;
		case 2:
			intent = new Intent(this, MailSettingTab.class);
			break;
		case 3:
			allowed = auth.isBackup();
			intent = new Intent(this, DataRecoveryBackupActivity.class);
			break;
		case 4:
			allowed = auth.isPwdSet();
			intent = fragmentIntent(PwdChangeFragment.class);
			break;
		case 5:
			allowed = auth.isPwdSet();
			intent = fragmentIntent(ChangePasswordFragment.class);
			break;
		case 6:
			allowed = auth.isReadStatus();
			intent = fragmentIntent(TaxDeviceFragment.class);
			break;
		case 7:
			allowed = auth.isReadStatus();
			intent = fragmentIntent(OfflineInfoFragment.class);
			break;
		case 8:
			allowed = auth.isNetSet();
			intent = new Intent(this, ServiceProviderCfgActivity.class);
			break;
		// Any position past 8 lands here, and with ten rows only position 9, the logout row, does;
		// it returns before the right check, so logout needs no right.
		default:
			DialogBuilder logout = new DialogBuilder(this);
			logout.setTitle("退出登录");
			logout.setMessage("确定退出当前操作员？");
			logout.setPositiveButton("确定", new RestartHomeClickListener(this, logout));
			logout.setNegativeButton("取消", new DialogCloseListener(this, logout));
			logout.show();
			return;
		}
		if (!allowed) {
			DialogBuilder denied = new DialogBuilder(this);
			denied.setTitle("提示");
			// Example: tapping position 3 without the backup right shows "当前操作员没有数据备份与恢复权限".
			denied.setMessage("当前操作员没有" + otherLabels[position] + "权限");
			denied.setPositiveButton("确定", new DialogDismissListener(this, denied));
			denied.show();
			return;
		}
		startActivity(intent);
	}
}
