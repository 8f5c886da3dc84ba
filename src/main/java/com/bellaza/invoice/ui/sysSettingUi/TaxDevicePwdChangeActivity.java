package com.bellaza.invoice.ui.sysSettingUi;

import android.app.Fragment;

import com.bellaza.invoice.R;
import com.bellaza.invoice.fragment.PwdChangeFragment;
import com.bellaza.invoice.main.BaseBackActivity;

/**
 * Hosts the tax-device fragment that the "item" extra names by class (Settings: the CA PIN, the
 * tax-device PIN, device info, offline info). Any other value, such as the operator JSON sent by
 * the menu's certificate-password prompt, opens the CA PIN change.
 */
public class TaxDevicePwdChangeActivity extends BaseBackActivity {

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_container);
		String item = getIntent().getStringExtra("item");
		Fragment fragment = item != null && item.startsWith(PwdChangeFragment.class.getPackage().getName() + ".")
				? Fragment.instantiate(this, item) : new PwdChangeFragment();
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

}
