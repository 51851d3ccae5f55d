/*
 * Popup for editing a post filter held in a MapRequest: a nullable sex flag, a check-in date and,
 * when allowed, a center address with a distance radius. refreshSelections copies the condition
 * into the widgets, and applyConditions copies the widgets back when OK is pressed. The helper
 * listeners in this package call setLocation, setCheckinTime and refreshSelections on the same
 * condition object, which is edited in place. Clicks other than address, date and cancel are
 * forwarded to the caller's listener.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.popup.LocationPopup;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.DatePickerHelper;

import java.util.Date;

import org.apache.http.util.TextUtils;

public class FilterDialog extends BasePopupWindow {
    EditText addressEdit;
    Button selectAddressButton;
    private RadioButton sexUnknownRadio;
    private RadioButton sexMaleRadio;
    private RadioButton sexFemaleRadio;
    private Button checkinTimeButton;
    /**
     * Decided once in the constructor; when false the address and distance panes are hidden, and
     * addressEdit and selectAddressButton are never looked up.
     */
    private boolean hasCenterAddressPane = true;
    private View distancePane;// 有中心点地址时显示的用于调整距离的地方
    private RadioGroup distanceGroup;

    MapRequest condition;

    public FilterDialog(Context context) {
        super(context);
    }

    public FilterDialog(Context context, View.OnClickListener clickListener, MapRequest initFilter) {
        this(context);
        this.condition = initFilter;
        this.clickListener = clickListener;
        // condition, clickListener and hasCenterAddressPane are all set before initContent is
        // called; onContentReady reads the condition and the flag while building the view.
        hasCenterAddressPane = isAddressAllowed();
        initContent(context, R.layout.pjd_post_filter, null);
    }

    /**
     * 设置显示中心点地址信息。
     * 
     * @param location
     *            如果传空，则放弃地址选择。
     */
    void setLocation(MapLocation location) {
        // Clearing the location also clears the distance, so updateAddressView then sees no
        // address and no radius; with a location, the distance is left for updateAddressView to
        // default.
        condition.getLocation().copyFrom(location);
        if (location == null) {
            condition.setCount((Integer) null);
        }
        updateAddressView();
    }

    void setCheckinTime(Date time) {
        this.condition.setDate(time);
        checkinTimeButton.setText(time == null ? "" : DateUtils.formatDate(time));
    }

    private boolean isAddressAllowed() {
        // Address filtering is allowed unless the mode is "map" or the location's city has
        // cityType 1; a missing location or city counts as allowed.
        boolean addressAllowed = !"map".equals(condition.getMode())
                && (condition.getLocation() == null || condition.getLocation().getCity() == null || condition
                        .getLocation().getCity().getCityType() != 1);
        return addressAllowed;
    }

    /**
     * Copies the condition into the widgets: a null flagB checks the unknown-sex radio, true
     * checks male and false checks female. Runs when the content is ready and again after a reset.
     */
    final void refreshSelections() {
        if (condition.getFlagB() == null) {
            sexUnknownRadio.setChecked(true);
        } else {
            if (condition.getFlagB()) {
                sexMaleRadio.setChecked(true);
            } else {
                sexFemaleRadio.setChecked(true);
            }
        }
        checkinTimeButton.setText(condition.getDate() == null ? "" : DateUtils.formatDate(condition.getDate()));

        if (hasCenterAddressPane) {
            updateAddressView();
        }
    }

    private void updateAddressView() {
        addressEdit.setText(condition.getLocation().getAddress());
        // True when an address is present; the distance radios are enabled only then, and their
        // check is cleared otherwise.
        boolean isAddressNull = !TextUtils.isEmpty(condition.getLocation().getAddress());

        for (int i = 0; i < distanceGroup.getChildCount(); i++) {
            distanceGroup.getChildAt(i).setEnabled(isAddressNull);
        }
        // An address without a radius gets 5000. For example, clearing a location sets count to
        // null, and picking a new one then sets count 5000 and checks rdoDistance3; 1000 and 2000
        // map to the first two radios.
        if (isAddressNull && condition.getCount() == null) {
            condition.setCount(5000);
        }
        AppLog.debug("mFilterCond.getDistance=" + condition.getCount() + ", hasAddress=" + isAddressNull);
        if (!isAddressNull) {
            distanceGroup.clearCheck();
        } else {
            if (condition.getCount() == 1000) {
                distanceGroup.check(R.id.rdoDistance1);
            } else if (condition.getCount() == 2000) {
                distanceGroup.check(R.id.rdoDistance2);
            } else {
                distanceGroup.check(R.id.rdoDistance3);
            }
        }
    }

    /**
     * Mirrors refreshSelections in reverse. Without an address the count becomes null; with one,
     * the checked radio gives 1000 or 2000, and rdoDistance3 or no check gives 5000.
     */
    private boolean applyConditions() {
        if (sexUnknownRadio.isChecked()) {
            condition.setFlagB(null);
        } else {
            if (sexMaleRadio.isChecked()) {
                condition.setFlagB(true);
            } else {
                condition.setFlagB(false);
            }
        }
        if (hasCenterAddressPane) {
            if (TextUtils.isEmpty(condition.getLocation().getAddress())) {
                condition.setCount((Integer) null);
            } else {
                if (distanceGroup.getCheckedRadioButtonId() == R.id.rdoDistance1) {
                    condition.setCount(1000);
                } else if (distanceGroup.getCheckedRadioButtonId() == R.id.rdoDistance2) {
                    condition.setCount(2000);
                } else {
                    condition.setCount(5000);
                }
            }
        }
        return true;
    }

    @Override
    protected void onContentReady(View contentView) {
        sexUnknownRadio = (RadioButton) contentView.findViewById(R.id.rdoSexUnknown);
        sexMaleRadio = (RadioButton) contentView.findViewById(R.id.rdoMale);
        sexFemaleRadio = (RadioButton) contentView.findViewById(R.id.rdoFemale);
        checkinTimeButton = (Button) contentView.findViewById(R.id.checkinTime);
        checkinTimeButton.setOnClickListener(this);
        distancePane = contentView.findViewById(R.id.distancePane);
        distanceGroup = (RadioGroup) contentView.findViewById(R.id.rdgDistance);
        if (!hasCenterAddressPane) {
            contentView.findViewById(R.id.centerAddressPane).setVisibility(View.GONE);
            distancePane.setVisibility(View.GONE);
        } else {
            selectAddressButton = (Button) contentView.findViewById(R.id.btnCenterAddressSelect);
            selectAddressButton.setOnClickListener(this);
            addressEdit = (EditText) contentView.findViewById(R.id.edtCenterAddress);
            // A null key listener makes the address text read-only, so it changes only through
            // setLocation; a long press, or a tap on an empty field, opens the address options.
            addressEdit.setKeyListener(null);
            addressEdit.setOnLongClickListener(new AddressLongClickListener(this));
            addressEdit.setOnClickListener(new AddressClickListener(this));
        }
        refreshSelections();

        // The reset button has its own listener, so it resets the condition and redisplays it
        // without going through onClick or the caller's listener.
        contentView.findViewById(R.id.btnDefault).setOnClickListener(new ResetFilterClickListener(this));
        contentView.findViewById(R.id.btnOk).setOnClickListener(this);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    /**
     * @return 是否已处理该请求码
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the map-selection request code is claimed. It returns true even when the result was
        // cancelled or carried no data, and in those cases the location is left unchanged.
        if (requestCode == RequestCodes.SELECT_LOCATION_BY_MAP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    MapLocation loc = data.getParcelableExtra("pjd_MAP_LOCATION");
                    setLocation(loc);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The address button opens a LocationPopup whose choices reach LocationOptionListener; the
        // date button opens a picker seeded with the condition's current date.
        if (v.getId() == R.id.btnCenterAddressSelect) {
            LocationPopup lb = new LocationPopup(anchorView.getContext(), new LocationOptionListener(this),
                    true, false);
            lb.showAt(anchorView);
        } else if (v.getId() == R.id.checkinTime) {
            DatePickerHelper.showDatePicker(anchorView.getContext(), new DateSelectListener(this),
                    condition.getDate());
        } else if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else {
            // OK writes the widget state into the condition and dismisses before the click is
            // forwarded, so the caller reads the updated condition; any other unhandled view is
            // forwarded without applying.
            if (v.getId() == R.id.btnOk) {
                if (!applyConditions()) {
                    return;
                }
                dismiss();
            }
            clickListener.onClick(v);
        }
    }

}
