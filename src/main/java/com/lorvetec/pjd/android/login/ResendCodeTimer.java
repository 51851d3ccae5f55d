/*
 * Throttles resending the code. While it runs, the send button shows the whole seconds left. When
 * it ends, the button gets its retry label and becomes clickable again, and the phone field
 * becomes focusable again.
 */
package com.lorvetec.pjd.android.login;

import android.os.CountDownTimer;

class ResendCodeTimer extends CountDownTimer {

    final VerifyCaptchaActivity activity;

    public ResendCodeTimer(VerifyCaptchaActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCaptchaButton.setText("重新验证手机号码");
        activity.sendCaptchaButton.setClickable(true);
        activity.mobileEdit.setFocusable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCaptchaButton.setText((millisUntilFinished / 1000) + "秒后重发验证码");
    }
}
