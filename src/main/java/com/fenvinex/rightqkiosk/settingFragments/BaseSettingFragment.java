/*
 * Empty abstract Fragment subclass that SettingLogsFragment uses as its base.
 */
package com.fenvinex.rightqkiosk.settingFragments;

import androidx.fragment.app.Fragment;

public abstract class BaseSettingFragment extends Fragment {
}
