/*
 * Empty interface that declares nothing for implementers to provide.
 */
package com.fenvinex.rightqkiosk.settingFragments;

public interface SettingFragmentMarker {
}
