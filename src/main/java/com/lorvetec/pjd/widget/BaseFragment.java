/*
 * Fragment base with helpers that start activities by class with optional extras and show a toast
 * through DialogUtils. onActivityResult is final and empty, so results delivered to the fragment
 * itself go nowhere. handleActivityResult is the hook for subclasses and returns false by default.
 */
package com.lorvetec.pjd.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvetec.pjd.android.common.DialogUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * 打开activity
     *
     * @param cls 目标Activity
     */
    public void openActivity(@SuppressWarnings("rawtypes") Class cls) {
        openActivity(cls, null);
    }

    public void openActivity(@SuppressWarnings("rawtypes") Class cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * The request is started from the host activity rather than the fragment, so the result
     * arrives in the activity's onActivityResult with the request code unchanged.
     */
    public void openActivityForResult(@SuppressWarnings("rawtypes") Class cls, Bundle extras, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void onViewReady() {
    }

    public void showToast(String message) {
        DialogUtils.showToast(getActivity(), message);
    }

    @Override
    final public void onActivityResult(int requestCode, int arg1, Intent data) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
