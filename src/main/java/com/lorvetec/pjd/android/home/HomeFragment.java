/*
 * Home tab. `onCreateView` inflates the layout, builds the ad carousel with its page indicator,
 * and gives each shortcut button its click listener. Between `onStart` and `onStop`, a scheduler
 * thread ticks every 3 seconds and posts `AutoScrollTask` to `handler`. That task turns the page
 * unless `lastTouchTime`, set by `AdTouchListener`, is under 10 seconds old. The listeners and
 * tasks reach the fragment through its package-private fields.
 */
package com.lorvetec.pjd.android.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BaseFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {

	private View rootView;
	/**
	 * Starts at 0, so the first tick after start already scrolls.
	 */
	long lastTouchTime = 0;
	ViewPager adPager;

	private Button pinHotelButton;
	private Button publishButton;
	private Button friendsButton;
	private Button hotelBookingButton;
	private Button signInButton;

	/**
	 * Created with the fragment; `AutoScrollRunnable` posts to it so `setCurrentItem` runs on this
	 * `Handler`'s thread.
	 */
	Handler handler = new Handler();
	Runnable autoScrollRunnable = new AutoScrollTask(this);
	private ScheduledExecutorService scheduler;

	private void initViews(View rootView) {
		pinHotelButton = (Button) rootView.findViewById(R.id.btnPinHotel);
		publishButton = (Button) rootView.findViewById(R.id.btnPublishPjd);
		friendsButton = (Button) rootView.findViewById(R.id.btnMyFriends);
		hotelBookingButton = (Button) rootView.findViewById(R.id.btnHotelBooking);
		signInButton = (Button) rootView.findViewById(R.id.btnSignIn);

		// Reads the field, not the parameter. The two are the same view only because
		// `onCreateView` assigns the field before calling `initViews`.
		adPager = (ViewPager) this.rootView.findViewById(R.id.adPager);
		AdPagerAdapter adapter = new AdPagerAdapter();
		// Images are built before `setAdapter`, because the adapter returns its prebuilt views as
		// pages.
		adapter.loadImages(rootView.getContext());
		adPager.setAdapter(adapter);
		adPager.setOnTouchListener(new AdTouchListener(this));

		CirclePageIndicator indicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		indicator.setViewPager(adPager);
	}

	private void bindClickListeners() {
		pinHotelButton.setOnClickListener(new PjdPostsClickListener(this));
		publishButton.setOnClickListener(new PublishClickListener(this));
		friendsButton.setOnClickListener(new FriendsClickListener(this));
		hotelBookingButton.setOnClickListener(new HotelBookingClickListener(this));
		signInButton.setOnClickListener(new SignInClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.index, container, false);
		initViews(rootView);
		bindClickListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		// A new scheduler every start, since `onStop` shuts the previous one down. The first tick
		// is after 3 seconds, then every 3 seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollRunnable(this), 3, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further ticks while the fragment isn't visible.
		scheduler.shutdown();
		super.onStop();
	}

}
