/*
 * Resume and pause hooks that a page such as BasePage implements.
 */
package app.image.ui;

public interface PageLifecycle {

	void onResume();

	void onPause();
}
