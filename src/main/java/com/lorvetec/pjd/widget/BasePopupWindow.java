/*
 * A full-screen, transparent popup that inflates a layout and makes itself the click listener of
 * every Button inside it. A button click first goes to an optional listener and then dismisses the
 * popup. The three-argument constructor runs inflateContent, which sets the content view, enables
 * focus, optionally installs OutsideTouchListener and then calls the onContentReady hook. dismiss
 * always calls onPreDismiss before closing.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.net.AppLog;

public class BasePopupWindow extends PopupWindow implements View.OnClickListener {

	public View contentView;

	public View.OnClickListener clickListener;

	protected boolean touchDismissEnabled = true;

	public View anchorView;

	/**
	 * @param context
	 */
	public BasePopupWindow(Context context) {
		super(context);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * @param context
	 */
	public BasePopupWindow(Context context, int layout, View.OnClickListener listener) {
		this(context);
		// 过载加载视图函数
		initContent(context, layout, listener);
	}

	/**
	 * 添加按钮默认点击事件
	 * 
	 * @param view
	 */
	private void bindButtons(ViewGroup view) {
		if (view == null) {
			return;
		}
		View btn = null;
		// Recurses into nested groups, so Buttons at any depth get this popup as their click
		// listener.
		for (int i = 0; i < view.getChildCount(); i++) {
			btn = view.getChildAt(i);
			if (btn instanceof Button) {
				bindButton((Button) btn);
			} else if (btn instanceof ViewGroup) {
				bindButtons((ViewGroup) btn);
			}
		}
	}

	protected View inflateContent(Context context, int layout) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(layout, null);
		setContentView(view);
		setFocusable(true);
		// With the three-argument constructor this runs before subclass field initializers or
		// constructor bodies, so a subclass cannot turn the flag off that way for this inflation.
		if (touchDismissEnabled) {
			view.setOnTouchListener(new OutsideTouchListener(this, view));
		}
		onContentReady(view);
		return view;
	}

	protected void onPreDismiss() {

	}

	protected void initContent(Context context, int layout,
			View.OnClickListener listener) {
		contentView = inflateContent(context, layout);
		if (listener != null) {
			// 设置点击事件
			setButtonListener(contentView, listener);
		}
	}

	protected void onContentReady(View contentView) {

	}

	/**
	 * 设置popupwindow点击事件
	 * 
	 * @param view
	 */
	protected void setButtonListener(View view, View.OnClickListener listener) {
		// Passing the popup itself would make onClick call itself without end, so that case stores
		// null and a click only dismisses.
		clickListener = listener == this ? null : listener;
		// The content root must be a ViewGroup or this cast throws.
		ViewGroup layout = (ViewGroup) view;
		bindButtons(layout);
	}

	protected void bindButton(Button btn) {
		btn.setOnClickListener(this);
	}

	public void showAt(View v) {
		try {
			this.anchorView = v;
			showAtLocation(v, 0, 0, 0);
		} catch (WindowManager.BadTokenException ex) {
			if (EnvConfig.isDebug()) {
				AppLog.error(ex);
			}
		}
	}

	@Override
	public void dismiss() {
		onPreDismiss();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		dismiss();
	}

}
