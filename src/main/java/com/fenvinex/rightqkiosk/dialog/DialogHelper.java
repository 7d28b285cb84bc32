package com.fenvinex.rightqkiosk.dialog;

import android.content.Context;

import c.a.a.f_2;

import com.fenvinex.rightqkiosk.R;

public class DialogHelper {

    /**
     * Builds a dialog with the given message and the app name as its title. It is returned without
     * being shown.
     */
    public static f_2 create(Context context, String message) {
        f_2.d_2 builder = new f_2.d_2(context);
        builder.a(message);
        builder.b(context.getResources().getString(R.string.app_name));
        builder.a(true, 0);
        f_2 dialog = builder.a();
        return dialog;
    }
}
