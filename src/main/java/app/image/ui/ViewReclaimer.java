/*
 * Single-method hook that receives a View to reclaim.
 */
package app.image.ui;

import android.view.View;

public interface ViewReclaimer {

	void reclaimView(View view);
}
