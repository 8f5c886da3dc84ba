/*
 * Login screen that, when its view is built, makes sure the database holds the rows the login flow
 * needs. It loads the stored password row, seeds a default operator and two authority records when
 * those lists are empty, then shows LoginAccountFragment. It also offers an account dropdown and a
 * first-login step. That step derives server settings from the tax authority code and asks about a
 * password. It handles results from screens opened with requestCodeFirst or requestCodeSecond, and
 * LoginHandler posts status and retry dialogs onto it.
 */
package com.bellaza.invoice.main;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyAuthItem;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.TaxRegionCodes;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.base.NetSetting;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.google.gson.Gson;

import java.util.List;

public class LoginActivity extends BaseBackActivity{
	FragmentManager fragmentManager = null;
	
	EditText accountEdit =  null;
	EditText passwordEdit =  null;
	DbService dbService = null;
    PwdItem pwdItem;
	List<KpyAuthItem> kpyAuthList = null;
	
	int errorCount =  0;
	CheckBox checkBox;
	/**
	 * Set by initFirstLogin when the password prompt is shown, and cleared when the
	 * requestCodeFirst result comes back.
	 */
	boolean firstLoginPending = false;
	Intent pendingIntent;
	int stateCode = 0;
	
	/**
	 * Request codes matched in onActivityResult. UpgradeClickListener launches with
	 * requestCodeSecond, so the two values must stay distinct.
	 */
	final int requestCodeFirst = 1;
	final int requestCodeSecond = 2;
	
	private  static int retryCount2 = 0;
	private  static boolean autoLoginEnabled = true;
	private static int defaultKpyId = 1;
	
	/**
	 * Created with the activity itself, which Android builds on the main thread. The handler is
	 * therefore bound to that thread's Looper, and LoginHandler builds its dialogs there.
	 */
	Handler handler4 = new LoginHandler(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
        boolean consumed = false;
        // Back does more than close this screen. It broadcasts "com.bellaza.invoice.finish", and
        // ActivityRestartReceiver answers by setting restartDisabled and bringing
        // InvoicePhoneActivity to the top.
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	Intent intent = new Intent("com.bellaza.invoice.finish");
        	sendBroadcast(intent);
        	finish();
        	// Returning true stops the default back handling, since finish() has already been
        	// called.
        	consumed = true;
        }else {
        	consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Clears FLAG_FULLSCREEN so the status bar shows on this screen, even if the window
			// had that flag set.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logLong("LoginActivity onDestroy:"+this);
	}
	
	
	/**
	 * BaseBackActivity requires these hooks. This screen leaves initData, receiver registration
	 * and unregistration empty.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void registerBroadcastReceiver() {
	}

	@Override
	protected void unregisterBroadcastReceiver() {
	}

	@Override
	protected void initView() {
        dbService = DbService.getInstance(getApplication());
        // Only the first password row is used. With none stored, a toast is shown and pwdItem
        // stays null.
        List<PwdItem> pwdLists = dbService.loadAllPwd();
        if(pwdLists.size()==0){
        	showToast("初始化错误");
        }else{
        	pwdItem = pwdLists.get(0);
        }
        kpyAuthList = dbService.loadAllKpyAuth();
        
        // With no operators in InvoiceApp.listKpy, one default entry is saved to the database and
        // added to that list, so the two stay in step.
        if(InvoiceApp.listKpy.size()==0){
        	KpyItem kpyItem = new KpyItem(Long.valueOf(0), "管理员", "管理员", "", false, "Y","管理权限");
        	dbService.saveKpy(kpyItem);
        	InvoiceApp.listKpy.add(kpyItem);
        }
        
        // An empty authority table gets two records, one with AuthFlags.FULL_AUTH and one with
        // AuthFlags.DEFAULT_AUTH. Each is saved and appended to kpyAuthList.
        if(kpyAuthList.size()==0){
        	KpyAuthItem item = new KpyAuthItem(Long.valueOf(0),"管理权限", AuthFlags.FULL_AUTH, "Y");
        	dbService.saveKpyAuth(item);
        	kpyAuthList.add(item);
        	item = new KpyAuthItem(Long.valueOf(1),"开票权限", AuthFlags.DEFAULT_AUTH, "Y");
        	dbService.saveKpyAuth(item);
        	kpyAuthList.add(item);
        }
        
		// The layout must be set before the fragment transaction, because the fragment replaces
		// the bill_information container inside it.
		setContentView(R.layout.activity_login);
		getFragmentManager().beginTransaction().replace(R.id.bill_information, new LoginAccountFragment(this)).commit();
		LogUtil.logLong("LoginActivity initView:"+this);
	}

	/**
	 * Shows a popup list of accounts under the anchor, as wide as the anchor. The popup takes
	 * focus and accepts outside touches, so a touch outside it closes it.
	 */
	void showDropdown(View anchor) {
	    ListView listView = new ListView(this);
	    AccountListAdapter adapter = new AccountListAdapter(this);
	    listView.setAdapter(adapter);

	    PopupWindow popup = new PopupWindow(listView, anchor.getWidth(), LayoutParams.WRAP_CONTENT); 
	    popup.setFocusable(true);
	    popup.setOutsideTouchable(true);
	    popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	    
	    
	    int[] pos = new int[2];
	    anchor.getLocationOnScreen(pos);
	    
	    // The y offset of -10 pixels lifts the popup slightly over the anchor's bottom edge.
	    popup.showAsDropDown(anchor, 0, -10);

	    listView.setOnItemClickListener(new AccountItemClickListener(this, popup));
	    
	
	}
	
