package app.tablayout.model;

import e.a.q;

/**
 * Each tab gives a title and one int icon for each selection state.
 */
public interface TabItemInfo {

    String getTitle();

    @q
    int getSelectedIcon();

    @q
    int getUnselectedIcon();
}
