/*
 * Loads typefaces from the app's fonts asset folder. The role-named getters, such as text, button
 * and title, each map to one of six font files. Each call builds a new Typeface with
 * createFromAsset and nothing is cached, so every call reads the file again. A missing file makes
 * createFromAsset throw a RuntimeException.
 */
package com.fenvinex.rightqkiosk.tools;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static Typeface loadProductSansMedium(Context context){
        return Typeface.createFromAsset(context.getAssets(),"fonts/ProductSans-Medium.ttf");
    }

    public static Typeface loadProductSansRegular(Context context){
        return Typeface.createFromAsset(context.getAssets(),"fonts/ProductSans-Regular.ttf");
    }

    public static Typeface loadQuestrialRegular(Context context){
        return Typeface.createFromAsset(context.getAssets(),"fonts/Questrial-Regular.ttf");
    }

    /**
     * This file name uses a different naming pattern from the other Source Sans Pro files, so
     * renaming the asset has to keep this exact string.
     */
    public static Typeface loadSourceSansProBold(Context context){
        return Typeface.createFromAsset(context.getAssets(),"fonts/source_sans_pro_bold.ttf");
    }
    public static Typeface loadSourceSansProRegular(Context context){
        return Typeface.createFromAsset(context.getAssets(),"fonts/SourceSansPro-Regular.ttf");
    }

    public static Typeface loadSourceSansProSemibold(Context context){
        return Typeface.createFromAsset(context.getAssets(),"fonts/SourceSansPro-Semibold.ttf");
    }

    /**
     * Text and regular typefaces both resolve to SourceSansPro-Regular.
     */
    public static Typeface getTextTypeface(Context context){
        return loadSourceSansProRegular(context);
    }

    public static Typeface getRegularTypeface(Context context){
        return loadSourceSansProRegular(context);
    }

    /**
     * Buttons and headers share the Semibold face.
     */
    public static Typeface getButtonTypeface(Context context){
        return loadSourceSansProSemibold(context);
    }

    public static Typeface getHeaderTypeface(Context context){
        return loadSourceSansProSemibold(context);
    }

    /**
     * Only the bold getter uses source_sans_pro_bold.ttf.
     */
    public static Typeface getBoldTypeface(Context context){
        return loadSourceSansProBold(context);
    }

    /**
     * Titles use Product Sans Medium. The Product Sans Regular loader is not used by any of these
     * getters.
     */
    public static Typeface getTitleTypeface(Context context){
        return loadProductSansMedium(context);
    }

    /**
     * Numbers use Questrial Regular, which no other getter returns.
     */
    public static Typeface getNumberTypeface(Context context){
        return loadQuestrialRegular(context);
    }
}
