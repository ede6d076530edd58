package com.belviren.midas;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belviren.core.internal.ResourceIdProvider;

/**
 * The application's resources for the core: each key names the resource of the same name in this package.
 */
public class MidasResourceIdProvider implements ResourceIdProvider {
    private final Context context;

    public MidasResourceIdProvider(Context context) {
        this.context = context;
    }

    private int getId(Enum<?> key, String type) {
        return context.getResources().getIdentifier(key.name(), type, context.getPackageName());
    }

    @Override
    public int getResourceId(drawable key) {
        return getId(key, "drawable");
    }

    @Override
    public Drawable getDrawable(drawable key) {
        int id = getResourceId(key);
        return id == 0 ? null : context.getDrawable(id);
    }

    @Override
    public int getResourceId(id key) {
        return getId(key, "id");
    }

    @Override
    public int getResourceId(layout key) {
        return getId(key, "layout");
    }

    @Override
    public int getResourceId(string key) {
        return getId(key, "string");
    }

    @Override
    public String getString(string key) {
        int id = getResourceId(key);
        return id == 0 ? null : context.getString(id);
    }

    @Override
    public String getString(string key, Object... args) {
        int id = getResourceId(key);
        return id == 0 ? null : context.getString(id, args);
    }

    @Override
    public int getResourceId(array key) {
        return getId(key, "array");
    }

    @Override
    public String[] getStringArray(array key) {
        int id = getResourceId(key);
        return id == 0 ? null : context.getResources().getStringArray(id);
    }

    @Override
    public int getResourceId(raw key) {
        return getId(key, "raw");
    }
}
