/*
 * Clears the disk folders and memory entries of every image type on a background thread and
 * reports the outcome on the main thread through a FlaggedCallback. doInBackground calls
 * clearAllTypes, which turns any exception into an ErrorResponse; onPostExecute passes success to
 * onResult, and failure first to the callback's own handler and then to the generic error handler.
 */
package com.lorvetec.pjd.image;

import android.os.AsyncTask;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.ErrorHandler;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.StatusResponse;
import com.lorvetec.pjd.session.FlaggedCallback;

final class ClearCacheTask extends AsyncTask<Void, Void, Response> {
	final FlaggedCallback callback;

	ClearCacheTask(FlaggedCallback callback) {
		this.callback = callback;
	}

	/**
	 * Covers all seven ImageType constants; the first exception stops the run, so types listed
	 * after it stay uncleared.
	 */
	protected Response clearAllTypes(Void... params) {
		Response resp;
		try {
			ImageCache.clearTypeDirectory(ImageType.Unknown);
			ImageCache.clearTypeDirectory(ImageType.PjdPost);
			ImageCache.clearTypeDirectory(ImageType.UserPhoto);
			ImageCache.clearTypeDirectory(ImageType.Shop);
			ImageCache.clearTypeDirectory(ImageType.Chat);
			ImageCache.clearTypeDirectory(ImageType.Avatar);
			ImageCache.clearTypeDirectory(ImageType.IndexAd);
			resp = new StatusResponse(true);
		} catch (Exception ex) {
			resp = new ErrorResponse(ex);
		}
		return resp;
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResult(result);
	}

	protected void handleResult(Response result) {
		try {
			if (!result.isSuccess()) {
				// A false return means the callback did not handle the failure, so the generic
				// handler shows the cache-clearing error message.
				if (!callback.handleFailure(result)) {
					ErrorHandler.handleError(result, callback.getContext(), "清除缓存失败");
				}
			} else {
				callback.onResult(result);
			}
		} catch (Exception ex) {
			// Exceptions thrown by the callback are shown to the user instead of propagating on
			// the main thread.
			NetworkErrors.showError(ex, callback.getContext());
		}
	}

	@Override
	protected Response doInBackground(Void... params) {
		return clearAllTypes(params);
	}
}
