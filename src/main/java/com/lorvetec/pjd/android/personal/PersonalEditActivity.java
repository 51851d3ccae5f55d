/*
 * Edits the signed-in member's profile fields and sends them to the server. onCreate finds the
 * views and calls loadMemberInfo, which syncs the member under a loading dialog. populateFields
 * copies the current member into the views and starts editedInfo with the id, city and birthday.
 * City and birthday come from other screens and land in editedInfo as soon as they are chosen,
 * while the text fields and sex are read only when Save is pressed. saveMemberInfo copies a saved
 * MemberInfo onto the current member and stores it through MemberInfoRepository.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.widget.DatePickerHelper;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;

import org.apache.http.util.TextUtils;

public class PersonalEditActivity extends BaseActivity {
    private EditText nickNameEdit;

    private EditText signEdit;

    private EditText heightEdit;

    Button birthButton;

    private Button cityButton;

    private RadioButton maleButton;

    private RadioButton femaleButton;

    Button saveButton;

    /**
     * True when the screen is opened with the profile-completion title, which hides Back and shows
     * Skip.
     */
    boolean completingProfile;

    /**
     * Holds what will be sent on save. It is null until populateFields runs, so the birthday and
     * save handlers depend on that call having happened.
     */
    MemberInfo editedInfo;

    void saveMemberInfo(MemberInfo info) {
        // Fields are copied one by one onto the existing member, so any field not listed here
        // keeps its current value.
        MemberInfo member = MemberManager.getCurrentMember();
        member.setNickname(info.getNickname());
        member.setSign(info.getSign());
        member.setBirthday(info.getBirthday());
        member.setHeight(info.getHeight());
        member.setCityName(info.getCityName());
        member.setCityId(info.getCityId());
        member.setAge(info.getAge());
        member.setSex(info.getSex());
        member.setConstellation(info.getConstellation());

        MemberManager.setCurrentMember(member);
        MemberInfoRepository.saveMemberInfo(member);
    }

    private void loadMemberInfo() {
        LoadingDialog.show(this);
        MemberManager.syncIfStale(new EditErrorCallback(this, this));
    }

    final void populateFields() {
        MemberInfo member = MemberManager.getCurrentMember();
        nickNameEdit.setText(member.getNickname());
        signEdit.setText(member.getSign());
        heightEdit.setText(NumberParser.toStr(member.getHeight()));
        birthButton.setText(DateUtils.formatDate(member.getBirthday()));
        cityButton.setText(member.getCityName());

        // Only an explicit false selects female; a null sex defaults to male.
        if ((member.getSex() != null) && (!member.getSex())) {
            femaleButton.setChecked(true);
        } else {
            maleButton.setChecked(true);
        }

        // A new object, so nothing typed is written to the current member until saveMemberInfo.
        editedInfo = new MemberInfo();
        editedInfo.setId(member.getId());
        editedInfo.setCityId(member.getCityId());
        editedInfo.setCityName(member.getCityName());
        editedInfo.setBirthday(member.getBirthday());
    }

    public PersonalEditActivity() {
        completingProfile = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold; a cancelled or empty reply leaves the chosen city
        // unchanged.
        if ((requestCode == RequestCodes.CITY_SELECT) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            CityInfo city = (CityInfo) data.getParcelableExtra("pjd_CITY");
            editedInfo.setCityName(city.getCityName());
            editedInfo.setCityId(Integer.valueOf(city.getCityId()));
            cityButton.setText(city.getCityName());
        }
    }

    public void onCityBtnClick(View view) {
        try {
            hideSoftKeyboard();
            Bundle bundle = new Bundle();
            // The type value 9 and the false show-all flag are read by CitySelectActivity.
            bundle.putInt("pjd_CITY_SELECT_CITY_TYPE", 9);
            bundle.putBoolean("pjd_CITY_SELECT_SHOW_CITY_ALL", false);
            openActivity(CitySelectActivity.class, bundle, RequestCodes.CITY_SELECT);
        } catch (Exception ex) {
            NetworkErrors.showError(ex, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_personal_edit);

        String title = getIntent().getStringExtra("pjd_TITLE");
        // The title "完善个人信息" (complete personal information) switches the screen into completion
        // mode.
        if ("完善个人信息".equals(title)) {
            completingProfile = true;

            TextView titleView = (TextView) findViewById((R.id.title));
            titleView.setText(title);

            findViewById(R.id.btnBack).setVisibility(View.GONE);
            final View btnSkip = findViewById(R.id.btnSkip);
            btnSkip.setVisibility(View.VISIBLE);
        }

        this.saveButton = ((Button) findViewById(R.id.btnSave));
        this.nickNameEdit = ((EditText) findViewById(R.id.edtNickName));
        this.signEdit = ((EditText) findViewById(R.id.edtSign));
        this.heightEdit = ((EditText) findViewById(R.id.edtHeight));
        this.birthButton = ((Button) findViewById(R.id.btnDateOfBirth));
        this.cityButton = ((Button) findViewById(R.id.btnCity));
        this.maleButton = ((RadioButton) findViewById(R.id.rdoMale));
        this.femaleButton = ((RadioButton) findViewById(R.id.rdoFemale));

        loadMemberInfo();
    }

    public void onDateOfBirthBtnClick(View view) {
        hideSoftKeyboard();
        DatePickerHelper.showDatePicker(this, new BirthdayPickListener(this), editedInfo.getBirthday());
    }

    public void onSaveBtnClick(View view) {
        editedInfo.setNickname(nickNameEdit.getText().toString().trim());
        editedInfo.setSign(signEdit.getText().toString().trim());

        // An empty signature is sent as a single space rather than an empty string.
        if (TextUtils.isEmpty(editedInfo.getSign())) {
            editedInfo.setSign(" ");
        }

        editedInfo.setHeight(Integer.valueOf(NumberParser.parseInt(heightEdit.getText().toString())));
        // Sex is true when Male is checked, matching populateFields, which checks Male unless sex
        // is false.
        editedInfo.setSex(Boolean.valueOf(maleButton.isChecked()));

        // Nickname is checked before birthday, so only the first missing field is reported and
        // focused; the request is sent only when both are present.
        if (TextUtils.isEmpty(editedInfo.getNickname())) {
            ToastHelper.showToast("昵称必须输入");
            nickNameEdit.requestFocus();
        } else if (editedInfo.getBirthday() == null) {
            ToastHelper.showToast("生日必须输入");
            birthButton.requestFocus();
        } else {
            LoadingDialog.show(this);
            MemberApi.saveMemberInfo(editedInfo, new SaveProfileCallback(this, this));
        }
    }

    public void onSkipBtnClick(View v) {
        // Skip saves nothing; it only resets navigation through AppManager.
        AppManager.getInstance().resetNavigator();
    }
}
