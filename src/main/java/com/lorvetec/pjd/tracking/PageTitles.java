/*
 * Maps a page object to a human-readable title. Two static overloads walk instanceof chains, one
 * for BaseActivity pages and one for BaseFragmentActivity pages, and each returns a fixed Chinese
 * title for the first match. Two post pages add an asterisk while MemberManager reports syncing.
 * WebViewActivity pages take their on-screen title text when there is any, and any unmatched page
 * falls back to its simple class name.
 */
package com.lorvetec.pjd.tracking;

import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.android.gold.GoldCenterActivity;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.android.location.LocationSelectByMapActivity;
import com.lorvetec.pjd.android.location.NearbyHotelSelectActivity;
import com.lorvetec.pjd.android.login.ForgotPasswordActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.android.login.MobileRegistryActivity;
import com.lorvetec.pjd.android.login.PublicCompleteActivity;
import com.lorvetec.pjd.android.login.PublicMobileBindActivity;
import com.lorvetec.pjd.android.login.VerifyCaptchaActivity;
import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.android.member.MemberPrivateAlbumActivity;
import com.lorvetec.pjd.android.member.RecommendStrangersActivity;
import com.lorvetec.pjd.android.message.PrivateMsgActivity;
import com.lorvetec.pjd.android.message.SystemMsgActivity;
import com.lorvetec.pjd.android.personal.AddFriendActivity;
import com.lorvetec.pjd.android.personal.AddMobileContactsActivity;
import com.lorvetec.pjd.android.personal.BlacklistsActivity;
import com.lorvetec.pjd.android.personal.ChangePwdActivity;
import com.lorvetec.pjd.android.personal.FriendsActivity;
import com.lorvetec.pjd.android.personal.NewFriendsActivity;
import com.lorvetec.pjd.android.personal.PersonalActivity;
import com.lorvetec.pjd.android.personal.PersonalEditActivity;
import com.lorvetec.pjd.android.personal.PersonalPrivateAlbumActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostCommentPublishActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostPublishActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostReportActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostsActivity;
import com.lorvetec.pjd.android.pjdpost.ShakeActivity;
import com.lorvetec.pjd.android.settings.AccountBindActivity;
import com.lorvetec.pjd.android.settings.AppAboutActivity;
import com.lorvetec.pjd.android.settings.NewMsgSwitchActivity;
import com.lorvetec.pjd.android.settings.SettingsActivity;
import com.lorvetec.pjd.android.settings.SuggestionActivity;
import com.lorvetec.pjd.android.welcome.StartupActivity;
import com.lorvetec.pjd.android.widget.WebViewActivity;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.BaseActivity;
import com.lorvetec.pjd.widget.BaseFragmentActivity;

import org.apache.http.util.TextUtils;

public final class PageTitles {

