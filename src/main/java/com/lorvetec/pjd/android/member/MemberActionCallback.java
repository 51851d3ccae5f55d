/*
 * Receives the result of the member actions started from MemberActionPopup, shows a toast chosen
 * by the button that started the action, then closes the popup.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;

class MemberActionCallback extends FlaggedCallback {
    private final MemberActionPopup owner;

    MemberActionCallback(MemberActionPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResult(Object data) {
        // The listener that started the request showed the loading dialog, so it is closed here
        // before any toast appears.
        LoadingDialog.dismissDialog();
        switch (owner.clickedView.getId()){
            case R.id.btnAddFriend:
                // For add-friend, the data is cast to MemberInfo: a Friend status gets one toast,
                // and any other status gets the toast for a sent request.
                if (((MemberInfo)data).getFriendStatus() == FriendStatus.Friend)
                    ToastHelper.showToast("已添加好友");
                else
                    ToastHelper.showToast("已请求添加好友");
                break;
            case R.id.btnDeleteFriend:
                ToastHelper.showToast("已删除好友");
                break;
            case R.id.btnAddBlacklist:
                ToastHelper.showToast("已添加至黑名单，你将不再收到对方的消息");
                break;
        }
        // After dismissing, the button that started the action is passed on to the caller's click
        // listener.
        owner.dismiss();
        owner.clickListener.onClick(owner.clickedView);
    }

    @Override
    public boolean handleFailure(Response error) {
        owner.dismiss();
        return super.handleFailure(error);
    }
}
