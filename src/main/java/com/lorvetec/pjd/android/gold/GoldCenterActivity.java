/*
 * Gold-coin page. `onCreate` binds the views, attaches a `GoldItemAdapter`, and requests the score
 * summary, signing in at once when the intent carries `pjd_AUTO_SIGN_IN`. `SignInCallback` parses
 * the reply into a `PageInfo` and hands it to `bindData`, which fills the score, hint, button and
 * record list. Pressing the sign-in button repeats the request with sign-in set.
 */
package com.lorvetec.pjd.android.gold;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.api.ScoreApi;
import com.lorvetec.pjd.model.PageInfo;
import com.lorvetec.pjd.widget.LoadingDialog;

public class GoldCenterActivity extends BaseActivity {

	private Button signInButton;
	private TextView scoreText;
	private TextView nextSignInInfo;
	private ListView itemList;
	private GoldItemAdapter adapter;

	/**
	 * Package-private so `SignInCallback` can call it. `getPageSize()` is shown as the day streak
	 * and `getCount()` as the coin reward.
	 */
	void bindData(PageInfo pi) {
		scoreText.setText(String.valueOf(pi.getTotal()));
		// When `hasMore()` is true, the hint gives tomorrow's reward; otherwise it gives today's.
		if (pi.hasMore()) {
			nextSignInInfo.setText(String.format("已连续签到 %d 天，明天签到可获得 %d 金币",
					pi.getPageSize(), pi.getCount()));
		} else {
			// A streak of 0 gets the "not yet signed in today" wording with no day count.
			if (pi.getPageSize() == 0) {
				nextSignInInfo.setText(String.format("今天还未签到，签到可获得 %d 金币", pi.getCount()));
			} else {
				nextSignInInfo.setText(String.format("已连续签到 %d 天，今天签到可获得 %d 金币",
						pi.getPageSize(), pi.getCount()));
			}
		}
		// Only a `hasMore()` reply disables the button. A positive `getPage()` is shown as a coin
		// amount, and 0 or less reads "signed in today".
		if (pi.hasMore()) {
			if (pi.getPage() > 0) {
				signInButton.setText(String.format("签到获得 %d 金币", pi.getPage()));
			} else {
				signInButton.setText("今天已签到");
			}
			signInButton.setEnabled(false);
		}
		// Replaces the list contents on every load, so repeated requests don't stack duplicate
		// rows.
		adapter.getItems().clear();
		adapter.getItems().addAll(pi.getItems());
		adapter.notifyDataSetChanged();
		findViewById(R.id.pageContent).setVisibility(View.VISIBLE);
	}

	private void loadSignIn(boolean signIn) {
		LoadingDialog.show(this);
		ScoreApi.getScoreSummary(signIn, new SignInCallback(this, this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_center);

		signInButton = (Button) findViewById(R.id.btnSignIn);
		scoreText = (TextView) findViewById(R.id.currentScore);
		nextSignInInfo = (TextView) findViewById(R.id.nextSignInScoreInfo);
		itemList = (ListView) findViewById(R.id.lvItems);

		adapter = new GoldItemAdapter(this);
		itemList.setAdapter(adapter);

		Intent intent = getIntent();
		boolean autoSignIn = intent.getBooleanExtra("pjd_AUTO_SIGN_IN", false);
		loadSignIn(autoSignIn);

		scoreText.setLongClickable(true);
		scoreText.setOnLongClickListener(new GoldCenterLongClickListener(this));
	}

	public void onSignInBtnClick(View view) {
		loadSignIn(true);
	}
}
