/*
 * Shows posts as a pull-to-refresh list with a load-more footer and keeps the query it displays as
 * currentModel. A new query from selectCity or loadModel waits in pendingModel, and a load-more
 * page waits in pendingCursor. Either one replaces the current model or page only when the
 * loader's result reaches onResult. A CityCallback given with a query is notified once, at the
 * next result, and a city picked before the view exists is loaded by onCreateView.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.api.HotelLoader;
import com.lorvetec.pjd.helper.TextFormatter;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.CityCallback;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;

public class PostListFragment extends BaseFragment implements PostListPage,
        SyncCallback {
    private Button loadMoreButton;
    private CityCallback pendingCallback;
    PostListAdapter adapter;
    PullToRefreshListView listView;
    MapRequest currentModel;
    HotelLoader loader;
    private MapRequest pendingModel;
    PageCursor pendingCursor;
    View emptyPrompt;

    /**
     * Sets each post's display distance from the current query location to the post's location;
     * posts with an invalid location are skipped and keep whatever distance they already had.
     */
    private void addDistances(List posts) {
        GeoPoint point = LocationHelper.toGeoPoint(currentModel.getLocation());
        Iterator i = posts.iterator();
        while (i.hasNext()) {
            PjdPost p = (PjdPost) i.next();
            if (!p.getLocation().isValid()) {
                continue;
            }

            p.setDistance(TextFormatter.formatDistance(LocationHelper.distance(point,
                    LocationHelper.toGeoPoint(p.getLocation()))));
        }
    }

    private void setupLoadMore() {
        View loadMoreView = getActivity().getLayoutInflater().inflate(
                R.layout.ui_loadmore, null);
        ListView lv = (ListView) listView.getRefreshableView();
        lv.addFooterView(loadMoreView);

        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
    }

    // a finished load makes the pending model or page the current one
    private void applyPendingModel() {
        if (pendingModel != null) {
            currentModel = pendingModel;
            pendingModel = null;
        } else if (pendingCursor != null) {
            currentModel.getCursor().setPageNumber(
                    pendingCursor.getPageNumber());
            pendingCursor = null;
        }

    }

    @Override
    public MapRequest getModel() {
        return currentModel;
    }

    @Override
    public void selectCity(CityInfo info, CityCallback callback) {
        this.pendingCallback = callback;
        this.pendingModel = new MapRequest(10, getType());
        pendingModel.getLocation().setCity(info);

        // Without a loader the view is not built yet, so the request stays pending and
        // onCreateView starts it.
        if (loader != null) {
            LoadingDialog.show(getActivity());
            emptyPrompt.setVisibility(View.GONE);
            loader.load(pendingModel, pendingModel.getCursor());
        }
    }

    @Override
    public void updatePost(PjdPost changedPost) {
        if (adapter == null || adapter.getItems() == null)
            return;
        
        Iterator i = adapter.getItems().iterator();
        while (i.hasNext()) {
            PjdPost post = (PjdPost) i.next();
            // Posts are matched by id; when both counts are unchanged the method returns without a
            // redraw, otherwise only the first match is updated and the list refreshed.
            if (post.getId().equals(changedPost.getId())) {
                if (changedPost.getCommentCount() == post.getCommentCount()
                        && changedPost.getPraiseCount() == post.getPraiseCount())
                    return;

                post.setCommentCount(changedPost.getCommentCount());
                post.setPraiseCount(changedPost.getPraiseCount());
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void onResult(ListResult result) {
        // The callback gets the pending query's city before that query becomes current, and it is
        // cleared so it fires only once.
        if (pendingCallback != null) {
            pendingCallback.onCitySelected(pendingModel.getLocation().getCity());
            pendingCallback = null;
        }

        applyPendingModel();

        // Distances are added only when the query has a location, and before the new posts are
        // merged into the adapter.
        if (currentModel.hasLocation()) {
            if (result != null && result.getItems() != null) {
                addDistances(result.getItems());
            }
        }

        loadMoreButton
                .setVisibility((result != null && result.isHasMore()) ? View.VISIBLE
                        : View.GONE);

        // This check runs after applyPendingModel, so a new query starting at its first page
        // clears the old rows, while a load-more (say page 2) keeps them and merges the new page
        // in.
        if (currentModel.getCursor().isFirstPage()) {
            adapter.getItems().clear();
        }
        if (result != null && result.getItems() != null
                && result.getItems().size() > 0) {
            PostUtils.mergePosts(adapter.getItems(), result.getItems());
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();

        // The empty prompt follows the adapter count, so it also shows when a first page returns
        // empty or the result is null.
        if (adapter.getCount() == 0) {
            emptyPrompt.setVisibility(View.VISIBLE);
        } else {
            emptyPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public String getType() {
        return "list";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pjd_posts_list, container, false);
        emptyPrompt = v.findViewById(R.id.noDataPrompt);

        listView = (PullToRefreshListView) v.findViewById(R.id.lvItems);
        setupLoadMore();
        listView.setOnItemClickListener(new PostItemClickListener(this));
        listView.setOnRefreshListener(new PostRefreshListener(this));

        adapter = new PostListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The loader reports to this fragment's onResult; its own progress display is off because
        // this fragment shows LoadingDialog itself where needed.
        loader = new PostListLoader(this, getActivity(), this,
                10);
        loader.setShowProgress(false);

        // This is a default query for this page's mode; loadModel borrows its coordinates when a
        // query arrives without a latitude.
        currentModel = new MapRequest(10, getType());

        // a city was selected before the view existed
        if (pendingCallback != null && pendingModel != null) {
            LoadingDialog.show(getActivity());
            loader.load(pendingModel, pendingModel.getCursor());
        }

        return v;
    }

    @Override
    public void loadModel(MapRequest query, CityCallback callback) {
        // The query's mode must be "list"; a mismatch fails the JUnit assertion.
        Assert.assertEquals(getType(), query.getMode());
        this.pendingCallback = callback;

        // A latitude of exactly 0 counts as no position, and the current model's latitude and
        // longitude are copied in so the new query keeps the current position.
        if (query.getLocation().getLatitude() == 0) {
            query.getLocation().setLatitude(getModel().getLocation().getLatitude());
            query.getLocation().setLongitude(getModel().getLocation().getLongitude());
        }

        pendingModel = query;
        if (loader != null) {
            loader.load(pendingModel, pendingModel.getCursor());
        }
    }
}
