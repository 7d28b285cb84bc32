/*
 * Fills a language dropdown, building both the closed field and each open row through createView
 * with the item's flag, localized name and the regular typeface. A fresh view is inflated on every
 * call and convertView is ignored, so no row state carries over.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<LanguageItem> {

    private final Context context;
    private final List<LanguageItem> items;
    private final LayoutInflater inflater;
    private final int layoutRes;

    public LanguageAdapter(Context context, int layoutRes, List<LanguageItem> items) {
        // A text view resource id of 0 tells ArrayAdapter that the whole layout is the text view,
        // but the overrides below build their own views.
        super(context, layoutRes, 0, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    private View createView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(layoutRes, parent, false);

        ImageView imgLanguage = (ImageView) view.findViewById(R.id.imgFlag);
        TextView txtLanguage = (TextView) view.findViewById(R.id.textLangName);

        LanguageItem item = items.get(position);
        // Flag and name are resource ids in LanguageItem, resolved through the context given to
        // the constructor.
        imgLanguage.setImageDrawable(context.getDrawable(item.getFlagResId()));

        // Only the Arabic entry reads right to left; each row is freshly inflated, so other rows
        // keep the layout's default direction.
        if(item.getCode().equals("ar"))
            txtLanguage.setTextDirection(View.TEXT_DIRECTION_RTL);
        txtLanguage.setTypeface(FontLoader.getRegularTypeface(getContext()));

        txtLanguage.setText(context.getString(item.getNameResId()));
        return view;
    }

    @Override
    public LanguageItem getItem(int position) {
        return items.get(position);
    }
}
