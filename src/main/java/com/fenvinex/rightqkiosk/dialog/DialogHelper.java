/*
 * Builds, without showing, an indeterminate progress dialog that shows the given message under the
 * app name as its title; the caller shows and dismisses it.
 */
package com.fenvinex.rightqkiosk.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import com.fenvinex.rightqkiosk.R;

public class DialogHelper {

    public static MaterialDialog create(Context context, String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(message);
        builder.title(context.getResources().getString(R.string.app_name));
        builder.progress(true, 0);
        return builder.build();
    }
}
