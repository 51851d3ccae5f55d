/*
 * Lets the post detail views, such as PjdPostAdapter, read the post, its comments and praises and
 * the selected tab, and call back to open members or images.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.PjdPost;

import java.util.List;

/** 帖子详细页面内容显示的上下文对象接口. */
public interface PostHost {
    List getComments();

    List getPraises();

    PjdPost getPost();

    int getTabId();

    boolean onViewTouched(View view);

    void openMemberInfo(MemberBasicInfo memberBasicInfo);

    void showImages(String[] imgUrls, int selectedIndex);
}
