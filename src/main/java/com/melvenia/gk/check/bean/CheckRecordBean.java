/*
 * Describes one saved phone check record: device identity strings, two raw JSON report strings and
 * their parsed CheckReportBean lists. The record can pass between Android components as a
 * Parcelable, and the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. The two report-list getters parse the matching JSON string on demand and store the result
 * in the field, so a later writeToParcel also carries the parsed list.
 */
package com.melvenia.gk.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CheckRecordBean implements Parcelable {
    public String               id;
    public String               phoneType;
    public String               brand;
    public String               phoneName;
    public String               network;
    public String               createTime;
    /**
     * Raw JSON array text; getCheckReport parses it only when checkReport is null or empty, and
     * manualReport plays the same role for getManualCheckReport.
     */
    public String               report;
    public String               manualReport;
    public String               ram;
    public String               rom;
    public String               accoutStatus;
    public String               imei;
    public String               remark;
    public String               mobile;
    /**
     * Parsed form of report, filled by the setter, the Parcel or lazy parsing; while it is
     * non-empty the report string is not read again.
     */
    public List<CheckReportBean> checkReport;
    public List<CheckReportBean> manualCheckReport;

    public CheckRecordBean() {
    }

    /**
     * Must read in the same order writeToParcel writes: fourteen strings, then the two typed
     * lists; reordering either side shifts every later value into the wrong field.
     */
    public CheckRecordBean(Parcel in) {
        id = in.readString();
        phoneType = in.readString();
        brand = in.readString();
        phoneName = in.readString();
        network = in.readString();
        createTime = in.readString();
        report = in.readString();
        manualReport = in.readString();
        ram = in.readString();
        rom = in.readString();
        accoutStatus = in.readString();
        imei = in.readString();
        remark = in.readString();
        mobile = in.readString();
        // A list written as null by writeTypedList comes back as null here, so after unparceling
        // the getters may still have to parse the JSON strings.
        checkReport = in.createTypedArrayList(CheckReportBean.CREATOR);
        manualCheckReport = in.createTypedArrayList(CheckReportBean.CREATOR);
    }

    public static final Creator<CheckRecordBean> CREATOR = new Creator<CheckRecordBean>() {
        @Override
        public CheckRecordBean createFromParcel(Parcel in) {
            return new CheckRecordBean(in);
        }

        @Override
        public CheckRecordBean[] newArray(int size) {
            return new CheckRecordBean[size];
        }
    };

    public String getAccoutStatus() {
        return accoutStatus;
    }

    public String getBrand() {
        return brand;
    }

    public List<CheckReportBean> getCheckReport() {
        // An empty list counts the same as a missing one, so a report whose parse gives an empty
        // list is parsed again on every call.
        if (checkReport == null || checkReport.size() == 0) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // CheckReportBean elements rather than plain maps; a null report string yields
                // null.
                checkReport = new Gson().fromJson(report, new TypeToken<List<CheckReportBean>>() {}.getType());
            } catch (Exception e) {
                // Parse failures are only printed; the field keeps its earlier null or empty value
                // and that is returned to the caller.
                e.printStackTrace();
            }
        }
        return checkReport;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public List<CheckReportBean> getManualCheckReport() {
        // Same lazy parse as getCheckReport, but from manualReport into manualCheckReport.
        if (manualCheckReport == null || manualCheckReport.size() == 0) {
            try {
                manualCheckReport = new Gson().fromJson(manualReport, new TypeToken<List<CheckReportBean>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return manualCheckReport;
    }

    public String getManualReport() {
        return manualReport;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetwork() {
        return network;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getRam() {
        return ram;
    }

    public String getRemark() {
        return remark;
    }

    public String getReport() {
        return report;
    }

    public String getRom() {
        return rom;
    }

    public void setAccoutStatus(String accoutStatus) {
        this.accoutStatus = accoutStatus;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCheckReport(List<CheckReportBean> checkReport) {
        this.checkReport = checkReport;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManualCheckReport(List<CheckReportBean> manualCheckReport) {
        this.manualCheckReport = manualCheckReport;
    }

    public void setManualReport(String manualReport) {
        this.manualReport = manualReport;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phoneType);
        dest.writeString(brand);
        dest.writeString(phoneName);
        dest.writeString(network);
        dest.writeString(createTime);
        dest.writeString(report);
        dest.writeString(manualReport);
        dest.writeString(ram);
        dest.writeString(rom);
        dest.writeString(accoutStatus);
        dest.writeString(imei);
        dest.writeString(remark);
        dest.writeString(mobile);
        // The lists go last and in the same order the Parcel constructor reads them back.
        dest.writeTypedList(checkReport);
        dest.writeTypedList(manualCheckReport);
    }
}
