/*
 * Lists the supported view types, their count, and the BasePage subclass for each type.
 */
package app.image.ui;

public interface ViewTypeProvider {

	boolean isSupportedType(int viewType);

	int getViewTypeCount();

	Class<? extends BasePage> getItemClass(int viewType);
}
