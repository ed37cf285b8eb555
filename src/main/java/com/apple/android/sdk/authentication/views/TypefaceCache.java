/*
 * Creates Typeface objects from font files in the app's assets and keeps each one in a concurrent
 * map keyed by asset name, so a later request for the same name returns the stored object instead
 * of reading the asset again. The static getTypeface is the entry point and forwards to a single
 * shared instance.
 */
package com.apple.android.sdk.authentication.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCache {

    private ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();


    public static Typeface getTypeface(Context context, String assetName) {
        // delegates to the shared cache instance
        return TypefaceCacheHolder.INSTANCE.loadTypeface(context, assetName);
    }


    private Typeface loadTypeface(Context context, String assetName) {
        Typeface cachedTypeface;

        if (this.typefaceCache == null) {
            cachedTypeface = null;
        } else {
            cachedTypeface = this.typefaceCache.get(assetName);

            if (cachedTypeface == null) {
                // typeface not in cache
                cachedTypeface = Typeface.createFromAsset(context.getAssets(), assetName);
                // The Typeface is stored only when it is non-null, because ConcurrentHashMap does
                // not accept null values.
                if (cachedTypeface != null) {
                    this.typefaceCache.put(assetName, cachedTypeface);
                }
            }
        }

        return cachedTypeface;
    }

}
