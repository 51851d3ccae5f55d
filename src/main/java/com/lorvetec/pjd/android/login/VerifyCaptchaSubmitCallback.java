/*
 * Finishes the skip path. Once the SMS code request answers, it hands the phone number and the
 * response to the activity, with null for the captcha, and then starts the activity's countdown.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;

class VerifyCaptchaSubmitCallback extends ResponseHandler {

    final VerifyCaptchaCallback parent;

    VerifyCaptchaSubmitCallback(VerifyCaptchaCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void handleResponse(Response response) {
        parent.activity.setCaptchaResult(parent.phoneNumber, null, response);
        parent.activity.startCountdown();
    }
}
