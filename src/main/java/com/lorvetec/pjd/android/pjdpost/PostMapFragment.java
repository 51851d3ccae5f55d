/*
 * Shows posts as gender-coded markers on a Baidu map and keeps a map request in step with the
 * visible area. The hosting page hands over a request through loadModel or selectCity. Map moves,
 * locate taps and geocode results, through the listener classes, rewrite the request's center and
 * range and call reloadPosts. The loader reports back to onResult, which merges new markers into
 * postOverlay. Tapping a marker copies it into overlayLayer with a highlighted icon and fills the
 * post pane, and tapping the pane opens the post. The map view sits in a static field that is
 * nulled on destroy and whenever the error view replaces the map.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapEngine;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.HotelLoader;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.CityCallback;
import com.lorvetec.pjd.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class PostMapFragment extends BaseFragment implements PostListPage,
        SyncCallback {
    /**
     * Requests at most 100 posts per load. It is created only in onCreateView, so reloadPosts and
     * loadModel skip loading while it is null.
     */
    private HotelLoader postLoader;
    /**
     * The request currently shown. updateQueryCenter rewrites its location and range from the map
     * center. It stays null until loadModel or selectCity sets it.
     */
    MapRequest currentQuery;
    private CityCallback pjdPostsWidget;
    /**
     * Snapshot of the last request whose results were drawn, returned by getModel. onResult
     * compares it with currentQuery to spot a city change or a changed date or flag.
     */
    private MapRequest emptyQuery;
    MapController mapController;

    View postPane;
    PostViewHolder postViewHolder;
    /**
     * Static so PostOverlay and MapMoveListener can reach the map through the class. It is nulled
     * by onDestroy and createErrorView, and several methods treat null as no map.
     */
    static MapView mapView = null;
    /**
     * Holds the highlighted copy of the tapped marker, filled by PostOverlay and emptied by
     * clearPosts.
     */
    ItemizedOverlay overlayLayer = null;
    private ImageView currentLocationView;
    private MyLocationOverlay myLocationOverlay;
    private MKMapViewListener mapListener = new MapMoveListener(this);
    private MKSearchListener searchListener = new AddrResultListener(this);
    /**
     * Markers for every loaded post, merged in by addPostMarkers.
     */
    private ItemizedOverlay postOverlay = null;
    /**
     * Marker drawables keyed by resource id, created on first use.
     */
    private SparseArray markerCache;
    MKSearch mkSearch;

    /**
     * Picks one of four marker resources by the member's gender and whether the marker is the
     * selected one. Each drawable is loaded once and then reused from the cache, so all markers
     * with the same look share one Drawable instance.
     */
    Drawable getMarkerDrawable(MemberBasicInfo memberInfo, boolean current) {
        if (markerCache == null)
            markerCache = new SparseArray();
        Integer resId = 0;
        if (memberInfo.isFemale())
            resId = current?R.drawable.v2_map_female_current:R.drawable.v2_map_female;
        else
            resId = current?R.drawable.v2_map_male_current:R.drawable.v2_map_male;

        Drawable posterDraw = (Drawable) markerCache.get(resId);
        if (posterDraw == null) {
            posterDraw = getResources().getDrawable(resId);
            markerCache.put(resId, posterDraw);
        }
        return posterDraw;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Starts from a blank 100-post request in map mode, so getModel has a value before any
        // result arrives.
        emptyQuery = new MapRequest(100, getType());

        View view = null;
        // If the map layout cannot be inflated, a red error text replaces the map, and no search,
        // loader or overlay is set up.
        try {
            view = inflater.inflate(R.layout.pjd_posts_map, container, false);
        } catch (InflateException e) {
            AppLog.error(e);
            ToastHelper.showToast("百度地图加载失败");
            return createErrorView(inflater);
        }

        try {

            // The search is bound to AddrResultListener, so both geocode and reverse-geocode
            // results arrive there.
            mkSearch = new MKSearch();
            mkSearch.init(MapEngine.getInstance().getMapManager(),
                    searchListener);

            mapView = (MapView) view.findViewById(R.id.mapView);
            mapView.setBuiltInZoomControls(false);
            mapController = mapView.getController();
            // Move events go to MapMoveListener, which reverse geocodes the new center.
            mapView.regMapViewListener(
                    MapEngine.getInstance().getMapManager(), mapListener);
            mapController.setZoom(15.0f);

            currentLocationView = (ImageView) view
                    .findViewById(R.id.imgCurrentLocation);
            currentLocationView.setOnClickListener(new LocateClickListener(this));

            postPane = view.findViewById(R.id.pjdPostPane);
            postPane.setOnClickListener(new PostPaneClickListener(this));
            bindPaneViews(view);

            // Progress display is turned off, so background reloads after each pan run without a
            // dialog.
            postLoader = new HotelLoader(getActivity(), this,
                    100);
            postLoader.setShowProgress(false);

            postOverlay = createPostOverlay();
            mapView.getOverlays().add(postOverlay);
            overlayLayer = new ItemizedOverlay(null, mapView);
            mapView.getOverlays().add(overlayLayer);
            // On a recreated view, a fragment that already holds a request and a city callback
            // positions the map for them again.
            if (pjdPostsWidget != null && currentQuery != null) {
                locateOrGeocode();
            }
        } catch (Exception e) {
            NetworkErrors.showError(e, getActivity());
            view = createErrorView(inflater);
        }
        return view;
    }

    /**
     * Builds a centered red 18sp text to show in place of the map. Nulling mapView makes the
     * methods that check it skip their work.
     */
    private View createErrorView(LayoutInflater inflater) {
        mapView = null;
        TextView errPrompt = new TextView(inflater.getContext());
        errPrompt.setGravity(Gravity.CENTER);
        errPrompt.setTextColor(Color.rgb(255, 0, 0));
        errPrompt.setTextSize(2, 18.0f);
        errPrompt.setText("地图加载失败");
        return errPrompt;
    }

    /**
     * Collects the post pane's child views into the holder that PostOverlay passes to
     * PostViewBinder when a marker is tapped.
     */
    private void bindPaneViews(View view) {
        PostViewHolder holder = new PostViewHolder();
        this.postViewHolder = holder;
        holder.memberViews.avatarView = (ImageView) view.findViewById(R.id.avatar);
        holder.memberViews.sexView = (ImageView) view.findViewById(R.id.sex);
        holder.memberViews.ageView = (TextView) view.findViewById(R.id.age);
        holder.memberViews.nameView = (TextView) view.findViewById(R.id.nickName);
        holder.memberViews.signView = (TextView) view.findViewById(R.id.sign);
        holder.subjectText = (TextView) view.findViewById(R.id.subject);
        holder.priceText = (TextView) view.findViewById(R.id.amount);
        holder.checkinTimeText = (TextView) view
                .findViewById(R.id.checkinTime);
    }

    @Override
    public void onDestroy() {
        // An error while destroying the map is reported, but mapView is still nulled and the base
        // destroy still runs.
        try {
            if (mapView != null) {
                mapView.destroy();
            }
        } catch (Exception e) {
            NetworkErrors.showError(e, getActivity());
        }
        mapView = null;
        super.onDestroy();
    }

    /**
     * Hides the post pane and removes the highlighted marker. The map redraws only when a
     * highlight was removed and refreshMap is true. onResult passes false and redraws itself after
     * merging markers.
     */
    void clearPosts(boolean refreshMap) {
        postPane.setVisibility(View.GONE);
        if (overlayLayer.size() > 0) {
            overlayLayer.removeAll();
            if (refreshMap) {
                mapView.refresh();
            }
        }
    }

    /**
     * Merges a result into an overlay by post key. Posts already present are left alone, and new
     * ones get an unselected marker and are added in one batch. Returns true only when something
     * was added, so the caller can skip a redraw. Example: with keys A and B on the map and a
     * result of B and C, only C is added and the method returns true.
     */
    private boolean addPostMarkers(ItemizedOverlay sourceOverlay,
            List<PjdPost> items) {
        List<OverlayItem> existOverlayItems = sourceOverlay.getAllItem();
        List<String> existIds = new ArrayList<String>();
        for (int i = 0; i < existOverlayItems.size(); ++i) {
            existIds.add(((PostOverlayItem) existOverlayItems.get(i)).pjdPost
                    .getKey());
        }

        List<String> newIds = new ArrayList<String>();
        List<OverlayItem> toBeAdd = new ArrayList<OverlayItem>();
        for (PjdPost pjdBrief : items) {
            newIds.add(pjdBrief.getKey());
            if (existIds.contains(pjdBrief.getKey()) == false) {
                OverlayItem overlay = new PostOverlayItem(pjdBrief);
                Drawable marker = getMarkerDrawable(pjdBrief.getMember(), false);
                overlay.setMarker(marker);
                toBeAdd.add(overlay);
            }
        }
        boolean changed = false;
        if (toBeAdd.size() != 0) {
            sourceOverlay.addItem(toBeAdd);
            changed = true;
            // Keep at most 500 markers, dropping those not in the latest result
            int i = 0;
            // After a removal the loop retries the same index. It advances only past items whose
            // key is in the latest result.
            while (sourceOverlay.getAllItem().size() > 500) {
                String id = ((PostOverlayItem) existOverlayItems.get(i)).pjdPost
                        .getKey();
                if (!newIds.contains(id)) {
                    sourceOverlay.getAllItem().remove(i);
                    continue;
                }
                i++;
            }
        }
        return changed;
    }

    /**
     * True when the location does not match the map center according to
     * LocationHelper.locationMatches. A NullPointerException, as when mapView is null, counts as
     * in range.
     */
    private boolean isOutOfRange(MapLocation location) {
        try {
            return !LocationHelper.locationMatches(location,
                    mapView.getMapCenter());
        } catch (NullPointerException ex) {
            return false;
        }
    }

    /**
     * Compares only the date and flag B of two requests, treating two nulls as equal. Differences
     * in location, range or cursor do not count, so panning keeps existing markers while a new
     * date or flag makes onResult clear them.
     */
    private boolean isQueryChanged(MapRequest oldQuery, MapRequest newQuery) {
        return (oldQuery.getDate() == null ? newQuery.getDate() != null
                : !oldQuery.getDate().equals(newQuery.getDate()))
                || (oldQuery.getFlagB() == null ? newQuery.getFlagB() != null
                        : !oldQuery.getFlagB().equals(newQuery.getFlagB()));
    }

    /**
     * Locates the position by geocode or set the center point to
     * <ul>
     * <li>current position (if current position is available)</li>
     * <li>default position if current position is not available</li>
     * </ul>
     */
    private void locateOrGeocode() {
        try {
            if (currentQuery != null && currentQuery.getLocation() != null) {
                // With city code 0, the map centers on the device location, or on
                // LocationHelper.DEFAULT_POINT when that location has no city name, and posts are
                // reloaded right away.
                if (currentQuery.getLocation().getCityCode() == 0) {
                    MapLocation currentLocation = LocationHelper.getLocationProvider()
                            .getLocation();
                    if (currentLocation.getCityName() != null) {
                        mapController.setCenter(LocationHelper
                                .toGeoPoint(currentLocation));
                    } else {
                        mapController.setCenter(LocationHelper.DEFAULT_POINT);
                        updateQueryCenter();
                        reloadPosts();
                    }
                    updateQueryCenter();
                    reloadPosts();
                } else {
                    // Otherwise the city name is geocoded, and AddrResultListener moves the map
                    // and reloads when the result arrives.
                    String city = currentQuery.getLocation().getCityName();
                    try {
                        mkSearch.geocode(city, city);
                    } catch (Exception ex) {
                        NetworkErrors.showError(ex, getActivity());
                    }
                }
            }
        } catch (Exception ex) {
            NetworkErrors.showError(ex, getActivity());
        }
    }

    /**
     * The overlay has no default marker, so each item gets its own marker in addPostMarkers.
     */
    private ItemizedOverlay createPostOverlay() {
        ItemizedOverlay overlay = new PostOverlay(this, null, mapView);
        return overlay;
    }

    /**
     * Loads the current request with its own cursor. Nothing happens until a request and loader
     * exist, or while the request's location does not match the map center.
     */
    final void reloadPosts() {
        if (currentQuery != null && postLoader != null
                && !isOutOfRange(currentQuery.getLocation())) {
            postLoader.load(currentQuery, currentQuery.getCursor());
        }
    }

    /**
     * Turns the visible center and its latitude and longitude spans into the range sent with the
     * request.
     */
    private MapRange currentMapRange() {
        return LocationHelper.toMapRange(mapView.getMapCenter(),
                mapView.getLatitudeSpan(), mapView.getLongitudeSpan());
    }

    /**
     * Replaces emptyQuery with a new MapRequest built from the current one, which becomes the
     * baseline for the next onResult.
     */
    private void snapshotQuery() {
        if (currentQuery != null) {
            emptyQuery = new MapRequest(currentQuery);
        }
    }

    /**
     * Writes the map center into the request's location and resets its range to the visible area.
     * It is skipped while the map, its center, the request or its location is missing.
     */
    final void updateQueryCenter() {
        if (mapView != null && mapView.getMapCenter() != null
                && currentQuery != null && currentQuery.getLocation() != null) {
            LocationHelper.copyPointTo(currentQuery.getLocation(),
                    mapView.getMapCenter());
            currentQuery.setRange(currentMapRange());
        }
    }

    @Override
    public void updatePost(PjdPost model) {

    }

    @Override
    public MapRequest getModel() {
        // Before any result this is the blank map request made in onCreateView.
        return emptyQuery;
    }

    @Override
    public String getType() {
        return "map";
    }

    @Override
    public void onResult(ListResult result) {
        // Results that arrive after the fragment has detached, or for a location the map has since
        // moved away from, are dropped.
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (isOutOfRange(currentQuery.getLocation())) {
            return;
        }
        // When the request's city code differs from the last shown one, the city callback is told
        // about the new city.
        if (emptyQuery == null
                || currentQuery.getLocation().getCityCode() != emptyQuery
                        .getLocation().getCityCode()) {
            if (pjdPostsWidget != null) {
                pjdPostsWidget.onCitySelected(currentQuery.getLocation()
                        .getCity());
            }
        }
        // A changed date or flag removes every post marker before the merge. Otherwise new posts
        // are added beside those already shown.
        if (postOverlay.size() > 0 && emptyQuery != null
                && isQueryChanged(emptyQuery, currentQuery)) {
            postOverlay.removeAll();
        }
        // Hides the pane and highlight without a redraw, then records this request as the one
        // shown.
        clearPosts(false);
        snapshotQuery();
        // The map redraws only when addPostMarkers actually added markers.
        if (result != null) {
            boolean toBeRefreshed = addPostMarkers(postOverlay, result
                    .getItems());
            if (toBeRefreshed) {
                mapView.refresh();
            }
        }
    }

    @Override
    public void loadModel(MapRequest srcModel, CityCallback cityWidget) {
        // Does nothing until the map exists.
        if (mapView != null) {
            // JUnit's assertEquals throws when the request's mode is not "map".
            Assert.assertEquals(getType(), srcModel.getMode());
            this.pjdPostsWidget = cityWidget;
            this.currentQuery = srcModel;
            updateQueryCenter();
            if (postLoader != null) {
                // Loads immediately, without the range check that reloadPosts applies.
                postLoader.load(currentQuery, currentQuery.getCursor());
            }
        }
    }

    @Override
    public void selectCity(CityInfo cityInfo, CityCallback callback) {
        // Replaces the request with a blank 100-post map request for the chosen city. It then
        // positions the map through locateOrGeocode, sets zoom 15, and clears the pane and
        // highlight with a redraw.
        if (mapView != null) {
            this.pjdPostsWidget = callback;
            this.currentQuery = new MapRequest(100, getType());
            this.currentQuery.getLocation().setCity(cityInfo);
            locateOrGeocode();
            mapController.setZoom(15.0f);
            clearPosts(true);
        }
    }

    /**
     * Shows a marker at current position on the map.
     */
    public void showMyLocation() {
        try {
            if (mapView != null) {
                MapLocation currentLocation = LocationHelper.getLocationProvider()
                        .getLocation();
                // Nothing is drawn while the provider's location is invalid.
                if (currentLocation.isValid()) {
                    // The overlay is created and added to the map only once, and later calls just
                    // update its data. If anything throws, the reference is dropped so the next
                    // call builds a new overlay.
                    boolean hasOverlay = myLocationOverlay != null;
                    if (!hasOverlay) {
                        myLocationOverlay = new MyLocationOverlay(mapView);
                    }
                    LocationData locationData = new LocationData();
                    locationData.latitude = currentLocation.getLatitude();
                    locationData.longitude = currentLocation.getLongitude();
                    locationData.direction = currentLocation.getDirection();
                    myLocationOverlay.setData(locationData);
                    if (!hasOverlay) {
                        mapView.getOverlays().add(myLocationOverlay);
                    }
                    mapView.refresh();
                }
            }
        } catch (Exception ex) {
            AppLog.error(ex);
            myLocationOverlay = null;
        }
    }
}
