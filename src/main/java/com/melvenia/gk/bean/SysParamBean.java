/*
 * System parameter entry holding four strings: val, code, des and name. It implements Parcelable
 * so it can be passed in a Bundle or Intent, and its only constructor reads from a Parcel.
 */
package com.melvenia.gk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SysParamBean implements Parcelable {

    /**
     * val : SysParam1
     * code : 2
     * des : dddddddddd
     * name : eeeeeeeeeee
     */

    public String val;
    public String code;
    public String des;
    public String name;

    /**
     * Reads val, code, des and name in exactly the order writeToParcel writes them; changing one
     * side without the other puts values in the wrong fields. Because this is the only
     * constructor, there is no no-argument form.
     */
    public SysParamBean(Parcel in) {
        val = in.readString();
        code = in.readString();
        des = in.readString();
        name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel calls the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<SysParamBean> CREATOR = new Creator<SysParamBean>() {
        @Override
        public SysParamBean createFromParcel(Parcel in) {
            return new SysParamBean(in);
        }

        @Override
        public SysParamBean[] newArray(int size) {
            return new SysParamBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(val);
        parcel.writeString(code);
        parcel.writeString(des);
        parcel.writeString(name);
    }
}
