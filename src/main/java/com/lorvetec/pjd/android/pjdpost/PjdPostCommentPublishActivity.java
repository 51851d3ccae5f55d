/*
 * Collects one comment and hands it back to the calling screen: blank input toasts and refocuses
 * the field, otherwise the trimmed text is returned with RESULT_OK. Leaving without sending keeps
 * the default canceled result, so nothing is posted.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.widget.ToastHelper;

public class PjdPostCommentPublishActivity extends BaseActivity {

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pjd_post_comment_publish);
		
		if (this.isFinishing()) {
			return;
		}
	}

	public void onSendBtnClick(View v) {
		EditText commentEdit = (EditText) this.findViewById(R.id.comment);
		// Trimming first means whitespace-only input counts as empty.
		String comment = commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			ToastHelper.showToast("请写评论");
			commentEdit.requestFocus();
		} else {
			Intent intent = new Intent();
			intent.putExtra("pjd_COMMENT", comment);
			setResult(RESULT_OK, intent);
			hideSoftKeyboard();
			finish();
		}
	}

}
