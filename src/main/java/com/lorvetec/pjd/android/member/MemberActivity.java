/*
 * Shows one member's profile page. The member arrives as an intent extra and refreshProfile
 * renders it at once. If its details are not loaded yet, MemberLoadCallback fetches them, copies
 * them into the same memberInfo object, calls refreshProfile again, and then syncMemberInfo
 * updates the locally stored friend record. memberInfo and profileViews are package-visible
 * because the listener and callback classes read and update them directly; for example, the
 * remark-name flow writes the new remark back into both. Album taps go through openImagePager,
 * which either opens the private album or starts the photo pager.
 */
package com.lorvetec.pjd.android.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.entity.Friend;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.helper.StringUtils;
import com.lorvetec.pjd.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class MemberActivity extends BaseActivity {

    /**
     * Shared with the callbacks. MemberLoadCallback changes this instance in place rather than
     * replacing it.
     */
    MemberInfo memberInfo;

    /**
     * Set from the intent. When it is true, refreshProfile shows the member's auth message if
     * there is one.
     */
    private boolean showAuthMsg = false;

    private MemberAlbumView albumView;

    /**
     * A single listener instance serves both the edit button and the remark text view.
     */
    private View.OnClickListener remarkEditListener = new RemarkNameClickListener(this);

    final MemberDetailHolder profileViews = new MemberDetailHolder();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member);

        // Stops before reading the extras when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        memberInfo = getIntent().getParcelableExtra("pjd_MEMBER");
        showAuthMsg = getIntent().getBooleanExtra("pjd_AUTH_MSG_VISIBLE", false);
        // Viewing your own profile hides the options button, so the action popup cannot be opened
        // for yourself.
        if (MemberManager.getCurrentMember().getId().equals(memberInfo.getId())) {
            findViewById(R.id.btnOptions).setVisibility(View.GONE);
        }

        albumView = (MemberAlbumView) findViewById(R.id.imageGallery);
        albumView.setOnImageClickListener(new ImageClickListener(this));

        // Must run before the listener setup below, which uses profileViews.signText as assigned
        // here.
        bindViews();

        findViewById(R.id.btnRemarkNameEdit).setOnClickListener(remarkEditListener);
        profileViews.signText.setOnClickListener(remarkEditListener);

        // The cached avatar is expired only when the network is available. Offline, the cached
        // copy is left in place.
        if (NetworkUtils.isNetworkAvailable()) {
            AvatarImages.expireCachedAvatar(memberInfo.getId());
        }

        // Renders the intent's data first. On success, the detail request below renders the page
        // again.
        refreshProfile();

        if (!memberInfo.isDetailLoaded()) {
            LoadingDialog.show(this);
            MemberApi.getUserDetail(memberInfo.getId(), new MemberLoadCallback(this, this));
        }
    }

    /**
     * Re-renders each profile section from memberInfo. onCreate calls it once, and
     * MemberLoadCallback calls it again after details arrive, so each step has to tolerate being
     * repeated.
     */
    final void refreshProfile() {
        if (MemberManager.isFriend(memberInfo.getId())) {
            findViewById(R.id.remarkNamePane).setVisibility(View.VISIBLE);
        } else {
            //粉友显示备注名，非粉友不显示备注名
            findViewById(R.id.remarkNamePane).setVisibility(View.GONE);
        }

        MemberViewBinder.bindDetail(profileViews, memberInfo);

        // photoCount counts only non-empty URLs, but photoUrls keeps one entry per photo, empty
        // ones included, so positions line up with the album's slots. For example, six photos with
        // two non-empty URLs give photoCount 2 and still pass six entries to setImages, which
        // asserts that length.
        int photoCount = 0;

        //设置相册
        if (memberInfo.getPhotos() != null && memberInfo.getPhotos().length > 0) {
            List<String> photoUrls = new ArrayList<String>();
            for (int i = 0; i < memberInfo.getPhotos().length; i++) {
                String url = memberInfo.getPhotos()[i];
                if (!TextUtils.isEmpty(url)) {
                    photoCount++;
                }
                photoUrls.add(PhotoUrlUtil.toPhotoUrl(url, true));
            }

            if (photoCount > 0) {
                albumView.setImages(photoUrls.toArray(new String[]{}));
            }
        }

        // The album is hidden when no URL is non-empty, which includes the cases where getPhotos
        // is null or empty.
        if (photoCount == 0) {
            albumView.setVisibility(View.GONE);
        } else {
            albumView.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.title)).setText(memberInfo.getDisplayName());

        //显示认证信息
        if (showAuthMsg && !TextUtils.isEmpty(memberInfo.getAuthMsg())) {
            // Nothing here hides the view again, so once shown it stays visible across later
            // refreshes.
            TextView textView = (TextView) findViewById(R.id.authMsg);
            textView.setVisibility(View.VISIBLE);
            textView.setText(memberInfo.getAuthMsg());
        }
    }

    /**
     * Caches the profile views in profileViews. MemberViewBinder.bindDetail and the remark-name
     * listeners read them from there.
     */
    private void bindViews() {
        profileViews.avatarView = (ImageView) findViewById(R.id.avatar);
        profileViews.sexView = (ImageView) findViewById(R.id.sex);
        profileViews.ageView = (TextView) findViewById(R.id.age);
        profileViews.signView = (TextView) findViewById(R.id.sign);
        profileViews.nameText = (TextView) findViewById(R.id.nickName);
        profileViews.heightText = (TextView) findViewById(R.id.height);
        profileViews.occupationText = (TextView) findViewById(R.id.city);
        profileViews.birthdayText = (TextView) findViewById(R.id.dateOfBirth);
        profileViews.locationText = (TextView) findViewById(R.id.userNumber);
        profileViews.signText = (TextView) findViewById(R.id.remarkName);
    }

    /**
     * Opens the action popup anchored at the tapped button. Its clicks go to
     * MemberOptionsClickListener.
     */
    public void onPageOptionsBtnClick(View v) {
        new MemberActionPopup(this, memberInfo, new MemberOptionsClickListener(this), MemberSource.Member).showAt(v);
    }

    /**
     * Fetches the private photos. PrivateAlbumLoadCallback then opens MemberPrivateAlbumActivity
     * with the result.
     */
    private void openPrivateAlbum() {
        MemberApi.getPrivatePhotos(memberInfo.getId(), new PrivateAlbumLoadCallback(this, this));
    }

    /**
     * Slot 0 is the private-album entry. Other slots open the pager only if they hold a URL, so
     * taps on placeholders, or on a view that is not a slot (index -1), do nothing.
     */
    void openImagePager(ImageView image) {
        int index = albumView.indexOfImage(image);
        if (index == 0) {
            //Open private album
            openPrivateAlbum();
        } else if (albumView.getImageUri(index) != null) {
            //Open album photos
            List<String> highRes = new ArrayList<>();
            List<Integer> slots = new ArrayList<>();
            // getImageUris fills slots with the slot index of each returned URI, in the same
            // order.
            String[] uris = albumView.getImageUris(slots);
            for (String s : uris) {
                highRes.add(PhotoUrlUtil.stripThumbSuffix(s));
            }
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("pjd_IMAGES", highRes.toArray(new String[highRes.size()]));
            // The pager holds only the filled slots, in slot order
            intent.putExtra("pjd_IMAGE_POSITION", slots.indexOf(index));
            intent.putExtra("pjd_DELETABLE", false);
            startActivity(intent);
        }
    }

    /**
     * Writes fresh profile data into the stored friend record. It does nothing for the local user
     * or when no friend record exists. Exceptions are logged and not rethrown, so a storage
     * failure does not interrupt the page.
     */
    void syncMemberInfo(MemberInfo info) {
        try {

            if (info.getId() == MemberManager.getLocalUserId()) {
                return;
            }

            Friend member = MemberRepository.findFriend(info.getId());

            if (member != null) {
                // Nothing is saved when nickname, sign, sex (compared in FlagConverter's format)
                // and age all match. A change in other fields alone does not trigger a save.
                if (StringUtils.equalsSafe(member.getNickName(), info.getNickname())
                        && StringUtils.equalsSafe(member.getSign(), info.getSign())
                        && StringUtils.equalsSafe(member.getSex(), FlagConverter.formatFlag(info.getSex()))
                        && member.getAge() == info.getAge()) {
                    return;
                }

                // Only a non-empty stored remark name is carried into info, together with the
                // stored getNickFist value as the letter.
                if (!TextUtils.isEmpty(member.getRemarkName())) {
                    //用户已经设置备注名，使用用于设置的姓名
                    info.setRemarkName(member.getRemarkName());
                    info.setLetter(member.getNickFist());
                }

                MemberRepository.saveProfiles(new MemberInfo[]{info});
            }
        } catch (Exception ex) {
            AppLog.error(ex);
        }
    }
}
