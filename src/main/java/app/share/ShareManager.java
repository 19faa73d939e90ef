/*
 * Singleton, created on first use, that runs a share by passing the content to the given handler.
 */
package app.share;

public class ShareManager {
    public static ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(ShareHandler handler, ShareContent content){
        handler.share(content);
    }
}
