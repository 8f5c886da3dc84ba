/*
 * Screen for creating, editing or deleting one operator (KpyItem). An existing operator arrives as
 * JSON in the "item" extra; without it the form starts empty and a save inserts a new record.
 * initView fills the form, loads all auth items and finds the index of the current menu-auth name;
 * onClick validates, writes through DbService and finishes with RESULT_OK.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyAuthItem;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.dao.KpyItemDao;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.GbkLengthFilter;
import com.bellaza.invoice.util.DialogUtil;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class InvoiceOperatorEdit extends BaseBackActivity implements
		View.OnClickListener {
	
	
	
	TextView menuAuthView;
	private CheckBox validCheckBox;
	private Button deleteButton;
	private EditText accountEdit, nameEdit, pwdEdit;
	private DbService dbService = DbService.getInstance(getApplication());
	private Button saveButton;
	private KpyItem currentItem = null;
	/**
	 * True only for an item whose id is 0; such an item can change just its password, and the
	 * reserved-name check on save is skipped.
	 */
	private boolean isNewItem = false;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_invoice_operator);
		validCheckBox = (CheckBox) findViewById(R.id.check_valid);
		validCheckBox.setChecked(true);
		menuAuthView = (TextView)findViewById(R.id.menuauth);
		accountEdit = (EditText) findViewById(R.id.account);
		nameEdit = (EditText) findViewById(R.id.name);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		deleteButton = (Button) findViewById(R.id.delete);
		saveButton = (Button) findViewById(R.id.save);
		// GbkLengthFilter caps the name at 13 and the account at 20, as measured by that filter.
		nameEdit.setFilters(new InputFilter[]{new GbkLengthFilter(nameEdit, 13)});
		accountEdit.setFilters(new InputFilter[]{new GbkLengthFilter(accountEdit, 20)});
		
		
		Intent intent = getIntent();
		if (intent != null) {
			
			Gson gson = new Gson();
			String itemJSonString = intent.getStringExtra("item");
			// A null extra means a new operator: fields stay blank and the valid box stays
			// checked.
			if(itemJSonString != null){
				currentItem = gson.fromJson(itemJSonString, KpyItem.class);
				accountEdit.setText(currentItem.getAccount());
				accountEdit.setEnabled(false);
				menuAuthView.setText(currentItem.getMenuAuth());
				nameEdit.setText(currentItem.getName());
				// An empty stored password is shown as is; any other is decoded with decPwd, the
				// counterpart of encPwd in fillItemFromForm.
				if(currentItem.getPwd().equals("")){
					pwdEdit.setText(currentItem.getPwd());
				}else{
					pwdEdit.setText(InvoiceApp.decPwd(currentItem.getPwd()));
				}
				
				if(currentItem.getValid().equals("Y"))
					validCheckBox.setChecked(true);
				else
					validCheckBox.setChecked(false);
				// Id 0 leaves only the password editable and does not reveal the delete button.
				if(currentItem.getId() == 0){
					isNewItem = true;
					validCheckBox.setEnabled(false);
					nameEdit.setEnabled(false);
					menuAuthView.setEnabled(false);
					accountEdit.setEnabled(false);
				}else{
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}
		deleteButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		menuAuthView.setOnClickListener(this);
		loadAuthItems();
		// Needs authItems loaded first; if the name is absent, selectedAuthIndex keeps its value,
		// 0 on first use.
		selectAuthByName(menuAuthView.getText().toString());
		
	}
	
	private void loadAuthItems(){
		authItems = dbService.loadAllKpyAuth();
	}
	
	
	List<KpyAuthItem> authItems;
	int selectedAuthIndex;
	
	/**
	 * Stores the first matching index, so duplicate names resolve to the earliest; returns whether
	 * any matched.
	 */
	private boolean selectAuthByName(String name){
		boolean found = false;
		int size = authItems.size();
		for(int i = 0; i < size; i++){
			if(name.equals(authItems.get(i).getName())){
				selectedAuthIndex = i;
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	private List<String> getAuthNames(){
		List<String> authNames = new ArrayList<String>();
		for (KpyAuthItem a : authItems) {
			authNames.add(a.getName());
		}
		return authNames;
	}
	



	@Override
	protected void initData() {

	}
	
	/**
	 * Returns true only when account and name are non-empty, otherwise it toasts and stops before
	 * later fields. On success the password becomes encPwd of the input or empty, valid becomes
	 * "Y" or "N", and pwdRemember is reset to false.
	 */
	boolean fillItemFromForm(KpyItem currentItem){
		boolean canGo = false;
		if(accountEdit.getEditableText().toString().length() > 0){
			currentItem.setAccount(accountEdit.getEditableText().toString());
			if(nameEdit.getEditableText().toString().length() > 0){
				currentItem.setName(nameEdit.getEditableText().toString());
				if(pwdEdit.getEditableText().toString().length() > 0){
					currentItem.setPwd(InvoiceApp.encPwd(pwdEdit.getEditableText().toString()));
				}else{
					currentItem.setPwd("");
				}
				
				currentItem.setMenuAuth(menuAuthView.getText().toString());
				if(validCheckBox.isChecked()){
					currentItem.setValid("Y");
				}else{
					currentItem.setValid("N");
				}
				currentItem.setPwdRemember(false);
				canGo = true;
			}else{
				showToast("名称为空");
			}
		}else{
			showToast("账号为空");
		}
		return canGo;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.save:
				
				// Checks stop at the first failure: reserved admin account (skipped for id-0
				// items), empty account, non-GBK account, empty name, non-GBK name.
				if(!isNewItem && accountEdit.getEditableText().toString().equals("管理员")){
					showToast("帐户名重复");
				}else if(accountEdit.getEditableText().toString().length() == 0){
					showToast("帐户名为空");
				}else if(!Charset.forName("GBK").newEncoder().canEncode(accountEdit.getEditableText().toString())){
					showToast("帐户名包含非法字符");
				}else if(nameEdit.getEditableText().toString().length() == 0){
					showToast("用户名为空");
				}else if(!Charset.forName("GBK").newEncoder().canEncode(nameEdit.getEditableText().toString())){
					showToast("用户包含非法字符");
				}else{
					KpyItem item = null;
					if(currentItem != null){
						item = currentItem;
					}else{
						item = new KpyItem();
					}
					if(fillItemFromForm(item)){
						if(currentItem != null)
						{
							dbService.updateKpy(item);
							showToast("修改成功");
						}
						else
						{
							// Duplicate check by account runs only for new operators; edits cannot
							// change the account because its field is disabled.
							QueryBuilder<KpyItem> qb = dbService.kpyItemDao.queryBuilder();
							qb.where(KpyItemDao.Properties.Account.eq(item.getAccount()));
							List<KpyItem> kpyItems = qb.list();
							if(kpyItems.size()>0){
								showToast("操作员已存在");
							}else{
								dbService.saveKpy(item);
								showToast("保存成功");
							}
						}
						// Also reached after the duplicate toast, so the screen closes with
						// RESULT_OK either way.
						setResult(RESULT_OK);
						finish();
					}
				}
				break;
			case R.id.menuauth:
				// Wheel picker over the auth names, starting at selectedAuthIndex.
				popupDialog = DialogUtil.showWheelDialogNoTitle(this,
						this.getAuthNames(),
						 new InvoiceOperatorEditSelectListener(this),
					     new OperatorPickClickListener(this),
						this.selectedAuthIndex);
				break;
			case R.id.delete:
				if(currentItem != null){
					// If the deleted operator was the last login, last login falls back to the
					// admin account before removal.
					if(InvoiceApp.baseInfo.getLastLogin()!= null && InvoiceApp.baseInfo.getLastLogin().equals(currentItem.getAccount())){
						InvoiceApp.baseInfo.setLastLogin("管理员");
						dbService.updateBaseInfo(InvoiceApp.baseInfo);
					}
					dbService.deleteKpy(currentItem);
					showToast("删除成功");
				}
				setResult(RESULT_OK);
				finish();
			break;
		}

	}

	AlertDialog popupDialog;
	

	

}
