/*
 * Country entry whose name, pinyin, abbreviation, dialing code and index letter are all strings.
 * It implements Parcelable, so it can travel in a Bundle or Intent.
 */
package com.melvenia.gk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryBean implements Parcelable {

    /**
     * nationname : 中国
     * chinesename : zhongguo
     * abbr : CH
     * code : 133232
     */

    public String nationname;
    //汉语拼音
    public String chinesename;
    //缩写
    public String abbr;
    //电话代码
    public String code;
    //用于索引得首字母
    public String sortLetters;

    public String getAbbr() {
        return abbr;
    }

    public String getChinesename() {
        return chinesename;
    }

    public String getCode() {
        return code;
    }

    public String getNationname() {
        return nationname;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setChinesename(String chinesename) {
        this.chinesename = chinesename;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNationname(String nationname) {
        this.nationname = nationname;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them: nationname, chinesename,
     * abbr, code, sortLetters. Reordering either side shifts values into the wrong fields. This is
     * the only declared constructor, so Java supplies no no-argument one.
     */
    public CountryBean(Parcel in) {
        nationname = in.readString();
        chinesename = in.readString();
        abbr = in.readString();
        code = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            return new CountryBean(in);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(nationname);
        parcel.writeString(chinesename);
        parcel.writeString(abbr);
        parcel.writeString(code);
        parcel.writeString(sortLetters);
    }
}
