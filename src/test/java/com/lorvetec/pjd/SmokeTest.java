package com.lorvetec.pjd;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvetec.pjd.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void loginLayoutInflates() {
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.login_login, null);
        assertNotNull(v.findViewById(R.id.btnWeixin));
    }
}
