package com.flyco.dialog.listener;

/** Stand-in for FlycoDialog's button listener (FlycoDialog is not served; see NormalDialog). */
public interface OnBtnClickL {
    void onBtnClick();
}
