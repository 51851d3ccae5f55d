/*
 * About screen that shows the app version label joined to the distribution channel with a dot,
 * plus the about text read from a raw resource. For example, label 1.2 and channel store give
 * 1.2.store.
 */
package com.lorvetec.pjd.android.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.RawResources;
import com.lorvetec.pjd.bootstrap.BootstrapHelper;

public class AppAboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_app_about);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(BootstrapHelper.getAppVersion().getLabel() + "." + AppManager.getApp().getChannel());
        ((TextView) findViewById(R.id.tv_about)).setText(RawResources.readRaw(R.raw.pjd_about));
    }
}
