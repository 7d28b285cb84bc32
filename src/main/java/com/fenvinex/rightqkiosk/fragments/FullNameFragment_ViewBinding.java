/*
 * Assigns the name screen's title labels, name field, back control, Next button, Skip link and
 * back icon from the inflated layout to FullNameFragment's fields. A missing view or one of the
 * wrong type makes binding throw, and unbind releases nothing.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;

/**
 * Butter Knife binding for FullNameFragment.
 */
public class FullNameFragment_ViewBinding implements Unbinder {
    public FullNameFragment_ViewBinding(FullNameFragment target, View source) {
        target.tvFirstTitle = Utils.findRequiredViewAsType(source, R.id.tvFirstTitle, "field 'tvFirstTitle'", TextView.class);
        target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tvSecondTitle, "field 'tvSecondTitle'", TextView.class);
        target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edtFullName, "field 'edtFullName'", EditText.class);
        target.mrlArrowBack = Utils.findRequiredViewAsType(source, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        // The layout id next_btn fills the field nextBtn, so renaming either side must keep this
        // mapping.
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", MaterialButton.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        target.backBtnImageView = Utils.findRequiredViewAsType(source, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
    }

    /**
     * Empty; the fragment's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {

    }
}
