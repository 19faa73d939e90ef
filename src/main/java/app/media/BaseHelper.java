package app.media;

/**
 * The type of BaseActivity's baseHelper field; nothing sets or reads it.
 */
public class BaseHelper {
}
