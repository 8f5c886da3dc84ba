/*
 * Form for creating or editing one operator authorization record: a name, a valid flag and fifteen
 * permission check boxes, seven basic and eight advanced. initView reads isEdit and, in edit mode,
 * the item JSON from the intent, builds an AuthFlags from the item's auth string or from
 * AuthFlags.DEFAULT_AUTH, and copies it onto the boxes. Saving runs collectAuthFlags to copy the
 * boxes back, stores the flags as a bit string along with the name and valid flag, updates or
 * inserts through DbService, and finishes with RESULT_OK, after which InvoiceAuthOpera reloads its
 * list.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyAuthItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.google.gson.Gson;

public class InvoiceEditAuth extends BaseBackActivity implements View.OnClickListener {
    private EditText nameInput;
    private CheckBox validCheckBox;
    private Button toggleBasicButton;
    private Button toggleAdvancedButton;
    private CheckBox basicBox1;
    private CheckBox basicBox2;
    private CheckBox basicBox3;
    private CheckBox basicBox4;
    private CheckBox basicBox5;
    private CheckBox basicBox6;
    private CheckBox basicBox7;
    private CheckBox advancedBox1;
    private CheckBox advancedBox2;
    private CheckBox advancedBox3;
    private CheckBox advancedBox4;
    private CheckBox advancedBox5;
    private CheckBox advancedBox6;
    private CheckBox advancedBox7;
    private CheckBox advancedBox8;
    private Button saveButton;
	private Button deleteButton;

	/**
	 * The value the next toggle press applies to every basic box; it starts true, so the first
	 * press checks them all and the second clears them, whatever their current state.
	 */
	boolean basicChecked = true;
	/**
	 * The same toggle state, kept for the eight advanced boxes.
	 */
	boolean advancedChecked = true;
	boolean isEdit = false;
	/**
	 * Holds the permissions from load until save; collectAuthFlags overwrites every flag from the
	 * boxes before it is serialized.
	 */
	private AuthFlags authFlags;
    /**
     * The record parsed from the intent in edit mode; saving updates it in place and passes it to
     * updateKpyAuth, and delete passes it to deleteKpyAuth.
     */
    private KpyAuthItem editingItem;

    private void setBasicChecked(boolean b) {
        basicBox1.setChecked(b);
        basicBox2.setChecked(b);
        basicBox3.setChecked(b);
        basicBox4.setChecked(b);
        basicBox5.setChecked(b);
        basicBox6.setChecked(b);
        basicBox7.setChecked(b);
    }

    private void setAdvancedChecked(boolean b) {
        advancedBox1.setChecked(b);
        advancedBox2.setChecked(b);
        advancedBox3.setChecked(b);
        advancedBox4.setChecked(b);
        advancedBox5.setChecked(b);
        advancedBox6.setChecked(b);
        advancedBox7.setChecked(b);
        advancedBox8.setChecked(b);
    }

	/**
	 * The box-to-flag mapping must match the order initView uses to fill the boxes; for example,
	 * basicBox3 carries the red flag and advancedBox8 the backup flag, so swapping a pair here
	 * would save permissions under the wrong flag.
	 */
	void collectAuthFlags() {
		authFlags.setIssue(basicBox1.isChecked());
		authFlags.setSearch(basicBox2.isChecked());
		authFlags.setRed(basicBox3.isChecked());
		authFlags.setDistribute(basicBox4.isChecked());
		authFlags.setCancel(basicBox5.isChecked());
		authFlags.setStaticData(basicBox6.isChecked());
		authFlags.setReport(basicBox7.isChecked());

		authFlags.setProductSet(advancedBox1.isChecked());
		authFlags.setConsumerSet(advancedBox2.isChecked());
		authFlags.setPwdSet(advancedBox3.isChecked());
		authFlags.setReadStatus(advancedBox4.isChecked());
		authFlags.setOperatorSet(advancedBox5.isChecked());
		authFlags.setNetSet(advancedBox6.isChecked());
		authFlags.setUpdate(advancedBox7.isChecked());
		authFlags.setBackup(advancedBox8.isChecked());
	}

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.authorize_add_layout);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			// The JSON comes from InvoiceAuthOpera through Gson, so both sides must agree on
			// KpyAuthItem's fields.
			editingItem = new Gson().fromJson(getIntent().getStringExtra("item"), KpyAuthItem.class);
		}
		validCheckBox = (CheckBox)findViewById(R.id.valid_chxk);
		// New records default to valid; in edit mode the stored value replaces this below.
		validCheckBox.setChecked(true);
        saveButton = (Button)findViewById(R.id.btn_save);
        toggleBasicButton = (Button)findViewById(R.id.btn_toggleBasic);
        toggleAdvancedButton = (Button)findViewById(R.id.btn_toggleAdvanced);
        basicBox1 = (CheckBox)findViewById(R.id.authorize_check_box1);
        basicBox2 = (CheckBox)findViewById(R.id.authorize_check_box2);
        basicBox3 = (CheckBox)findViewById(R.id.authorize_check_box3);
        basicBox4 = (CheckBox)findViewById(R.id.authorize_check_box4);
        basicBox5 = (CheckBox)findViewById(R.id.authorize_check_box5);
        basicBox6 = (CheckBox)findViewById(R.id.authorize_check_box6);
        basicBox7 = (CheckBox)findViewById(R.id.authorize_check_box7);

        advancedBox1 = (CheckBox)findViewById(R.id.authorize_check_box11);
        advancedBox2 = (CheckBox)findViewById(R.id.authorize_check_box12);
        advancedBox3 = (CheckBox)findViewById(R.id.authorize_check_box13);
        advancedBox4 = (CheckBox)findViewById(R.id.authorize_check_box14);
        advancedBox5 = (CheckBox)findViewById(R.id.authorize_check_box15);
        advancedBox6 = (CheckBox)findViewById(R.id.authorize_check_box16);
        advancedBox7 = (CheckBox)findViewById(R.id.authorize_check_box17);
        advancedBox8 = (CheckBox)findViewById(R.id.authorize_check_box18);
		nameInput = (EditText)findViewById(R.id.auth_name);
		deleteButton = (Button)findViewById(R.id.auth_delete);
		if (!isEdit) {
			// Delete is hidden when adding, since there is no stored record to remove yet.
			deleteButton.setVisibility(View.GONE);
			authFlags = new AuthFlags(AuthFlags.DEFAULT_AUTH);
		}
		else if (editingItem != null) {
			nameInput.setText(editingItem.getName());
			// Only "Y" counts as valid; any other stored value leaves the box unchecked, and
			// saving then writes "N".
			if (editingItem.getValid().equals("Y")) {
				validCheckBox.setChecked(true);
			}
			else {
				validCheckBox.setChecked(false);
			}
			authFlags = new AuthFlags(editingItem.getAuth());
		}

		basicBox1.setChecked(authFlags.isIssue());
		basicBox2.setChecked(authFlags.isSearch());
		basicBox3.setChecked(authFlags.isRed());
		basicBox4.setChecked(authFlags.isDistribute());
		basicBox5.setChecked(authFlags.isCancel());
		basicBox6.setChecked(authFlags.isStaticData());
		basicBox7.setChecked(authFlags.isReport());

		advancedBox1.setChecked(authFlags.isProductSet());
		advancedBox2.setChecked(authFlags.isConsumerSet());
		advancedBox3.setChecked(authFlags.isPwdSet());
		advancedBox4.setChecked(authFlags.isReadStatus());
		advancedBox5.setChecked(authFlags.isOperatorSet());
		advancedBox6.setChecked(authFlags.isNetSet());
		advancedBox7.setChecked(authFlags.isUpdate());
		advancedBox8.setChecked(authFlags.isBackup());

        toggleBasicButton.setOnClickListener(this);
        toggleAdvancedButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The name is not trimmed, so spaces alone count as a name. Only an exact match
                // with "管理权限" (the built-in role, LoginActivity) is refused.
                if (nameInput.getEditableText().toString().length() == 0) {
                    showToast("权限名称为空");
                }
                else if (nameInput.getEditableText().toString().equals("管理权限")) {
                    showToast("权限名称重复");
                }
                else {
					DbService dbService = DbService.getInstance(this.getApplication());
					collectAuthFlags();
					KpyAuthItem item;
					if (isEdit) {
						item = editingItem;
					}
					else {
						item = new KpyAuthItem();
					}
					// The bit string is built from flags that collectAuthFlags has just refreshed,
					// so box changes made on this screen are included.
					item.setAuth(authFlags.toBitString());
					item.setName(nameInput.getEditableText().toString());
					if (validCheckBox.isChecked()) {
						item.setValid("Y");
					}
					else {
						item.setValid("N");
					}
					if (isEdit) {
						dbService.updateKpyAuth(item);
					}
					else {
						// New records are inserted; edits overwrite the existing record through
						// updateKpyAuth.
						dbService.saveKpyAuth(item);
					}
					// RESULT_OK is set, though InvoiceAuthOpera reloads on any result.
					setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.btn_toggleAdvanced:
                // Applies the current value, then flips it, so presses alternate between checking
                // and clearing all eight boxes.
                setAdvancedChecked(advancedChecked);
                if (advancedChecked)
                    advancedChecked = false;
                else
                    advancedChecked = true;
                break;
            case R.id.btn_toggleBasic:
                setBasicChecked(basicChecked);
                if (basicChecked)
                    basicChecked = false;
                else
                    basicChecked = true;
                break;
            case R.id.auth_delete:
                DbService dbService = DbService.getInstance(this.getApplication());
				// Outside edit mode nothing is deleted, yet the screen still returns RESULT_OK.
				if (isEdit) {
					dbService.deleteKpyAuth(editingItem);
				}
				setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
