package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for LitePal's LitePalApplication (LitePal is not served by any registry): the
 * application base class that keeps the application context for the storage in
 * org.litepal.crud.DataSupport and for callers of getContext().
 */
public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    /**
     * Null here before any application; LitePal throws.
     */
    public static Context getContext() {
        return context;
    }
}