    /**
     * The tests run top to bottom and the first instanceof match wins. If one listed activity
     * extends another, the subclass must be tested before its parent, or it gets the parent's
     * title. For a non-null page the result is never null, because every path assigns a name or
     * returns a non-empty label. A null page fails every test and then throws NullPointerException
     * at getClass.
     */
    public static String getPageTitle(BaseActivity page) {
        String pageName;
        // For example, StartupActivity, the welcome page, maps to 欢迎.
        if (page instanceof StartupActivity) {
            pageName = "欢迎";
        } else if (page instanceof LoginActivity) {
            pageName = "登录";
        } else if (page instanceof VerifyCaptchaActivity) {
            pageName = "验证码";
        } else if (page instanceof MobileRegistryActivity) {
            pageName = "注册";
        } else if (page instanceof ForgotPasswordActivity) {
            pageName = "忘记密码";
        } else if (page instanceof PublicMobileBindActivity) {
            pageName = "手机绑定";
        } else if (page instanceof PublicCompleteActivity) {
            pageName = "完善公众账号资料";
        } else if (page instanceof PersonalActivity) {
            pageName = "我";
        } else if (page instanceof PersonalPrivateAlbumActivity) {
            pageName = "我的私人相册";
        } else if (page instanceof ChangePwdActivity) {
            pageName = "修改密码";
        } else if (page instanceof FriendsActivity) {
            pageName = "我的好友";
        } else if (page instanceof BlacklistsActivity) {
            pageName = "黑名单";
        } else if (page instanceof PersonalEditActivity) {
            pageName = "编辑个人资料";
        } else if (page instanceof AddMobileContactsActivity) {
            pageName = "添加手机联系人";
        } else if (page instanceof NewFriendsActivity) {
            pageName = "新的朋友";
        } else if (page instanceof AddFriendActivity) {
            pageName = "添加朋友";
        } else if (page instanceof SettingsActivity) {
            pageName = "设置";
        } else if (page instanceof SuggestionActivity) {
            pageName = "意见建议";
        } else if (page instanceof AppAboutActivity) {
            pageName = "关于";
        } else if (page instanceof AccountBindActivity) {
            pageName = "账号绑定";
        } else if (page instanceof NewMsgSwitchActivity) {
            pageName = "新消息提醒";
        } else if (page instanceof PrivateMsgActivity) {
            pageName = "私信";
        } else if (page instanceof SystemMsgActivity) {
            pageName = "系统消息";
        } else if (page instanceof NearbyHotelSelectActivity) {
            pageName = "附件酒店";
        } else if (page instanceof LocationSelectByMapActivity) {
            pageName = "地图选点";
        } else if (page instanceof PjdPostActivity) {
            // The title is read at call time, so the same page reads 帖子* while
            // MemberManager.isSyncing() is true and 帖子 once syncing ends.
            pageName = MemberManager.isSyncing() ? "帖子*" : "帖子";
        } else if (page instanceof ShakeActivity) {
            pageName = "摇一摇";
        } else if (page instanceof PjdPostPublishActivity) {
            pageName = "帖子发布";
        } else if (page instanceof PjdPostCommentPublishActivity) {
            pageName = "发评论";
        } else if (page instanceof PjdPostReportActivity) {
            pageName = "举报";
        } else if (page instanceof MemberActivity) {
            pageName = "用户详情";
        } else if (page instanceof MemberActivity) {
            pageName = "用户";
        } else if (page instanceof MemberPrivateAlbumActivity) {
            pageName = "私人相册";
        } else if (page instanceof RecommendStrangersActivity) {
            pageName = "推荐的用户";
        } else if (page instanceof GoldCenterActivity) {
            pageName = "金币中心";
        } else if (page instanceof ImagePagerActivity) {
            pageName = "图片预览";
        } else {
            // WebViewActivity pages have no fixed title, so the text shown in their R.id.title
            // view is used. If that view is missing or its text is empty, control falls through to
            // the class-name default below.
            if (page instanceof WebViewActivity) {
                // The view found under R.id.title must be a TextView; any other view type there
                // throws ClassCastException.
                TextView titleLabel = (TextView) page.findViewById(R.id.title);
                if (titleLabel != null) {
                    final String label = titleLabel.getText().toString();
                    // isEmpty treats null and zero length as empty, so a label of only spaces
                    // still counts and is returned as is.
                    if (!TextUtils.isEmpty(label)) {
                        return label;
                    }
                }
            }

            // Fallback for unmatched pages: an unlisted FooActivity yields "FooActivity".
            pageName = page.getClass().getSimpleName();
        }

        return pageName;
    }

    /**
     * This overload serves BaseFragmentActivity pages. Java picks the overload by the caller's static
     * type, so a BaseFragmentActivity reference always lands here, never in the chain above.
     */
    public static String getPageTitle(BaseFragmentActivity page) {
        String pageName;
        // The same first-match rule as the BaseActivity chain applies here; MainActivity is tested
        // first and gets 主页面.
        if (page instanceof MainActivity) {
            pageName = "主页面";
        } else if (page instanceof PjdPostsActivity) {
            // The asterisk reflects the sync state at the moment of the call, just like the post
            // page above.
            pageName = MemberManager.isSyncing() ? "拼酒店*" : "拼酒店";
        } else if (page instanceof CitySelectActivity) {
            pageName = "城市选择";
        } else {
            // Any other fragment page is titled by its simple class name.
            pageName = page.getClass().getSimpleName();
        }

        return pageName;
    }


}
