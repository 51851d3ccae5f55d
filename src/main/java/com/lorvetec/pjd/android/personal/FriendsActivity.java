/*
 * Shows the friend list with an A–Z side index and a floating letter overlay. onCreate wires the
 * list, the LetterListView and a FriendsAdapter, and adds a non-touchable TextView straight to the
 * WindowManager. It then calls refreshData, which fills the adapter from MemberRepository and
 * toggles a dot that marks stored friend relations. Child screens are opened with request code 1,
 * and any result other than RESULT_CANCELED reloads the list. onDestroy must remove the overlay
 * from the window.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.ui.LetterListView;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.history.MemberRepository;

/**
 * 好友
 */
public class FriendsActivity extends BaseActivity {

    /**
     * 27 index entries: the 26 letters followed by "#", handed to the side bar in onCreate.
     */
    private static final String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    ListView listView;
    Handler handler = new Handler();
    FriendsAdapter adapter;
    private View newFriendDot;
    private LetterListView letterListView;
    TextView overlayText;
    Runnable hideOverlayTask;

    private void addOverlayView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because it is attached to the window, not to this activity's
        // view tree.
        overlayText = (TextView) inflater.inflate(R.layout.ui_overlay_text_view, null);
        overlayText.setVisibility(View.INVISIBLE);
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay to the list and index bar
        // below, and FLAG_NOT_FOCUSABLE keeps it from taking key focus.
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, textViewParams);
    }

    private void refreshData() {
        try {
            adapter.setMembers(MemberRepository.loadSortedProfiles());
            adapter.notifyDataSetChanged();
            // The dot is shown whenever any relation is stored, so it reappears on every reload
            // until the relations are removed.
            if (MemberRepository.hasRelations()) {
                newFriendDot.setVisibility(View.VISIBLE);
            } else {
                newFriendDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            NetworkErrors.showError(e, this);
        }
    }

    private void bindListeners() {
        letterListView.setOnTouchingLetterChangedListener(new FriendsLetterListener(this));
        listView.setOnItemClickListener(new FriendsItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            refreshData();
        }
    }

    public void onAddFriendBtnClick(View v) {
        openActivity(AddFriendActivity.class, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_friends);

        // If the base class already finished the activity, setup stops here; overlayText then
        // stays null, which is why onDestroy checks it.
        if (this.isFinishing()) {
            return;
        }
        listView = (ListView) findViewById(R.id.lvFriends);
        letterListView = (LetterListView) findViewById(R.id.lvLetters);
        letterListView.setAlphabet(letters);
        letterListView.setTextColor(Color.parseColor("#3399ff"));
        addOverlayView();
        hideOverlayTask = new FriendsHideHeaderTask(this);
        adapter = new FriendsAdapter(this);
        listView.setAdapter(adapter);

        newFriendDot = findViewById(R.id.newFriendDot);
        bindListeners();
        // Runs last because it needs the adapter and newFriendDot assigned above.
        refreshData();
    }

    @Override
    public void onDestroy() {
        if (overlayText != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(overlayText);
        }
        super.onDestroy();
    }

    public void onNewFriendBtnClick(View v) {
        newFriendDot.setVisibility(View.GONE);
        openActivity(NewFriendsActivity.class, null, 1);
    }
}
