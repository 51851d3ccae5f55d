package com.lorvetec.pjd.android.pjdpost;

import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.widget.CityCallback;

/**
 * Represents a PostListFragment or PostMapFragment
 * 
 * @see PostListFragment
 * @see PostMapFragment
 */
public interface PostListPage {
    /**
     * Gets the query model for this fragment
     * 
     * @return the query model
     */
    MapRequest getModel();

    /**
     * Starts to switch to the passed in city.
     * 
     * @param city
     *            the target city
     * @param callback
     *            notify the caller when the fragment switch finished.
     * 
     * @see CityCallback#onCitySelected(CityInfo)
     */
    void selectCity(CityInfo city, CityCallback callback);

    /**
     * Updates the comment and praise counts of a post.
     * 
     * @param changedPost
     *            the post instance hold the changed status.
     */
    void updatePost(PjdPost changedPost);

    /**
     * Loads data use the given query model.
     * 
     * @param query
     *            the query model
     * @param callback
     *            notify the caller when data loaded.
     * 
     * @see #getModel()
     * @see CityCallback#onCitySelected(CityInfo)
     */
    void loadModel(MapRequest query, CityCallback callback);

    /**
     * @return the page type, "list" when it shows the list view.
     */
    String getType();
}
