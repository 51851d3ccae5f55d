/*
 * Shows a swipeable list of image URIs starting at a given index. The header and save button are
 * toggled by GestureListener through a GestureDetector fed from dispatchTouchEvent. Saving exports
 * the current image and hands the result to SaveCallback. Deleting is only offered when the
 * starting intent carries the deletable flag, and it returns the current index through
 * DeleteButtonListener.
 */
package com.lorvetec.pjd.android.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.image.ImageExporter;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.widget.BaseActivity;
import com.lorvetec.pjd.widget.ImagePagerAdapter;
import com.lorvetec.pjd.widget.LoadingDialog;

import junit.framework.Assert;

/**
 * Activity that shows images in a {@link ViewPager}. The image list and the image position extras need to be set in
 * the intent that starts this Activity.
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Built in onCreate before any touch can arrive, since dispatchTouchEvent uses it without a
     * null check.
     */
    private GestureDetector gestureDetector;

    ViewPager pager;
    View header;
    Button saveButton;

    private String[] images;
    private boolean deletable = false;

    /**
     * Launches with startActivity and never sets the deletable extra, so screens opened this way
     * show no delete button and return no result.
     */
    public static void start(Context context, int pos, String... images) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("pjd_IMAGES", images);
        intent.putExtra("pjd_IMAGE_POSITION", pos);
        context.startActivity(intent);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before normal dispatch, so gestures are seen even when
        // the pager consumes the touch. The detector's return value is ignored.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_pager);

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        images = bundle.getStringArray("pjd_IMAGES");
        int pagerPosition = bundle.getInt("pjd_IMAGE_POSITION", 0);
        this.deletable = bundle.getBoolean("pjd_DELETABLE", false);
        // Fails at once when the images extra is missing, instead of failing later inside the
        // adapter.
        Assert.assertNotNull("Images cannot be empty", images);

        header = findViewById(R.id.pageHeader);
        saveButton = (Button) findViewById(R.id.btnSave);

        // After recreation, the saved position and header visibility replace the intent's starting
        // position and the layout default.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            header.setVisibility(savedInstanceState.getInt(STATE_HEADER_VISIBILITY, View.VISIBLE));
        }
        initGestureDetector();

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images, R.layout.image_pager_item);
        adapter.setDisplayOptions(ImageLoaderManager.defaultOptionsBuilder().build());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Applied after the adapter is set, because the pager has no pages to select before that.
        pager.setCurrentItem(pagerPosition);

        if (deletable) {
            Button btn = (Button) findViewById(R.id.btnDelete);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new DeleteButtonListener(this));
        }
    }

    /**
     * Looks up the URI by the pager's current index, shows the loading dialog, and starts the
     * export. SaveCallback hides the save button when the response arrives.
     */
    public void onSaveBtnClick(View v) {
        String uri = images[pager.getCurrentItem()];
        LoadingDialog.show(this);
        ImageExporter.exportImage(uri, new SaveCallback(this, this));
    }

    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_HEADER_VISIBILITY = "STATE_HEADER_VISIBILITY";

    /**
     * Stores the base class state plus the two values that onCreate reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        outState.putInt(STATE_HEADER_VISIBILITY, header.getVisibility());
    }

}
