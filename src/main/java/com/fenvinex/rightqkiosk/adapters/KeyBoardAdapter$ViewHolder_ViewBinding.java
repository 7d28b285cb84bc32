/*
 * Binds the key label and its card from a keyboard item layout to the KeyBoardAdapter.ViewHolder
 * fields, and throws if either id is missing or holds a view of another type.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvinex.rightqkiosk.R;

public class KeyBoardAdapter$ViewHolder_ViewBinding implements Unbinder {
    public KeyBoardAdapter$ViewHolder_ViewBinding(KeyBoardAdapter.ViewHolder holder, View source) {
        holder.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
        holder.cvPhoneNumberKeyboardItem = Utils.findRequiredViewAsType(source, R.id.cvPhoneNumberKeyboardItem, "field 'cvPhoneNumberKeyboardItem'", CardView.class);
    }

    /**
     * Nothing is stored, so unbinding has no work.
     */
    @Override
    public void unbind() {

    }
}
