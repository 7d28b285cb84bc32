/*
 * Looks up each view by id in the given root and assigns it to the matching non-private field of
 * SettingsAccessFragment. ButterKnife.bind finds this class by the fragment's class name plus the
 * _ViewBinding suffix and calls this constructor. Each lookup uses findRequiredViewAsType, which
 * throws when the id is missing or the view has another type, quoting the field name in its
 * message.
 */
package com.fenvinex.rightqkiosk.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class SettingsAccessFragment_ViewBinding implements Unbinder {
  /**
   * All fields are set here in the constructor, so they are ready as soon as bind returns; the
   * lookups are independent, so their order doesn't matter.
   */
  public SettingsAccessFragment_ViewBinding(SettingsAccessFragment target, View source) {
    target.rightQKioskText = Utils.findRequiredViewAsType(source, R.id.rightQKioskText, "field 'rightQKioskText'", TextView.class);
    target.enterPassCode = Utils.findRequiredViewAsType(source, R.id.enterPassCode, "field 'enterPassCode'", EditText.class);
    target.rlLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    target.languageSelect = Utils.findRequiredViewAsType(source, R.id.languageSelect, "field 'languageSelect'", AppCompatSpinner.class);
    target.passInvalidCodeMessage = Utils.findRequiredViewAsType(source, R.id.passInvalidCodeMessage, "field 'passInvalidCodeMessage'", TextView.class);
    target.fenviNexTM = Utils.findRequiredViewAsType(source, R.id.fenviNexTM, "field 'fenviNexTM'", TextView.class);
    target.goBtn = Utils.findRequiredViewAsType(source, R.id.goBtn, "field 'goBtn'", Button.class);
    target.settingsPasswordText = Utils.findRequiredViewAsType(source, R.id.settingsPasswordText, "field 'settingsPasswordText'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
