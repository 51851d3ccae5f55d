/*
 * Replaces a view in place with a centered TextView showing a message. The message goes to a toast
 * instead when the view has no ViewGroup parent or is not among its parent's children.
 */
package com.lorvetec.pjd.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.http.util.TextUtils;

public final class EmptyViewHelper {

	public static void showEmptyText(View view, String text) {
		if (TextUtils.isEmpty(text)) {
			// A null or empty text becomes the default "no data" message.
			text = "没有数据";
		}
		if (view.getParent() instanceof ViewGroup) {
			final ViewGroup parent = (ViewGroup) view.getParent();
			final TextView emptyView = new TextView(parent.getContext());
			emptyView.setText(text);
			emptyView.setGravity(Gravity.CENTER);
			// Converts 16 dp to pixels with rounding: a density of 1.5 gives 0.5 + 24 = 24.5,
			// which is truncated to 24.
			int padding = (int) (0.5 + 16
					* view.getContext().getResources().getDisplayMetrics().density);
			emptyView.setPadding(padding, padding, padding, padding);
			emptyView.setLayoutParams(view.getLayoutParams());
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (view == parent.getChildAt(i)) {
					parent.removeViewAt(i);
					parent.addView(emptyView, i);
					return;
				}
			}
		}
		ToastHelper.showToast(text);
	}
}
