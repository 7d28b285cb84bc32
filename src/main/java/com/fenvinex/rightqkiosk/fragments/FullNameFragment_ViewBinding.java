package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;

/**
 * Butter Knife binding for FullNameFragment.
 */
public class FullNameFragment_ViewBinding implements Unbinder {
    /**
     * Fields are assigned directly from this constructor, so the bound fields in FullNameFragment
     * must stay non-private.
     */
    public FullNameFragment_ViewBinding(FullNameFragment target, View source) {
        target.tvFirstTitle = a_2.b(source, R.id.tvFirstTitle, "field 'tvFirstTitle'", TextView.class);
        target.tvSecondTitle = a_2.b(source, R.id.tvSecondTitle, "field 'tvSecondTitle'", TextView.class);
        target.edtFullName = a_2.b(source, R.id.edtFullName, "field 'edtFullName'", EditText.class);
        target.mrlArrowBack = a_2.b(source, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        // The layout id next_btn differs from the field name nextBtn; keep both in step when
        // renaming.
        target.nextBtn = a_2.b(source, R.id.next_btn, "field 'nextBtn'", MaterialButton.class);
        target.tvSkip = a_2.b(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        target.backBtnImageView = a_2.b(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
    }
}
