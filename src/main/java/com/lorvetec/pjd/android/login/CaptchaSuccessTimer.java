/*
 * Counts down after the phone number passes verification, rewriting the activity's prompt with the
 * seconds left on each tick and closing the activity when time runs out.
 */
package com.lorvetec.pjd.android.login;

import android.os.CountDownTimer;

class CaptchaSuccessTimer extends CountDownTimer {

    final VerifyCaptchaActivity activity;

    CaptchaSuccessTimer(VerifyCaptchaActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, so 2999 ms left shows as 2 seconds.
        activity.autoClosePrompt.setText(String.format("该手机号码已验证通过\n%s 秒钟后自动进入下一步操作", millisUntilFinished / 1000));
    }
}
