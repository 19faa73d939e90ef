/*
 * Sits between the recharge view and RechargeModel. The view calls checkPay, getRechargeConfig or
 * recharge, and the presenter passes the map to the model. The model later calls back onPayResult,
 * onRechargeConfig, onRechargeResult or onRequestFailed. The constructor attaches the view before
 * it creates the model, and detachView clears the view before it cancels the model's pending
 * calls.
 */
package app.recharge.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PayInfoBean;
import com.melvenia.gk.bean.RechargeConfigBean;

import app.media.AppUtils;
import app.mvp.presenter.Presenter;
import app.recharge.model.RechargeModel;
import app.recharge.view.RechargeView;

import java.util.Map;

/**
 * Forwards model results to the view only while isViewAlive(view) holds. This covers results
 * that arrive after detachView.
 */
public class RechargePresenter implements Presenter<RechargeView> {
    public RechargeView view;
    public RechargeModel model;

    /**
     * The model receives this presenter, so its callbacks land in the on-methods below.
     */
    public RechargePresenter(RechargeView view) {
        attachView(view);
        model = new RechargeModel(this);
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(RechargeView view) {
        this.view = view;
    }

    public void onPayResult(ObjModeBean<String> result) {
        if (AppUtils.isViewAlive(view)) {
            view.checkPayResult(result);
        }
    }

    public void checkPay(Map<String, String> requestData, int requestCode){
        model.requestPayResult(requestData, requestCode);
    }

    public void getRechargeConfig(Map<String, String> requestData){
        model.requestRechargeConfig(requestData);
    }

    public void onRechargeConfig(ObjModeBean<RechargeConfigBean> result){
        if (AppUtils.isViewAlive(view)) {
            view.getRechargeConfigResult(result);
        }
    }

    public void recharge(Map<String, String> requestData){
        model.requestRecharge(requestData);
    }

    public void onRechargeResult(ObjModeBean<PayInfoBean> result){
        if (AppUtils.isViewAlive(view)) {
            view.rechargeResult(result);
        }
    }

    /**
     * For a pay-status check, requestCode is the code the caller passed to checkPay; for the other
     * two requests it is the error code from the network callback.
     */
    public void onRequestFailed(int requestCode, String message) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(requestCode,message);
        }
    }
}
