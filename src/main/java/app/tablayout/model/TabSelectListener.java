/*
 * Receives the position of a selected tab, with a separate callback for reselecting one.
 */
package app.tablayout.model;

public interface TabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
