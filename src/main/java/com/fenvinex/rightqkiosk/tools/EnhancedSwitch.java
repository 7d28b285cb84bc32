package com.fenvinex.rightqkiosk.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/*
	 * Switch whose checked state can be changed from code without firing
	 * the listener.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public class EnhancedSwitch extends SwitchCompat implements
		Toggleable {

	// The first listener set, restored after a programmatic change
	private CompoundButton.OnCheckedChangeListener checkedListener = null;

	public EnhancedSwitch(Context context) {
		super(context);
	}

	public EnhancedSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnhancedSwitch(Context context, AttributeSet attrs,
						  int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the checked status without firing the listener.
	 * 
	 * @param checked
	 *            Our new checked status
	 */
	public void setCheckedProgrammatically(boolean checked) {
		// setChecked would fire the listener, so it is detached meanwhile
		super.setOnCheckedChangeListener(null);
		super.setChecked(checked);
		// Reattaches the remembered first listener, which is not necessarily the most recently set
		// one.
		super.setOnCheckedChangeListener(checkedListener);
	}

	/*
	 * Remembers the first listener so that it can be restored after
	 * setCheckedProgrammatically.
	 */
	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		// Save the listener
		if (this.checkedListener == null) {
			// Later listeners are attached but never remembered. After a programmatic change, they
			// are replaced by this first one.
			this.checkedListener = listener;
		}
		super.setOnCheckedChangeListener(listener);
	}

}
