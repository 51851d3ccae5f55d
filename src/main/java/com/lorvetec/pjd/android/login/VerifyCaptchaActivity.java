/*
 * Sends a verification code to a typed mobile number and then checks it, for the flow chosen by
 * the "pjd_CAPTCHA_TYPE" extra. onSendCaptchaBtnClick validates the number and calls
 * LoginHelper.sendCode, which reports to VerifyCaptchaCallback. onOkBtnClick validates number and
 * code and calls LoginHelper.login; its VerifyCaptchaResultCallback stores both as the activity
 * result through setCaptchaResult and closes the screen. After startCountdown switches the screen
 * to its finished state, OK simply closes it. Subclasses change the layout through getLayoutId.
 */
package com.lorvetec.pjd.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.login.LoginHelper;
import com.lorvetec.pjd.helper.ClickGuard;
import com.lorvetec.pjd.helper.PhoneValidator;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;

import org.apache.http.util.TextUtils;

public class VerifyCaptchaActivity extends BaseActivity
{
	Button okButton;
	Button sendCaptchaButton;
	EditText mobileEdit;
	EditText captchaEdit;
	/**
	 * Read from the intent, and -1 when the extra is absent. Values 0 to 3 each pick a page name,
	 * and 1 also adds the bind flag to the result.
	 */
	int captchaType;

	ResendCodeTimer countDownTimer;
	View captchaPane;
	/**
	 * Its visibility doubles as state: once visible, OK closes the screen instead of verifying.
	 */
	TextView autoClosePrompt;

	void setCaptchaResult(String mobile,
			String captcha,
			Response response)
	{
		Intent it = new Intent();
		it.putExtra("pjd_MOBILE", mobile);
		it.putExtra("pjd_CAPTCHA", captcha);
		// Only type 1 adds "pjd_PUBLIC_ACCOUNT_HAS_BIND", and the cast then requires the response
		// to be a JsonResponse.
		if (captchaType == 1)
		{
			boolean hasBind = AccountApi.isAccountAuthed((JsonResponse) response);
			it.putExtra("pjd_PUBLIC_ACCOUNT_HAS_BIND", hasBind);
		}
		setResult(Activity.RESULT_OK, it);
	}

	final void startCountdown()
	{
		hideSoftKeyboard();

		mobileEdit.setFocusable(false);
		sendCaptchaButton.setVisibility(View.GONE);
		autoClosePrompt.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);

		new CaptchaSuccessTimer(this, 4000L, 1000L).start();
	}

	/**
	 * Overridden by PublicMobileBindActivity. onCreate calls it before any findViewById, so every
	 * layout must carry the same view ids.
	 */
	protected int getLayoutId()
	{
		return R.layout.login_verify_captcha;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());

		TextView titleTv = (TextView) findViewById(R.id.title);
		String title = getIntent().getStringExtra("pjd_TITLE");
		titleTv.setText(title);

		captchaType = getIntent().getIntExtra("pjd_CAPTCHA_TYPE", -1);

		// Created with 90000 ms and 1000 ms and handed this activity.
		countDownTimer = new ResendCodeTimer(this,
				90000L,
				1000L);

		mobileEdit = (EditText) this.findViewById(R.id.edtMobile);
		captchaEdit = (EditText) this.findViewById(R.id.edtCaptcha);
		sendCaptchaButton = (Button) this.findViewById(R.id.btnSendCaptcha);
		captchaPane = this.findViewById(R.id.captchaPane);
		okButton = (Button) this.findViewById(R.id.btnOk);
		autoClosePrompt = (TextView) this.findViewById(R.id.tvAutoClosePrompt);

		// Any other type, including the -1 default, leaves pageName unchanged.
		if (captchaType == 3)
		{
			pageName = "验证码(修改手机)";
		}
		else if (captchaType == 2)
		{
			pageName = "验证码(找回密码)";
		}
		else if (captchaType == 0)
		{
			pageName = "验证码(手机注册)";
		}
		else if (captchaType == 1)
		{
			pageName = "验证码(绑定手机)";
		}
	}

	public void onOkBtnClick(View view)
	{
		if (!ClickGuard.tryClick())
		{
			return;
		}

		// After startCountdown the screen only needs closing, so no second verification is sent.
		if (autoClosePrompt.getVisibility() == View.VISIBLE)
		{
			finish();
			return;
		}

		try
		{
			String mobile = mobileEdit.getText().toString().trim();
			String captcha = captchaEdit.getText().toString().trim();

			// The number is checked before the code, and each failure returns before the loading
			// dialog is shown.
			boolean validMobile = PhoneValidator.validatePhone(mobile,
					true);
			if (!validMobile)
			{
				return;
			}

			if (TextUtils.isEmpty(captcha))
			{
				ToastHelper.showToast("请输入验证码");
				return;
			}

			LoadingDialog.show(this);
			// The trimmed mobile and code are captured in the callback, so the result reports
			// exactly what was verified.
			LoginHelper.login(this,
					mobile,
					captcha,
					captchaType,
					new VerifyCaptchaResultCallback(this,
							this,
							mobile,
							captcha));
		}
		catch (Exception ex)
		{
			NetworkErrors.showError(ex, this);
		}
	}

	public void onSendCaptchaBtnClick(View view)
	{
		if (!ClickGuard.tryClick())
		{
			return;
		}

		try
		{
			String mobile = mobileEdit.getText().toString().trim();
			boolean validMobile = PhoneValidator.validatePhone(mobile,
					true);
			if (!validMobile)
			{
				return;
			}

			LoadingDialog.show(this);
			// The trimmed number and captcha type go to LoginHelper, and VerifyCaptchaCallback
			// keeps the same number.
			LoginHelper.sendCode(this,
					mobile,
					captchaType,
					new VerifyCaptchaCallback(this,
							this,
							mobile));
		}
		catch (Exception ex)
		{
			NetworkErrors.showError(ex, this);
		}
	}
}
