/*
 * Holds one icon cell of a RecyclerView list; its constructor has ButterKnife fill imgIcon and
 * border from the item view.
 */
package com.fenvinex.rightqkiosk.adapters.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class GroupServiceIconViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgIcon;

    public View border;

    public GroupServiceIconViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
