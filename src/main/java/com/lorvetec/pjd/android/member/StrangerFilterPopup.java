/*
 * Lets the user pick sex and age range for stranger recommendations and writes them into the given
 * PostCounter. The flag holds sex (null any, true male, false female), kind holds the minimum age
 * and count the maximum. Both radio groups are preset from the filter when the content is built.
 * OK writes the choices back before the base click handling.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.helper.AgeRanges;
import com.lorvetec.pjd.model.AgeRange;
import com.lorvetec.pjd.model.PostCounter;
import com.lorvetec.pjd.widget.BasePopupWindow;

public class StrangerFilterPopup extends BasePopupWindow {

    private PostCounter filter;
    private RadioGroup sexGroup, ageGroup;
    /**
     * Radio ids in range order: entry i is checked when a range's index is i and is mapped back
     * through AgeRanges.findByCode(i) on OK.
     */
    private int[] ageIds = new int[]{R.id.rdoAge1, R.id.rdoAge2,R.id.rdoAge3,
            R.id.rdoAge4,R.id.rdoAge5};

    public StrangerFilterPopup(Context context) {
        super(context);
    }

    public StrangerFilterPopup(Context context, View.OnClickListener listener, PostCounter filter) {
        this(context);
        this.filter = filter;
        clickListener = listener;
        initContent(context, R.layout.member_recommend_strangers_filter, null);
    }

    @Override
    protected void onContentReady(View content) {
        sexGroup = (RadioGroup)content.findViewById(R.id.rdgSex);
        if (filter.getFlag() == null)
            sexGroup.check(R.id.rdoSexUnknown);
        else if (filter.getFlag())
            sexGroup.check(R.id.rdoMale);
        else
            sexGroup.check(R.id.rdoFemale);

        ageGroup = (RadioGroup)content.findViewById(R.id.rdgAgeGroup);
        // The stored minimum and maximum ages are mapped back to a range, and its index picks the
        // radio button to check.
        AgeRange age = AgeRanges.findByAge(filter.getKind(), filter.getCount());
        ageGroup.check(ageIds[age.index]);

        content.findViewById(R.id.btnOk).setOnClickListener(this);
        content.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk){
            if (sexGroup.getCheckedRadioButtonId() == R.id.rdoMale)
                filter.setFlag(true);
            else if (sexGroup.getCheckedRadioButtonId() == R.id.rdoFemale)
                filter.setFlag(false);
            else
                filter.setFlag(null);

            for (int i=0;i<ageIds.length;i++){
                // If no age button matches the checked id, the stored age bounds stay unchanged.
                if (ageIds[i] == ageGroup.getCheckedRadioButtonId()){
                    AgeRange age = AgeRanges.findByCode(i);
                    filter.setKind(age.minAge);
                    filter.setCount(age.maxAge);
                    break;
                }
            }
        }
        super.onClick(v);
    }
}
