/*
 * Connects each @BindView field of SettingAboutFragment to the view with the matching id inside
 * the inflated layout, and is reached through ButterKnife.bind. Each lookup checks the view's type
 * and throws when the id is absent, so a layout missing any of these ids fails at bind time.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class SettingAboutFragment_ViewBinding implements Unbinder {
  /**
   * Every field is assigned here in one pass; none depends on another, so their order is free.
   */
  public SettingAboutFragment_ViewBinding(SettingAboutFragment target, View source) {
    target.tvLabelVersion = Utils.findRequiredViewAsType(source, R.id.tvLabelVersion, "field 'tvLabelVersion'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.tvLabelCompany = Utils.findRequiredViewAsType(source, R.id.tvLabelCompany, "field 'tvLabelCompany'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.tvLabelOffice = Utils.findRequiredViewAsType(source, R.id.tvLabelOffice, "field 'tvLabelOffice'", TextView.class);
    target.office = Utils.findRequiredViewAsType(source, R.id.office, "field 'office'", TextView.class);
    target.tvLabelCountry = Utils.findRequiredViewAsType(source, R.id.tvLabelCountry, "field 'tvLabelCountry'", TextView.class);
    // country is the only ImageView; the others are TextView or LinearLayout, matching their
    // declarations.
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSectionTitle = Utils.findRequiredViewAsType(source, R.id.tvSectionTitle, "field 'tvSectionTitle'", TextView.class);
    target.textTurnOff = Utils.findRequiredViewAsType(source, R.id.textTurnOff, "field 'textTurnOff'", TextView.class);
    target.textLogOut = Utils.findRequiredViewAsType(source, R.id.textLogOut, "field 'textLogOut'", TextView.class);
    target.layTurnOff = Utils.findRequiredViewAsType(source, R.id.layTurnOff, "field 'layTurnOff'", LinearLayout.class);
    target.layLogOut = Utils.findRequiredViewAsType(source, R.id.layLogOut, "field 'layLogOut'", LinearLayout.class);
  }

  /**
   * unbind clears nothing, so the fragment's fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
