/*
 * Main settings screen whose buttons open sub-screens, confirm logout or cache clearing, check for
 * updates and show help texts. The change-mobile button also serves to bind a number. onCreate
 * relabels it and hides password change when the member has no valid mobile. onActivityResult
 * restores both after a first bind and saves the new number to the login info and the member
 * record.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.LoginInfoStore;
import com.lorvetec.pjd.android.common.RawResources;
import com.lorvetec.pjd.android.login.VerifyCaptchaActivity;
import com.lorvetec.pjd.android.personal.ChangePwdActivity;
import com.lorvetec.pjd.android.widget.WebViewActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.bootstrap.UpdateChecker;
import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.helper.PhoneValidator;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.NameEntry;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.ToastHelper;
import com.lorvetec.pjd.widget.dialog.DialogStyle;

public class SettingsActivity extends BaseActivity {
    /**
     * Created on first use and kept, so repeated update checks reuse one checker.
     */
    private UpdateChecker updateChecker;
    /**
     * Tracks a running cache clear; while it is set and not completed, onClearCacheBtnClick shows
     * no new dialog.
     */
    FlaggedCallback callback;

    public void onAboutBtnClick(View v) {
        openActivity(AppAboutActivity.class);
    }

    public void onAccountBindBtnClick(View v) {
        openActivity(AccountBindActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the verify page is expected to return the new number in data.
        if (requestCode == RequestCodes.CHANGE_MOBILE && resultCode == RESULT_OK) {
            String mobile = data.getStringExtra("pjd_MOBILE");
            NameEntry entry = LoginInfoStore.loadLoginInfo();
            // The login name is replaced by the new number so the saved login info matches the
            // account.
            entry.setName(mobile);
            LoginInfoStore.saveLoginInfo(entry);
            MemberInfo memberInfo = MemberManager.getCurrentMember();
            // The check runs on the stored mobile before setMobile overwrites it, which tells a
            // change of number apart from a first bind; only a first bind reveals password change
            // and relabels the button.
            if (PhoneValidator.isValidMobile(memberInfo.getMobile())) {
                ToastHelper.showToast("手机号已更换");
            } else {
                ToastHelper.showToast("手机号已绑定");
                findViewById(R.id.btnChangePwd).setVisibility(View.VISIBLE);
                Button btnChangeMobile = (Button) findViewById(R.id.btnChangeMobile);
                btnChangeMobile.setText("更换手机号");
            }
            memberInfo.setMobile(mobile);
            MemberInfoRepository.saveMemberInfo(memberInfo);
        }
    }

    public void onChangeMobileBtnClick(View view) {
        Button btnChangeMobile = (Button) view;
        Bundle args = new Bundle();
        // The button's current label, set by onCreate or onActivityResult for bind or change,
        // becomes the title of the verify screen.
        args.putString("pjd_TITLE", btnChangeMobile.getText().toString());
        args.putInt("pjd_CAPTCHA_TYPE", 3);
        openActivity(VerifyCaptchaActivity.class, args, RequestCodes.CHANGE_MOBILE);
    }

    public void onChangePwdBtnClick(View v) {
        openActivity(ChangePwdActivity.class);
    }

    public void onCheckUpgradeBtnClick(View v) {
        if (this.updateChecker == null) {
            this.updateChecker = new UpdateChecker();
        }
        this.updateChecker.checkForUpdate(this);
    }

    public void onClearCacheBtnClick(View v) {
        if (this.callback == null || this.callback.isCompleted()) {
            ListenerFactory.forClick(new CacheClearClickListener(this)).setStyle(DialogStyle.Warning).setMessage("确定要清除缓存吗？").show(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        MemberInfo currentMember = MemberManager.getCurrentMember();
        // Without a valid mobile, password change is hidden and the button offers to bind a number.
        if (!PhoneValidator.isValidMobile(currentMember.getMobile())) {
            findViewById(R.id.btnChangePwd).setVisibility(View.GONE);
            Button btnChangeMobile = (Button) findViewById(R.id.btnChangeMobile);
            btnChangeMobile.setText("绑定手机号");
        }
    }

    /**
     * Reads the help text from a raw resource and passes it with a title to the web view screen;
     * any exception while reading or opening is shown as an error.
     */
    public void onHelpBtnClick(View v) {
        try {
            Bundle args = new Bundle();
            args.putString("pjd_TITLE", "使用帮助");
            args.putString("pjd_WEB_TEXT", RawResources.readRaw(R.raw.pjd_userhelp));
            openActivity(WebViewActivity.class, args);
        } catch (Exception ex) {
            NetworkErrors.showError(ex, this);
        }
    }

    public void onLogoutBtnClick(View v) {
        ListenerFactory.forClick(new LogoutClickListener(this)).setStyle(DialogStyle.Warning).setMessage("确定要退出登录吗？").show(v);
    }

    public void onNewMsgSwitchBtnClick(View v) {
        openActivity(NewMsgSwitchActivity.class);
    }

    /**
     * Same flow as onHelpBtnClick, but with the agreement text and title.
     */
    public void onProcess2ProtocolBtnClick(View v) {
        try {
            Bundle args = new Bundle();
            args.putString("pjd_TITLE", "流程和协议");
            args.putString("pjd_WEB_TEXT", RawResources.readRaw(R.raw.pjd_agreement));
            openActivity(WebViewActivity.class, args);
        } catch (Exception ex) {
            NetworkErrors.showError(ex, this);
        }
    }

    public void onSuggestBtnClick(View v) {
        openActivity(SuggestionActivity.class);
    }
}