	void hideKeyboard(){   
	    InputMethodManager imm = ( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Without a focused view there is no window token to pass, so the keyboard is left as is.
	    if ( getCurrentFocus()!=null ) {
	            imm. hideSoftInputFromWindow (getCurrentFocus(). getWindowToken(), InputMethodManager. HIDE_NOT_ALWAYS );
	    }
    }
	
	void initFirstLogin(){
		// Runs only while baseInfo reports a first login. The flag is cleared at once, so later
		// calls do nothing.
		if(InvoiceApp.baseInfo.getFirstLogin()){
			firstLoginPending = true;
			
			final DbService dbService = DbService.getInstance(getApplication());
			InvoiceApp.baseInfo.setFirstLogin(false);
			String upInfo = InvoiceConstants.taxAuthorityCode;
			// Server settings change only when the code is non-empty and maps to a host. The host
			// string is split on ':' into server and port; for example "h:8080" gives server "h"
			// and port "8080".
			if(upInfo.length()>0){
				String regionhost = TaxRegionCodes.getPrimaryHostByRegionCode(upInfo);
				if(regionhost.length()>0){
					InvoiceApp.baseInfo.setServer(regionhost.split(":")[0]);
					InvoiceApp.baseInfo.setPort(regionhost.split(":")[1]);
					
					NetSetting netSetting = new NetSetting();
					netSetting.server = InvoiceApp.baseInfo.getServer();
					netSetting.port = InvoiceApp.baseInfo.getPort();
					netSetting.url = InvoiceApp.baseInfo.getAccessUrl();
					// The same server, port and access URL are also saved as JSON under
					// "netSetting".
					String jsonString = new Gson().toJson(netSetting);
					InvoiceApp.saveInform("netSetting", jsonString);
				}
			}
			// This call sits outside the host check, so the cleared first-login flag is persisted
			// even when no host was found.
			dbService.updateBaseInfo(InvoiceApp.baseInfo);
			final DialogBuilder dialog = new DialogBuilder(LoginActivity.this);
			dialog.setTitle("密码设置");
			dialog.setMessage("当前未设置密码，为了您的数据安全请设置密码");
			// The first button hands off to OperatorEditClickListener and the second to
			// MenuNavigateClickListener. Both receive this dialog.
			dialog.addButton("立刻设置", new OperatorEditClickListener(LoginActivity.this, dialog));
			dialog.addButton("不要密码", new MenuNavigateClickListener(LoginActivity.this, dialog));
			dialog.show();			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are ignored. requestCodeFirst needs pendingIntent set beforehand.
		// requestCodeSecond is UpgradeClickListener's, and it closes the loading dialog shown
		// there.
		switch (requestCode) {
		case requestCodeFirst:
			firstLoginPending = false;
			startActivity(pendingIntent);
			break;
		case requestCodeSecond:
			dismissLoadingDialog();
			// Marks serial init done when the upgrade screen returns, as LoginHandler does for
			// message 1.
			InvoiceApp.bSerialInitOk = true;
			break;
		 default:
			 break;
		}
	}
}
