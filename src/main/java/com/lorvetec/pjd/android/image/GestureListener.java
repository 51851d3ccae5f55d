package com.lorvetec.pjd.android.image;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvetec.pjd.widget.ToastHelper;

class GestureListener implements GestureDetector.OnGestureListener {

    final ImagePagerActivity activity;

    GestureListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Clears any toast still on screen, so it does not cover the save button that appears
        // next.
        ToastHelper.cancelToast();
        activity.saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (activity.saveButton.getVisibility() == View.VISIBLE) {
            activity.saveButton.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (activity.header.getVisibility() == View.GONE) {
            activity.header.setVisibility(View.VISIBLE);
        } else if (e.getY() > (activity.header.getHeight() + 72)) {
            activity.header.setVisibility(View.GONE);
        }
        return false;
    }
}
