package com.lorvetec.pjd.net;

import android.content.Context;

import com.lorvetec.pjd.helper.ErrorHandler;
import com.lorvetec.pjd.widget.LoadingDialog;

import java.io.IOException;

import org.json.JSONException;

/**
 * 应答处理器.
 * 
 */
public abstract class ResponseHandler extends AbstractResponseListener {
	private final Context context;
	private boolean showLoading = true;
	private boolean silent = false;

	/**
	 * 创建应答处理器.
	 */
	public ResponseHandler(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 是否需要显示进度等待界面.
	 */
	public boolean isShowLoading() {
		return showLoading;
	}

	/**
	 * 是否需要静默模式.
	 */
	public boolean isSilent() {
		return silent;
	}

	/**
	 * 收到应答时调用.
	 */
	@Override
	public void onResponse(Response response) {
		// The loading dialog is closed before any handling, so it is dismissed even when
		// handleResponse throws.
		if (getContext() != null && isShowLoading()) {
			LoadingDialog.dismissDialog();
		}

		if (response.isSuccess()) {
			try {
				handleResponse(response);
				return;
			} catch (Exception e) {
				// response转为attach到ErrorResponse
				response = new ErrorResponse(e, response.getData());
			}
		}
		
		// Reached for failed responses and for successes whose handler threw. In both cases the
		// data is kept on the ErrorResponse.
		try {
			if (onError(response)) {
				return;
			}
		} catch (Exception e) {
			// An exception from onError replaces the response, and the error is still reported
			// below.
			response = new ErrorResponse(e, response.getData());
		}

		// 执行失败,尝试显示错误信息
		if (getContext() != null && !isSilent()) {
			// Errors are shown to the user only with a context and isSilent() false; otherwise
			// they are only logged.
			ErrorHandler.handleError(response, getContext());
		} else {
			// 记下错误日志.
			if (response instanceof ErrorResponse) {
				AppLog.error(((ErrorResponse) response).getThrowable());
			} else {
				if (response.getData() != null) {
					AppLog.error(response.getMessage() + ", " + response.getData().toString());
				} else {
					AppLog.error(response.getMessage());
				}
			}
		}
	}

	/**
	 * Override this method in a subclass to process the successful response.
	 * 
	 * @param resp
	 *            the successful response
	 */
	protected abstract void handleResponse(Response resp) throws IOException, JSONException;

	/**
	 * 处理错误响应. 该方法一般用于需要静默处理的响应， 如某些请求需要在后台默默地执行， 不能打扰用户或者不能弹出错误提示。
	 * 
	 * @param resp
	 *            失败的应答
	 * @return 是否已处理错误？ 如果返回true， 表示已处理， 其后将不在应答的地方弹出错误。
	 */
	protected boolean onError(Response resp) {
		return false;
	}
}
