/*
 * Passes click-check parameters to a SessionLoader built with this presenter; it holds no view and
 * has no result callbacks.
 */
package app.presenter;

import app.check.remote.SessionLoader;

import java.util.Map;

public class MenuPresenter {

    public SessionLoader model;

    public MenuPresenter() {
        model = new SessionLoader(this);
    }

    public void clickCheck(Map<String, String> params) {
        model.clickCheck(params);
    }

}
