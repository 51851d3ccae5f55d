/*
 * Handles the recommended-strangers response. It stores the returned search condition on the
 * activity, fills the adapter with the returned members and updates the header text that describes
 * the active filter.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.helper.AgeRanges;
import com.lorvetec.pjd.model.AgeRange;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.PostCounter;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.widget.ToastHelper;

import java.util.List;

import org.json.JSONException;

class StrangerLoadCallback extends JsonResponseHandler {
    private final RecommendStrangersActivity owner;

    StrangerLoadCallback(RecommendStrangersActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        owner.recommendQuery = MemberApi.parseSearchCondition(response.getJson());
        // Without a condition in the response, the query defaults to the range with code 0 and no
        // sex restriction.
        if (owner.recommendQuery == null) {
            AgeRange age = AgeRanges.findByCode(0);
            owner.recommendQuery = new PostCounter(age.minAge, age.maxAge, null);
        }

        List<MemberBasicInfo> navigateData = MemberApi.parseBasicInfoList(response.getJson());
        owner.adapter.setItems(navigateData);
        if (owner.recommendQuery.isNewUser()) {
            //新用户时隐藏过滤条件
            owner.headerView.setVisibility(View.GONE);
            owner.headerView.setHeight(0);
        } else {
            StringBuilder strCondition = new StringBuilder("过滤条件：");
            AgeRange found = AgeRanges
                    .findByAge(owner.recommendQuery.getKind(), owner.recommendQuery.getCount());
            // A non-default range shows its label plus the sex when set. The default range shows
            // only a sex choice. With neither, only the prefix remains.
            if (found != AgeRanges.getDefault()) {
                strCondition.append(found.label);
                if (owner.recommendQuery.getFlag() != null)
                    strCondition.append(" 的 ").append(owner.recommendQuery.getFlag() ? "男生" : "女生");
            } else if (owner.recommendQuery.getFlag() != null) {
                strCondition.append(owner.recommendQuery.getFlag() ? "只看男生" : "只看女生");
            }
            owner.headerView.setText(strCondition.toString());
            // headerHeight restores the height that the new-user branch may have set to zero.
            owner.headerView.setHeight(owner.headerHeight);
            owner.headerView.setVisibility(View.VISIBLE);
        }
        // An empty list still replaces the adapter items before the toast is shown.
        if(navigateData.size()==0)
        {
            ToastHelper.showToast("没有符合条件的朋友");
        }
    }
}
