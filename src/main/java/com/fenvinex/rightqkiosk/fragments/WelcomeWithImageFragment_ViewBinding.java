package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.fenvinex.rightqkiosk.R;

public class WelcomeWithImageFragment_ViewBinding implements Unbinder {
  /**
   * This class assigns the target's fields directly from outside the fragment, so those fields
   * must not be private.
   */
  public WelcomeWithImageFragment_ViewBinding(WelcomeWithImageFragment target, View source) {
    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.notAvailable, "field 'notAvailable'", TextView.class);
    target.languageSelect = Utils.findRequiredViewAsType(source, R.id.languageSelect, "field 'languageSelect'", AppCompatSpinner.class);
    target.languageSelect2 = Utils.findRequiredViewAsType(source, R.id.languageSelect2, "field 'languageSelect2'", AppCompatSpinner.class);
    target.rlLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    target.rlLanguageSpinner2 = Utils.findRequiredViewAsType(source, R.id.rlLanguageSpinner2, "field 'rlLanguageSpinner2'", RelativeLayout.class);
    target.tvGreetingText = Utils.findRequiredViewAsType(source, R.id.tvGreetingText, "field 'tvGreetingText'", TextView.class);
    target.tvWelcomeText = Utils.findRequiredViewAsType(source, R.id.tvWelcomeText, "field 'tvWelcomeText'", TextView.class);
    target.rlGoToServices = Utils.findRequiredViewAsType(source, R.id.rlGoToServices, "field 'rlGoToServices'", MaterialButton.class);
    target.cardHolder = Utils.findRequiredViewAsType(source, R.id.cardHolder, "field 'cardHolder'", CardView.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field 'tvCopyRight'", TextView.class);
    target.tvCopyRight2 = Utils.findRequiredViewAsType(source, R.id.tvCopyRight2, "field 'tvCopyRight2'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", AppCompatImageView.class);
    // A Guideline is bound like any other view; the lookup only needs its id to be present in the
    // inflated hierarchy.
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
  }

  @Override
  public void unbind() {

  }
}
