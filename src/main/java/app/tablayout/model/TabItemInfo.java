/*
 * Data each tab supplies: a title and drawable ids for its selected and unselected icons.
 */
package app.tablayout.model;

import androidx.annotation.DrawableRes;

public interface TabItemInfo {

    String getTitle();

    @DrawableRes
    int getSelectedIcon();

    @DrawableRes
    int getUnselectedIcon();
}
