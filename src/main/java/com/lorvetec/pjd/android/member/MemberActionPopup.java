/*
 * Shows the action menu for one member and carries out each action. A click hides the menu content
 * and opens a confirmation or input dialog, whose listener starts a MemberManager request. The
 * shared actionCallback then shows the result and closes the popup. The package-private fields are
 * the state those listeners and the callback read, so clickedView must be set before any request
 * starts. Buttons without their own action dismiss the popup and go straight to the caller's
 * listener.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.message.PrivateMsgActivity;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.dialog.DialogStyle;

public class MemberActionPopup extends BasePopupWindow {

    FlaggedCallback actionCallback;
    MemberInfo memberInfo;
    /**
     * Holds the button last clicked; the callback uses it to pick the toast and passes it to the
     * caller's listener.
     */
    View clickedView;
    private MemberSource source;

    public MemberActionPopup(Context context) {
        super(context);
    }

    public MemberActionPopup(Context context, MemberInfo memberInfo, View.OnClickListener listener, MemberSource source) {
        this(context);
        this.memberInfo = memberInfo;
        this.source = source;

        actionCallback = new MemberActionCallback(this, context);
        initContent(context, R.layout.pop_member, listener);
    }

    private void askVerifyMessage(){
        // Unlike the two confirmation paths, this one dismisses the popup before the input dialog
        // opens, yet still uses anchorView as the dialog's anchor.
        dismiss();
        ListenerFactory.forCallback(new InputVerifyListener(this))
                .setMessage("请输入验证消息")
                .setMaxLength(50)
                .show(anchorView)
        ;
    }

    private void confirmDeleteFriend(){
        ListenerFactory.forClick(new DeleteFriendListener(this))
                .setStyle(DialogStyle.Warning)
                .setMessage("删除后你将从对方的好友列表中消失，\n确定要删除好友“" + memberInfo.getNickname() + "”吗？")
                .show(anchorView)
        ;
    }

    private void confirmAddBlacklist(){
        ListenerFactory.forClick(new AddBlacklistListener(this))
                .setStyle(DialogStyle.Warning)
                .setMessage("加入黑名单，你将不再收到对方的消息")
                .show(anchorView)
        ;
    }

    @Override
    protected void onContentReady(View content){
        // A blacklisted member never counts as a friend, so isFriend is only asked when
        // isBlacklisted is false.
        boolean black = MemberManager.isBlacklisted(memberInfo.getId());
        boolean friend = black ? false : MemberManager.isFriend(memberInfo.getId());

        Button btnChat = (Button) content.findViewById(R.id.btnChat);
        // The chat button is hidden when the popup was opened from a chat; the second check runs
        // only if it is still visible and hides it when a PrivateMsgActivity is already open.
        if (source != null && source == MemberSource.Chat)
            btnChat.setVisibility(View.GONE);
        if (btnChat.getVisibility() == View.VISIBLE && AppManager.getInstance().getNavigator().findActivity(PrivateMsgActivity.class) != null)
            btnChat.setVisibility(View.GONE);

        // Friend status hides one of the add/delete friend buttons, and blacklist status hides one
        // of the add/delete blacklist buttons.
        if (friend)
            content.findViewById(R.id.btnAddFriend).setVisibility(View.GONE);
        else
            content.findViewById(R.id.btnDeleteFriend).setVisibility(View.GONE);

        if (black)
            content.findViewById(R.id.btnAddBlacklist).setVisibility(View.GONE);
        else
            content.findViewById(R.id.btnDeleteBlacklist).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Stored first, because the callback reads it when the request it leads to finishes.
        clickedView = v;
        //点击按钮后不立即销毁，只隐藏内容
        getContentView().setVisibility(View.GONE);

        switch (v.getId()){
            case R.id.btnAddFriend:
                askVerifyMessage();
                break;
            case R.id.btnDeleteFriend:
                confirmDeleteFriend();
                break;
            case R.id.btnAddBlacklist:
                confirmAddBlacklist();
                break;
            case R.id.btnDeleteBlacklist:
                // This path starts its request right away, with no dialog and no loading
                // indicator, passing the member id as a one-element array.
                MemberManager.markAsRead(actionCallback, new int[]{memberInfo.getId()});
                break;
            default:
                dismiss();
                clickListener.onClick(v);
                break;
        }
    }
}
