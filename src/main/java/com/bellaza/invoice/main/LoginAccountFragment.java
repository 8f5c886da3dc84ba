/*
 * Operator login screen. It inflates the layout, and on every resume binds the account and
 * password fields into the owning LoginActivity, fills in the last logged-in account and its
 * remembered password, and attaches the dropdown, show-password and login handlers. Other
 * listeners reach the fields through loginActivity, so this must run before they fire. Account
 * lookups query the KpyItem table by account through the activity's database service.
 */
package com.bellaza.invoice.main;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.dao.KpyItemDao;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 开票员登录
 */
public class LoginAccountFragment extends Fragment {
    /**
     * Set by the second constructor or by onAttach, which throws ClassCastException unless the
     * host is a LoginActivity.
     */
    LoginActivity loginActivity;
    View rootView = null;

    private Button loginButton = null;
    private CheckBox showPasswordCheck;
    private Button dropdownButton;
    /**
     * Parallel to InvoiceApp.listKpy: index i holds the id of the account at position i, rebuilt
     * on each resume.
     */
    long[] accountIds;

    public LoginAccountFragment() {
    }

    public LoginAccountFragment(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loginActivity = (LoginActivity) activity;
    }

    /**
     * 查询开票员账号所对应的操作员设置
     *
     * @param keyAccount 账号
     * @return 操作员设置
     */
    final KpyItem findItemByAccount(String keyAccount) {
        KpyItem item = null;

        QueryBuilder<KpyItem> queryBuilder = loginActivity.dbService.kpyItemDao.queryBuilder();
        queryBuilder.where(KpyItemDao.Properties.Account.eq(keyAccount));

        List<KpyItem> items = queryBuilder.list();
        // Returns null when no row has that account, otherwise the first row found.
        if (items.size() > 0) {
            item = queryBuilder.list().get(0);
        }
        return item;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // Both arrays are sized from listKpy here and filled by the loop at the end, so the list
        // must not change in between.
        String[] accountsList = new String[InvoiceApp.listKpy.size()];
        accountIds = new long[InvoiceApp.listKpy.size()];

        loginButton = (Button) rootView.findViewById(R.id.login_button);
        // The fields are stored on the activity because the dropdown, item-click and login
        // listeners read them from there.
        loginActivity.accountEdit = (EditText) rootView.findViewById(R.id.account_edit);
        loginActivity.passwordEdit = (EditText) rootView.findViewById(R.id.password_edit);
        showPasswordCheck = (CheckBox) rootView.findViewById(R.id.password_check);
        loginActivity.checkBox = (CheckBox) rootView.findViewById(R.id.cb);
        dropdownButton = (Button) rootView.findViewById(R.id.dropdown);
        showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        loginActivity.accountEdit.setText(InvoiceApp.baseInfo.getLastLogin());

        KpyItem item = findItemByAccount(InvoiceApp.baseInfo.getLastLogin());

        loginActivity.accountEdit.setSelection(loginActivity.accountEdit.getText().toString().length());//光标返回
        // A remembered non-empty password goes through InvoiceApp.decPwd before display, and an
        // empty one is shown directly. Without a remembered password the field is cleared and the
        // checkbox is left unchanged.
        if (item != null && item.getPwdRemember()) {
            if (item.getPwd().equals("")) {
                loginActivity.passwordEdit.setText(item.getPwd());
            } else {
                loginActivity.passwordEdit.setText(InvoiceApp.decPwd(item.getPwd()));
            }
            loginActivity.checkBox.setChecked(true);
        } else {
            loginActivity.passwordEdit.setText("");
        }
        if (InvoiceApp.baseInfo.getFirstLogin()) {
            loginActivity.passwordEdit.setHint("初始无密码，请直接登录");
        }

        dropdownButton.setOnClickListener(new AccountDropdownClickListener(this));
        loginActivity.passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        int indx = 0;
        for (KpyItem mKpyItem : InvoiceApp.listKpy) {
            accountsList[indx] = mKpyItem.getAccount();
            accountIds[indx] = mKpyItem.getId();
            indx++;


        }

    }

    /**
     * 绑定控件事件
     */
    private void bindLoginButton() {
        LoginButtonClickListener clickListener = new LoginButtonClickListener(this);
        loginButton.setOnClickListener(clickListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invoice_login_account, parent,
                false);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Views are rebound on each resume, so coming back to the screen resets the fields to the
        // last login's values.
        initViews();
        bindLoginButton();

    }

}
