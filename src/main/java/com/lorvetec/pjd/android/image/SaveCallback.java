package com.lorvetec.pjd.android.image;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;
import com.lorvetec.pjd.widget.ToastHelper;

class SaveCallback extends ResponseHandler {

    final ImagePagerActivity activity;

    SaveCallback(ImagePagerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // Runs before super.onResponse, so the button is hidden whichever path the base handler
        // takes next.
        activity.saveButton.setVisibility(View.GONE);
        super.onResponse(response);
    }

    @Override
    protected void handleResponse(Response response) {
        ToastHelper.showToast("已保存到 " + response.getMessage());
    }
}
