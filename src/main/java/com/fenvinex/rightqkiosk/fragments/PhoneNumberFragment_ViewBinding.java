package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.hbb20.CountryCodePicker;
import com.fenvinex.rightqkiosk.R;

/**
 * Writes straight into the fragment's fields, so every bound field must stay non-private in
 * PhoneNumberFragment and keep the type named here.
 */
public class PhoneNumberFragment_ViewBinding implements Unbinder {

    /**
     * Instantiates a new Phone number fragment view binding.
     *
     * @param target the fragment whose views are bound
     * @param view   the root view
     */
    public PhoneNumberFragment_ViewBinding(PhoneNumberFragment target, View view) {
        target.tvTitle = a_2.b(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = a_2.b(view, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.edtPhoneNumber = a_2.b(view, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
        // The field rlCleanPhoneNumber is bound from the layout id deleteImg, not from an id of
        // the same name. Renaming either one means changing this line.
        target.rlCleanPhoneNumber = a_2.b(view, R.id.deleteImg, "field 'rlCleanPhoneNumber'", ImageButton.class);
        target.recyclerView = a_2.b(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mrlArrowBack = a_2.b(view, R.id.mrlArrowBack, "field 'mrlArrowBack'", MaterialRippleLayout.class);
        target.backBtnImageView = a_2.b(view, R.id.backBtnImageView, "field 'backBtnImageView'", ImageView.class);
        // The view with this id must be a CountryCodePicker in the layout.
        target.ccpPhoneNumberPrefix = a_2.b(view, R.id.ccpPhoneNumberPrefix, "field 'ccpPhoneNumberPrefix'",
            CountryCodePicker.class);
        target.tvSkip = a_2.b(view, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    }
}
