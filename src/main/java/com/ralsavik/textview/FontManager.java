/*
 * Loads fonts from the app's assets by file name and keeps each Typeface in a map on one shared
 * instance, so a font file is read once and then reused.
 */
package com.ralsavik.textview;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {

	private static FontManager instance = null;
    private HashMap<String, Typeface> availableTypeface;
    private Context context;

    /**
     * Keeps the application context of the first Context passed; later getInstance calls ignore
     * their argument.
     */
    private FontManager(Context context){
        // The application context outlives any activity, so this long-lived cache does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
        this.availableTypeface = new HashMap<String, Typeface>();
    }

    public synchronized static FontManager getInstance(Context context){
        if(instance == null){
            instance = new FontManager(context);
        }
        return instance;
    }

    public Typeface getTypeface(String fontName){
        // On a miss the font is loaded through addTypeface; on a hit the stored object is
        // returned.
        if(!availableTypeface.containsKey(fontName)){
            addTypeface(fontName);
        }
        return availableTypeface.get(fontName);
    }

    private void addTypeface(String fontName){
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontName);
        availableTypeface.put(fontName, font);
    }

}
