/*
 * Opens WebViewActivity with the page URL and title as intent extras under the keys pjd_URL and
 * pjd_TITLE.
 */
package com.lorvetec.pjd.helper;

import android.content.Context;
import android.content.Intent;

import com.lorvetec.pjd.android.widget.WebViewActivity;

public final class WebViewLauncher {

    public static void openWebView(final Context context, final String url, final String title) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("pjd_URL", url);
        intent.putExtra("pjd_TITLE", title);
        context.startActivity(intent);
    }
}
