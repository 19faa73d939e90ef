/*
 * Bundles a device check request: string fields identify the phone (brand name, model, IMEI,
 * system, type, warranty inquiry) and each int field holds a value for one tested component or
 * function. Other members come from BaseBean.
 */
package com.melvenia.gk.check.bean;

public class CheckReqBody extends BaseBean {
    /**
     * The class only stores these ints; what each number means is set by the code that fills the
     * request.
     */
    public int    account;
    public int    bluetooth;
    public String brandName;
    public int    button;
    public int    call;
    public int    camera;
    public int    cameraPoint;
    public int    cameraShake;
    public int    charge;
    public int    compass;
    public int    fingerprint;
    public int    flashlight;
    public int    gravitySensor;
    public int    gyroscope;
    public int    homeButton;
    public String imei;
    public int    lightSensor;
    public int    location;
    public int    loudspeaker;
    public int    microphone;
    public String model;
    public int    multiTouch;
    public int    proximitySenso;
    public int    screen;
    public int    screenOld;
    public int    spiritLevel;
    public int    step;
    public String system;
    public String type;
    public int    vibrator;
    public int    voiceAssistant;
    public String warrantyInquiry;
    public int    wifi;
    public int    wifiStrength;
}
