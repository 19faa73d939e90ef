/*
 * Holds one line of a check report, a name, a value and an int flag, built by Gson from the report
 * JSON in CheckRecordBean or passed between components as a Parcelable.
 */
package com.melvenia.gk.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckReportBean implements Parcelable {

    public int flag;
    public String name;
    public String value;

    /**
     * Reads name, value, then flag, which is not the declaration order; it must mirror
     * writeToParcel exactly or values shift into the wrong fields.
     */
    public CheckReportBean(Parcel in) {
        name = in.readString();
        value = in.readString();
        flag = in.readInt();
    }

    public static final Creator<CheckReportBean> CREATOR = new Creator<CheckReportBean>() {
        @Override
        public CheckReportBean createFromParcel(Parcel in) {
            return new CheckReportBean(in);
        }

        @Override
        public CheckReportBean[] newArray(int size) {
            return new CheckReportBean[size];
        }
    };

    /**
     * No-argument constructor lets instances be built without a Parcel, such as by Gson when it
     * parses a report list.
     */
    public CheckReportBean() {
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(flag);
    }
}
