/*
 * Single-method hook that passes a clicked View to a listener.
 */
package app.check.callback;

import android.view.View;

public interface ViewClickCallback {

    void onViewClick(View view);
}
