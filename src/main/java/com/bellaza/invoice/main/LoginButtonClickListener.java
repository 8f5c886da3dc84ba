/*
 * Checks the login form and signs the operator in. The account must be non-empty, encodable in GBK
 * and match a stored operator. The typed password must equal the stored one, which is run through
 * InvoiceApp.decPwd unless empty. On success it saves a changed remember-password choice, rejects
 * accounts marked invalid, resolves the permission string, sets the current-operator globals and
 * builds the menu intent, which starts at once unless initFirstLogin left a first-login step
 * pending.
 */
package com.bellaza.invoice.main;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.KpyAuthItem;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.base.AuthFlags;

import java.nio.charset.Charset;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginAccountFragment fragment;

    LoginButtonClickListener(LoginAccountFragment loginAccountFragment) {
        this.fragment = loginAccountFragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_button:{
                KpyItem item;
                // Stays AuthFlags.NO_AUTH when no valid auth entry matches the operator's menu
                // auth name.
                String auth = AuthFlags.NO_AUTH;
                if (fragment.loginActivity.accountEdit.getEditableText().toString().length() == 0) {
                    fragment.loginActivity.showToast("账号不能为空");
                } else if (!Charset.forName("GBK").newEncoder().canEncode(fragment.loginActivity.accountEdit.getEditableText().toString())) {

                    fragment.loginActivity.showToast("账号包含非法字符");
                } else {
                    item = fragment.findItemByAccount(fragment.loginActivity.accountEdit.getEditableText()
                            .toString());
                    if (item == null) {
                        // Unknown accounts get the same message as a wrong password.
                        fragment.loginActivity.showToast("用户名或密码错误");

                    } else {
                        String pwdStr;
                        if (item.getPwd().equals("")) {
                            pwdStr = item.getPwd();
                        } else {
                            pwdStr = InvoiceApp.decPwd(item.getPwd());
                        }
                        if (fragment.loginActivity.passwordEdit
                                .getEditableText().toString().equals(pwdStr)) {
                            // The database is written only when the checkbox differs from the
                            // stored flag.
                            if (fragment.loginActivity.checkBox.isChecked() != item
                                    .getPwdRemember()) {
                                item.setPwdRemember(fragment.loginActivity.checkBox.isChecked());
                                fragment.loginActivity.dbService.updateKpy(item);
                            }


                            // Only the exact value "N" blocks login; any other value counts as
                            // valid.
                            if (item.getValid().equals("N")) {
                                fragment.loginActivity.hideKeyboard();
                                fragment.loginActivity.showToast("无效账号");
                            } else {

                                // The first entry flagged "Y" whose name equals the operator's
                                // menu auth supplies the permissions; later matches are ignored.
                                for (KpyAuthItem authItem : fragment.loginActivity.kpyAuthList) {
                                    if (authItem.getValid().equals("Y")
                                            && authItem.getName().equals(
                                            item.getMenuAuth())) {
                                        auth = authItem.getAuth();
                                        break;
                                    }

                                }
                                // These globals must be set before the menu starts, since the
                                // intent carries no extras.
                                InvoiceApp.curKpyItem = item;
                                InvoiceApp.curKpy = item.getName();
                                InvoiceApp.curAuth.parseAuthString(auth);
                                LogUtil.logLong("LoginActivity initView2:"+this+" auth:"+auth);
                                // The intent is kept on the activity so a later first-login dialog
                                // can start the menu itself.
                                fragment.loginActivity.pendingIntent = new Intent(
                                        fragment.loginActivity.getApplicationContext(),
                                        InvoiceMenu.class);
                                fragment.loginActivity.pendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Only the in-memory base info is updated; this method does not
                                // write it to the database.
                                InvoiceApp.baseInfo.setLastLogin(fragment.loginActivity.accountEdit.getEditableText().toString());
                                fragment.loginActivity.hideKeyboard();
                                fragment.loginActivity.initFirstLogin();
                                // 首次登录流程未挂起时直接进入主菜单
                                if (!fragment.loginActivity.firstLoginPending) {
                                    fragment.startActivity(fragment.loginActivity.pendingIntent);
                                }

                            }
                        } else {
                            fragment.loginActivity.hideKeyboard();
                            fragment.loginActivity.showToast("用户名或密码错误");

                        }
                    }
                }
                break;}
            default:
                break;
        }
    }
}
