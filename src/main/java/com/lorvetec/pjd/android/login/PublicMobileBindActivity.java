/*
 * Reuses the captcha screen with its own layout, and adds a skip button that ends the screen with
 * RESULT_OK and no data.
 */
package com.lorvetec.pjd.android.login;

import android.app.Activity;
import android.view.View;

import com.lorvetec.pjd.android.R;

/**
 * 绑定手机号
 */
public class PublicMobileBindActivity extends VerifyCaptchaActivity
{
	public void onSkipButtonClick(View view)
	{
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * onCreate looks up the parent's view ids in this layout, so it must provide each of them.
	 */
	@Override
	protected int getLayoutId()
	{
		return R.layout.login_public_mobile_bind;
	}
}
