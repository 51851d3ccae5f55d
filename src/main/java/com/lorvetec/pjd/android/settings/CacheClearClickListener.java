/*
 * Click handler for the clear-cache confirmation: the confirm button starts clearing all image
 * caches, and a new CacheClearCallback reports completion with a toast.
 */
package com.lorvetec.pjd.android.settings;

import android.view.View;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.image.ImageCache;

class CacheClearClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    CacheClearClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // 清除缓存
            activity.callback = new CacheClearCallback(CacheClearClickListener.this,
                    AppManager.getApp());
            // The callback is stored on the activity before clearing starts, so the activity keeps
            // a reference to it while the clear runs.
            ImageCache.clearAllCaches(activity.callback);
        }
    }
}
