/*
 * Lets the user pick a sex filter and writes it into the given LocationState, whose enabled flag
 * holds the choice: null for no preference, true for male, false for female. The radio group is
 * preset from the flag when the content is built. OK writes the checked button back before the
 * base class handles the click.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.LocationState;
import com.lorvetec.pjd.widget.BasePopupWindow;

public class SexFilterPopup extends BasePopupWindow {

    private LocationState filter;
    private RadioGroup sexGroup;

    public SexFilterPopup(Context context) {
        super(context);
    }

    public SexFilterPopup(Context context, View.OnClickListener listener, LocationState filter) {
        this(context);
        this.filter = filter;
        clickListener = listener;
        initContent(context, R.layout.pop_sex_filter, null);
    }

    @Override
    protected void onContentReady(View content) {
        sexGroup = (RadioGroup)content.findViewById(R.id.rdgSex);
        if (filter.getEnabled() == null)
            sexGroup.check(R.id.rdoSexUnknown);
        else if (filter.getEnabled())
            sexGroup.check(R.id.rdoMale);
        else
            sexGroup.check(R.id.rdoFemale);
        content.findViewById(R.id.btnOk).setOnClickListener(this);
        content.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk){
            if (sexGroup.getCheckedRadioButtonId() == R.id.rdoMale)
                filter.setEnabled(true);
            else if (sexGroup.getCheckedRadioButtonId() == R.id.rdoFemale)
                filter.setEnabled(false);
            else
                filter.setEnabled(null);
        }
        // OK and Cancel both reach the base handler; Cancel leaves the filter untouched.
        super.onClick(v);
    }
}
