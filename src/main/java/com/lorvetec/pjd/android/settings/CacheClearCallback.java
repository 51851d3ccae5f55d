/*
 * Shows a toast saying the cache was cleared once the image-cache clear reports its result, after
 * the FlaggedCallback base class has handled that result.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;

import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.widget.ToastHelper;

class CacheClearCallback extends FlaggedCallback {
    final CacheClearClickListener owner;

    CacheClearCallback(CacheClearClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);

        ToastHelper.showToast("缓存已清除");
    }
}
