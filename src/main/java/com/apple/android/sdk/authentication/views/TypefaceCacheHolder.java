package com.apple.android.sdk.authentication.views;

/**
 * Holds the one TypefaceCache that TypefaceCache.getTypeface delegates to, created when this class
 * is first loaded.
 */
final class TypefaceCacheHolder {
    static final TypefaceCache INSTANCE = new TypefaceCache();
}
