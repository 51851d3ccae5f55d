/*
 * Feedback screen: onSaveBtnClick trims the input and refuses empty text. In debug builds it
 * routes @dev text to DevCommands; otherwise it shows a loading dialog and sends the text through
 * MiscApi with SuggestionSubmitCallback.
 */
package com.lorvetec.pjd.android.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.DialogUtils;
import com.lorvetec.pjd.api.MiscApi;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.widget.LoadingDialog;

import org.apache.http.util.TextUtils;

public class SuggestionActivity extends BaseActivity {
    private EditText suggestionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_suggestion);
        this.suggestionEdit = (EditText) findViewById(R.id.suggestion);
    }

    public void onSaveBtnClick(View v) {
        try {
            String idea = this.suggestionEdit.getText().toString().trim();
            if (TextUtils.isEmpty(idea)) {
                DialogUtils.showToast(this, "请输入意见或建议");
                return;
            }
            // In debug builds @dev input never reaches the server; the command's reply replaces
            // the typed text.
            if (EnvConfig.isDebug() && idea.startsWith("@dev")) {
                DevCommands.handleDevInput(this.suggestionEdit);
                return;
            }
            LoadingDialog.show(this);
            MiscApi.sendIdea(idea, new SuggestionSubmitCallback(this, this));
        } catch (Exception ex) {
            // Exceptions from reading or sending the text are shown as an error.
            NetworkErrors.showError(ex, this);
        }
    }
}
