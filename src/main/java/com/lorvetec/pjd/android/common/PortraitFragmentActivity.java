/*
 * Fragment activity base that locks the screen to portrait, removes the title bar and offers
 * shortcuts for starting another activity by class, with optional extras and with or without a
 * result.
 */
package com.lorvetec.pjd.android.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

public abstract class PortraitFragmentActivity extends com.lorvetec.pjd.widget.BaseFragmentActivity {

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * A null bundle starts the activity with no extras; the result comes back through
     * onActivityResult with this requestCode.
     */
    public void openActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 随传感器锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // 去掉Activity自带的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
