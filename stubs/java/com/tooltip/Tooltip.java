/*
 * Builds a TextView bubble from the Builder's settings and shows it at once in a PopupWindow
 * dropped below the anchor, offset down by the margin cut to whole pixels; show() is the only way
 * in, since the constructor does the showing, and a text size left at zero keeps the TextView's
 * default size.
 */
package com.tooltip;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the Tooltip library (not served by any registry): a text bubble shown in a popup
 * below its anchor view, with the colours, corner radius, margin, padding, text size and font it is
 * given. A cancelable tooltip closes when touched outside.
 */
public class Tooltip {

    private Tooltip(Builder builder) {
        TextView text = new TextView(builder.anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        if (builder.textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
        }
        if (builder.typeface != null) {
            text.setTypeface(builder.typeface);
        }
        text.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.cancelable);
        popup.setFocusable(builder.cancelable);
        popup.showAsDropDown(builder.anchor, 0, (int) builder.margin);
    }

    public static class Builder {
        private final View anchor;
        private String text = "";
        private float cornerRadius;
        private boolean cancelable;
        private float margin;
        private int padding;
        private Typeface typeface;
        private int backgroundColor = 0xFF333333;
        private int textColor = 0xFFFFFFFF;
        private float textSize;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
