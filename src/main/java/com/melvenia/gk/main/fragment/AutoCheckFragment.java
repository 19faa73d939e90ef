/*
 * Shows the device's model and storage and launches the automatic check. Once the view exists,
 * initPhoneInfo fills a CheckRecordBean from Build and the RAM and ROM sizes, shows the model with
 * the ROM, and asks the server for model details. getModelInfoResult then overwrites the record
 * and the label with the server's type, name, network and brand. Tapping the check button or the
 * top area reports the model and starts AutoCheckActivity with the record as it stands at that
 * moment. onDestroyView unbinds the views and detaches the presenter.
 */
package com.melvenia.gk.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.activity.AutoCheckActivity;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.ModelBean;

import androidx.annotation.Nullable;

import app.media.AppUtils;
import app.ui.DeviceInfoUtils;
import app.check.callback.ModelInfoCallback;
import app.check.query.ModelInfoPresenter;
import app.presenter.MenuPresenter;
import app.net.BaseView;
import app.media.NetworkUtils;
import app.media.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Dese: 自动检测页面
 */
public class AutoCheckFragment extends Fragment implements BaseView, ModelInfoCallback {

    public Unbinder unbinder;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    public CheckRecordBean checkRecordBean;
    public ModelInfoPresenter mModelPresenter;

    public static AutoCheckFragment newInstance() {
        return new AutoCheckFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auto_check, container, false);
        // The unbinder is kept so that onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if(mModelPresenter != null){
            mModelPresenter.detachView();
            mModelPresenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPhoneInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_check,R.id.rl_top})
    public void onClick() {
        openAutoCheck();
    }

    /**
     * 打开自动检测
     */
    private void openAutoCheck(){
        uploadPhoneInfo();
        Intent intent = new Intent(getActivity(), AutoCheckActivity.class);
        // The record is passed as the "model" extra; if the model lookup has not answered yet, it
        // still holds the local Build values with an empty name and network.
        intent.putExtra("model",checkRecordBean);
        AppUtils.startActivitySafely(getActivity(),intent);
    }
    /**
     * 上传手机型号
     */
    private void uploadPhoneInfo(){
        // When offline the click is not reported, but the check screen still opens.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            MenuPresenter menuPresenter = new MenuPresenter();
            Map<String,String> params = new HashMap<>();
            params.put("phoneType",Build.MODEL);
            menuPresenter.clickCheck(AppUtils.addCommonParams(getActivity(),params));
        }
    }
    /**
     * 请求手机机型信息
     */
    private void requestModelInfo(String type) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The presenter is created on the first request and reused; onDestroyView detaches it
            // and clears the field.
            if(null == mModelPresenter)
                mModelPresenter = new ModelInfoPresenter(this);
            Map<String,String> params = new HashMap<>();
            params.put("type",type);
            mModelPresenter.getModelInfo(AppUtils.addCommonParams(getActivity(),params));
        }
    }
    /**
     * 初始化手机信息
     */
    private void initPhoneInfo(){
        int statusbarHeight = AppUtils.getStatusBarHeight(getActivity());
        // Padding by the status bar height keeps the content below the status bar.
        llRoot.setPadding(0,statusbarHeight,0,0);
        checkRecordBean = new CheckRecordBean();
        // Name and network start empty and are filled only by a successful model lookup.
        checkRecordBean.setPhoneName("");
        checkRecordBean.setNetwork("");
        checkRecordBean.setBrand(Build.BRAND);
        checkRecordBean.setPhoneType(Build.MODEL);
        checkRecordBean.setRam(DeviceInfoUtils.getRamSize());
        checkRecordBean.setRom(DeviceInfoUtils.getRomSize());
        tvPhone.setText(checkRecordBean.getPhoneType()+" "+checkRecordBean.getRom());
        requestModelInfo(checkRecordBean.getPhoneType());
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {

    }

    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> result) {
        ModelBean modelBean = null;
        // Only a response with code "0" and non-null data is applied.
        if (result != null && result.getCode().equals("0") && result.getData() != null) {
            modelBean = result.getData();
            if(modelBean != null){
                checkRecordBean.setPhoneType(modelBean.getType());
                checkRecordBean.setPhoneName(modelBean.getName());
                checkRecordBean.setNetwork(modelBean.getNetwork());
                checkRecordBean.setBrand(modelBean.getBrand());
                StringBuffer stringBuffer = new StringBuffer();
                // If the name already contains the brand, the label is the name, a space and the
                // ROM; otherwise the trimmed brand and name are joined with no space between them.
                // For brand "Br" and name "Br One" the label is "Br One" followed by the ROM,
                // while name "One" gives "BrOne" followed by the ROM.
                if(modelBean.getBrand() != null && AppUtils.trimSafe(modelBean.getName()).contains(modelBean.getBrand())){
                    stringBuffer.append(AppUtils.trimSafe(modelBean.getName()));
                    stringBuffer.append(" ");
                    stringBuffer.append(checkRecordBean.getRom());
                }else{
                    stringBuffer.append(AppUtils.trimSafe(modelBean.getBrand()));
                    stringBuffer.append(AppUtils.trimSafe(modelBean.getName()));
                    stringBuffer.append(" ");
                    stringBuffer.append(checkRecordBean.getRom());
                }
                tvPhone.setText(stringBuffer.toString());
            }
        }
    }
}
