/*
 * Sits between an asynchronous call and PersonalActivity and decides from the result whether to
 * call refreshProfile.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.session.ContextCallback;

/**
 * Reloads the profile unless the result is Boolean false.
 */
class ReloadOnSuccessCallback extends ContextCallback {
    final PersonalActivity activity;

    ReloadOnSuccessCallback(final PersonalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // null is not an instance of Boolean, so a null result also reloads, as does any other
        // non-Boolean value such as a string.
        if (!(result instanceof Boolean) || ((Boolean) result).booleanValue() == true) {
            activity.refreshProfile();
        }
    }

}
