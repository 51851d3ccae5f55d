/*
 * Lets the user report another member's post. The title shows the member's nickname, HTML-escaped
 * and wrapped in a coloured font tag. The four reason radio buttons are kept mutually exclusive by
 * hand through onCheckedChanged. Submit sends the post id, the checked reason's text and the
 * trimmed description to PostApi, with ReportTask as the callback.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.api.PostApi;

public class PjdPostReportActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	
	private PjdPost post;
	private Button submitButton;
	private RadioButton[] reasonButtons;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private String escapeText(String text) {
		// Html.escapeHtml exists only from API 16; older versions go through
		// TextUtils.htmlEncode(...).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The nickname is escaped so that any markup in it is shown as text when the title
			// goes through Html.fromHtml.
			return Html.escapeHtml(text);
		} else {
			return TextUtils.htmlEncode(text);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other buttons makes the separate radio buttons act as one group. Submit
		// is enabled by the first checked reason and is never disabled again here.
		if (isChecked) {
			for (RadioButton btn : reasonButtons) {
				if (btn != buttonView) {
					btn.setChecked(false);
				}
			}
			submitButton.setEnabled(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjd_post_report);

		// setContentView may have led the base class to finish, in which case the post is not
		// read.
		if (isFinishing())
			return;

		post = getIntent().getParcelableExtra("pjd_PJD_POST");

		TextView reportTitle = (TextView) findViewById(R.id.reportTitle);
		StringBuilder builder = new StringBuilder();
		builder.append("举报");
		builder.append("<font color='#12CADA'>"+escapeText(post.getMember().getNickname())+"</font>");
		builder.append("的拼酒店信息：");

		reportTitle.setText(Html.fromHtml(builder.toString()));

		submitButton = (Button) findViewById(R.id.btnSubmit);

		reasonButtons = new RadioButton[] {
				(RadioButton) findViewById(R.id.rbReport1),
				(RadioButton) findViewById(R.id.rbReport2),
				(RadioButton) findViewById(R.id.rbReport3),
				(RadioButton) findViewById(R.id.rbReport4) };
		for (RadioButton btn : reasonButtons) {
			btn.setOnCheckedChangeListener(this);
		}

	}

	public void onSubmitBtnClick(View v) {
		String desc = ((EditText) findViewById(R.id.report)).getText()
				.toString().trim();
		// If no reason is checked, reason stays null; if several were checked, the last one in the
		// array wins.
		String reason = null;
		for (RadioButton btn : reasonButtons) {
			if (btn.isChecked()) {
				reason = btn.getText().toString();
			}
		}
		PostApi.reportShared(post.getId(), reason, desc, new ReportTask(this, this));
	}

}
