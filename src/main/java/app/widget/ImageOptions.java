/*
 * Holds one placeholder drawable id. of is a shorthand for the constructor, and the final field
 * fixes each instance once it is built.
 */
package app.widget;

/**
 * How ImageLoader.display shows a picture: placeholderRes stands in when the picture can't be had.
 */
public class ImageOptions {

    public final int placeholderRes;

    public ImageOptions(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public static ImageOptions of(int placeholderRes) {
        return new ImageOptions(placeholderRes);
    }
}
