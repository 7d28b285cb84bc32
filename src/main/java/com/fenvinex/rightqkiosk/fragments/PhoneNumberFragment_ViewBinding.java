/*
 * Binds the phone-number fragment's views: each layout id is looked up in the given root view and
 * the result is stored straight into the fragment's fields. The fragment must not read those
 * fields before this constructor has run.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;

/**
 * The name is the target class plus _ViewBinding, which is how ButterKnife.bind finds the binding
 * for a PhoneNumberFragment.
 */
public class PhoneNumberFragment_ViewBinding implements Unbinder {

    /**
     * Instantiates a new Phone number fragment view binding.
     *
     * @param target the fragment whose views are bound
     * @param view   the root view
     */
    public PhoneNumberFragment_ViewBinding(PhoneNumberFragment target, View view) {
        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type; the quoted field name only labels that error.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(view, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.edtPhoneNumber = Utils.findRequiredViewAsType(view, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
        // The field name and the layout id differ here: the clear button is found under deleteImg,
        // so renaming that id in the layout must be mirrored in this line.
        target.rlCleanPhoneNumber = Utils.findRequiredViewAsType(view, R.id.deleteImg, "field 'rlCleanPhoneNumber'", ImageButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mrlArrowBack = Utils.findRequiredViewAsType(view, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        target.backBtnImageView = Utils.findRequiredViewAsType(view, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
        target.ccpPhoneNumberPrefix = Utils.findRequiredViewAsType(view, R.id.ccpPhoneNumberPrefix, "field 'ccpPhoneNumberPrefix'",
            CountryCodePicker.class);
        target.tvSkip = Utils.findRequiredViewAsType(view, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
