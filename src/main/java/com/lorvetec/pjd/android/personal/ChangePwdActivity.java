/*
 * Changes the password. onSaveBtnClick checks the trimmed old, new and confirmation fields and
 * shows a toast for the first problem. Only when all are filled and the two new entries match does
 * it show the loading dialog and call AccountApi.changePassword with a ChangePwdTask.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;

import org.apache.http.util.TextUtils;

public class ChangePwdActivity extends BaseActivity
{
	private EditText oldPasswordInput = null;
	private EditText newPasswordInput = null;
	private EditText confirmPasswordInput = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_change_pwd);

		oldPasswordInput = (EditText) this.findViewById(R.id.oldPassword);
		newPasswordInput = (EditText) this.findViewById(R.id.newPassword);
		confirmPasswordInput = (EditText) this.findViewById(R.id.newPassword2);
	}

	public void onSaveBtnClick(View v)
	{
		try
		{
			String oldPassword = oldPasswordInput.getText().toString().trim();
			String newPassword = newPasswordInput.getText().toString().trim();
			String newPassword2 = confirmPasswordInput.getText().toString()
					.trim();

			// Checks stop at the first failure, so an empty old password is reported even if the
			// new entries differ. Because of trimming, a field of only spaces counts as empty.
			if (TextUtils.isEmpty(oldPassword))
				ToastHelper.showToast("请输入原密码！");
			else if (TextUtils.isEmpty(newPassword))
				ToastHelper.showToast("请输入新密码！");
			else if (TextUtils.isEmpty(newPassword2))
				ToastHelper.showToast("请再次输入新密码！");
			else if (!newPassword.equals(newPassword2))
				ToastHelper.showToast("两次新密码输入不一致！");
			else
			{
				LoadingDialog.show(this);
				AccountApi.changePassword(oldPassword, newPassword,
						new ChangePwdTask(this, this));
			}
		}
		catch (Exception ex)
		{
			// Exceptions from reading the fields or starting the request are shown through
			// NetworkErrors.
			NetworkErrors.showError(ex, this);
		}
	}
}
