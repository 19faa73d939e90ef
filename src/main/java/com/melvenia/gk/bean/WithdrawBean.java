/*
 * Carries withdrawal details as Android Parcelable strings: a balance, a WxWithdraw value, and an
 * Alipay name and account, so they can pass between components. The Parcel constructor and
 * writeToParcel must handle the four fields in the same order.
 */
package com.melvenia.gk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawBean implements Parcelable {
    //余额
    public String balance;

    public String WxWithdraw;
    //支付宝姓名
    public String alipayName;

    //支付宝账号
    public String alipayAccount;

    /**
     * Reads in the order writeToParcel writes: WxWithdraw, balance, alipayName, alipayAccount.
     * Changing one order without the other silently swaps values.
     */
    public WithdrawBean(Parcel in) {
        WxWithdraw = in.readString();
        balance = in.readString();
        alipayName = in.readString();
        alipayAccount = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<WithdrawBean> CREATOR = new Creator<WithdrawBean>() {
        @Override
        public WithdrawBean createFromParcel(Parcel in) {
            return new WithdrawBean(in);
        }

        @Override
        public WithdrawBean[] newArray(int size) {
            return new WithdrawBean[size];
        }
    };

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public String getBalance() {
        return balance;
    }

    public String getWxWithdraw() {
        return WxWithdraw;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setWxWithdraw(String wxWithdraw) {
        WxWithdraw = wxWithdraw;
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(WxWithdraw);
        parcel.writeString(balance);
        parcel.writeString(alipayName);
        parcel.writeString(alipayAccount);
    }
}
