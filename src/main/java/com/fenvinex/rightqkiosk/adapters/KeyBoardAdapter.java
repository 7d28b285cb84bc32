/*
 * Lays out a list of key labels as cards in a RecyclerView and reports the label of a tapped card
 * to the OnKeyClickListener. An entry that is an empty string hides its card.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.util.List;

public class KeyBoardAdapter extends RecyclerView.Adapter<KeyBoardAdapter.ViewHolder>{

    private Context context;
    private List<String> keys;
    private OnKeyClickListener listener;

    public interface OnKeyClickListener {
        void onKeySelected(String key);
    }

    public KeyBoardAdapter(Context context, List<String> keys) {
        this.context = context;
        this.keys = keys;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvKey)
        TextView tvKey;

        @BindView(R.id.cvPhoneNumberKeyboardItem)
        CardView cvPhoneNumberKeyboardItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Equal to keys.size(); the list must not be null.
        return keys.size() > 0 ? keys.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The font is applied again on every bind.
        holder.tvKey.setTypeface(FontLoader.loadSourceSansProRegular(context));
        String key = keys.get(position);
        if (key.equals("")) {
            holder.cvPhoneNumberKeyboardItem.setVisibility(View.GONE);
        }
        holder.tvKey.setText(key);
        // The listener is called without a null check, so setOnKeyClickListener must be called
        // before any key is tapped.
        holder.cvPhoneNumberKeyboardItem.setOnClickListener(v -> listener.onKeySelected(key));
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_keyboard, parent, false));
    }
}
