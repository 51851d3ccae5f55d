/*
 * Lists recommended strangers under a fixed gray text header. The list uses StrangerAdapter and
 * StrangerItemClickListener, and loadRecommendations sends recommendQuery to the server, with
 * StrangerLoadCallback receiving the result. The filter button opens StrangerFilterPopup on that
 * same query object, with FilterConfirmListener handling confirmation, and loadRecommendations can
 * run again to reload the list.
 */
package com.lorvetec.pjd.android.member;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.model.PostCounter;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.widget.LoadingDialog;

public class RecommendStrangersActivity extends BaseActivity {

    /**
     * Starts as null and is sent as-is with the first request. It is package-visible and not
     * assigned anywhere in this class.
     */
    PostCounter recommendQuery;
    TextView headerView;
    int headerHeight = 0;
    ListView listView;
    StrangerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_recommend_strangers);

        if (isFinishing()) {
            return;
        }

        // 24 dp converted to pixels, used as the header's fixed height.
        headerHeight = ImageLoaderManager.dpToPx(24);

        headerView = new TextView(this);
        headerView.setBackgroundColor(Color.GRAY);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.WHITE);
        headerView.setHeight(headerHeight);
        headerView.setText("正在推荐...");

        listView = (ListView) findViewById(R.id.lvItems);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new StrangerItemClickListener(this));

        adapter = new StrangerAdapter(this);
        listView.setAdapter(adapter);

        loadRecommendations();

    }

    /**
     * Shows the loading dialog, then requests recommendations with the current query.
     */
    final void loadRecommendations() {
        LoadingDialog.show(RecommendStrangersActivity.this);
        MemberApi.getRecommendUserList(recommendQuery, new StrangerLoadCallback(this, RecommendStrangersActivity.this));
    }

    public void onFilterBtnClick(View v) {
        // Until a query exists there is nothing to filter, so taps are ignored.
        if (recommendQuery != null) {
            new StrangerFilterPopup(RecommendStrangersActivity.this, new FilterConfirmListener(this), recommendQuery)
                    .showAt(v);
        }
    }
}
