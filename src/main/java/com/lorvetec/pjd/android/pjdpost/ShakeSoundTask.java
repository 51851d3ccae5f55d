/*
 * Loads a shake sound from the app's assets into the activity's sound pool on a background thread
 * and stores the returned sound id on the activity. When the asset cannot be opened, the
 * activity's sound pool is set to null after the task finishes, on the main thread. The background
 * work and the result handling are split into loadSound and applyResult.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

import com.lorvetec.pjd.net.BaseResponse;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;

import java.io.IOException;

class ShakeSoundTask extends AsyncTask<String, Void, Response> {
    final ShakeActivity activity;

    ShakeSoundTask(ShakeActivity activity) {
        this.activity = activity;
    }

    protected Response loadSound(String... params) {
        Response result = null;
        try {
            // params[0] is the asset path. The finally block closes the descriptor even if loading
            // into the pool throws.
            AssetFileDescriptor afd = activity.getAssets().openFd(params[0]);
            try {
                activity.soundId = activity.soundPool.load(afd, 1);
            } finally {
                afd.close();
            }
            result = new BaseResponse();// SUCCESS
        } catch (IOException e) {
            result = new ErrorResponse(e);
        }
        return result;
    }

    protected void applyResult(Response result) {
        // Only an IOException yields an error response here, and the null pool is the only sign of
        // failure left on the activity.
        if (!result.isSuccess()) {
            activity.soundPool = null;
        }
    }

    @Override
    protected Response doInBackground(String... params) {
        return loadSound(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        applyResult(result);
    }
}
