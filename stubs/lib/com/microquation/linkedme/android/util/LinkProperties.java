/*
 * Holds a share link's settings in fields that start empty and writes them to a Parcel, which the
 * private constructor reads back in the same order, so the channel, feature, tags, stage, H5 page
 * and control parameters survive being passed as an extra.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the LinkedME SDK's link properties (a deep-link service that no registry serves):
 * what a share link is for (channel, feature, tags, stage, H5 fallback page) and the control
 * parameters it carries. It is Parcelable, as the handle activity receives it as an extra.
 */
public class LinkProperties implements Parcelable {
    private String channel = "";
    private String feature = "";
    private final ArrayList<String> tags = new ArrayList<>();
    private String stage = "";
    private String h5Url = "";
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFeature() {
        return feature;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStage() {
        return stage;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void addControlParameter(String key, String value) {
        controlParams.put(key, value);
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(channel);
        out.writeString(feature);
        out.writeStringList(tags);
        out.writeString(stage);
        out.writeString(h5Url);
        out.writeSerializable(controlParams);
    }

    @SuppressWarnings("unchecked")
    private LinkProperties(Parcel in) {
        channel = in.readString();
        feature = in.readString();
        in.readStringList(tags);
        stage = in.readString();
        h5Url = in.readString();
        controlParams.putAll((HashMap<String, String>) in.readSerializable());
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
