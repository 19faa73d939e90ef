/*
 * Wires ManualCheckActivity's layout to the activity. The binding's constructor looks up each
 * required view in the source, stores it in the activity's fields, and routes clicks on twenty
 * rows, the submit button and the back image to the activity's single onClick(View). Each
 * clickable view is also kept in a binding field so unbind can later detach its listener. bind
 * creates one binding per call. unbind clears the activity's fields, then the listeners, then the
 * target, after which a second unbind throws.
 */
package com.melvenia.gk.check.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

/**
 * Binds the views and click listeners of {@link ManualCheckActivity}.
 */
public class ManualCheckActivity$$ViewBinder<T extends ManualCheckActivity> implements ViewBinder<T> {
  /**
   * Holds the state of one bind call: the target and the 22 clickable views. The view fields let
   * unbind reach the exact View objects whose listeners it must clear, including one that has no
   * field on the target.
   */
  public static class ManualCheckBinding<T extends ManualCheckActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind ends; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    public T target;

    /**
     * Same View instance as the target's llScreen, kept here rather than read back from the target
     * because unbind nulls the target fields before it removes the listeners.
     */
    public View viewScreen;

    public View viewTouch;

    public View viewCall;

    public View viewWifi;

    public View viewBluetooth;

    public View viewLight;

    public View viewBackCamera;

    public View viewFrontCamera;

    public View viewDistanceSensor;

    public View viewReceiver;

    public View viewLoudspeaker;

    public View viewVibrator;

    public View viewLightness;

    public View viewRecorder;

    public View viewCompass;

    public View viewGravitySensor;

    public View viewCharge;

    public View viewKey;

    public View viewFingerprint;

    public View viewQuery;

    /**
     * Holds btn_submit, which, unlike the rows, has no value TextView bound next to it.
     */
    public View viewSubmit;

    /**
     * Holds iv_back; this is the only reference the binder keeps to that view, so unbind depends
     * on it to remove the back listener.
     */
    public View viewBack;

    /**
     * Runs every lookup at once. If a required id is missing from source, or a view has the wrong
     * type, the Finder throws and construction stops partway, leaving the target fields assigned
     * so far in place. The final target parameter is captured by every click listener below.
     */
    public ManualCheckBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType finds and casts in one step; the quoted text only names the field
      // in the error raised when the lookup fails.
      target.tvScreen = finder.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
      // Reused for each clickable view in turn; each block reads it right after assigning it, so
      // no block sees the previous block's view.
      View view;
      // Find and cast are split here, unlike for the plain TextViews, because the uncast View is
      // also needed for the binding field and the listener.
      view = finder.findRequiredView(source, R.id.ll_screen, "field 'llScreen' and method 'onClick'");
      target.llScreen = (LinearLayout) finder.castView(view, R.id.ll_screen, "field 'llScreen'");
      viewScreen = view;
      // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
      // main thread, so a rapid double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // v is the tapped view itself, here the ll_screen layout, so the activity's one onClick
          // can tell the sources apart by v's id.
          target.onClick(v);
        }
      });
      // The same five steps repeat for each of the twenty rows: bind the value TextView, find the
      // LinearLayout, cast it into the target, keep it for unbind, attach the shared onClick
      // route.
      target.tvTouch = finder.findRequiredViewAsType(source, R.id.tv_touch, "field 'tvTouch'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_touch, "field 'llTouch' and method 'onClick'");
      target.llTouch = (LinearLayout) finder.castView(view, R.id.ll_touch, "field 'llTouch'");
      viewTouch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvCall = finder.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onClick'");
      target.llCall = (LinearLayout) finder.castView(view, R.id.ll_call, "field 'llCall'");
      viewCall = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvWifi = finder.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_wifi, "field 'llWifi' and method 'onClick'");
      target.llWifi = (LinearLayout) finder.castView(view, R.id.ll_wifi, "field 'llWifi'");
      viewWifi = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvBluetooth = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_bluetooth, "field 'llBluetooth' and method 'onClick'");
      target.llBluetooth = (LinearLayout) finder.castView(view, R.id.ll_bluetooth, "field 'llBluetooth'");
      viewBluetooth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvLight = finder.findRequiredViewAsType(source, R.id.tv_light, "field 'tvLight'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onClick'");
      target.llLight = (LinearLayout) finder.castView(view, R.id.ll_light, "field 'llLight'");
      viewLight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvBackCamera = finder.findRequiredViewAsType(source, R.id.tv_back_camera, "field 'tvBackCamera'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_back_camera, "field 'llBackCamera' and method 'onClick'");
      target.llBackCamera = (LinearLayout) finder.castView(view, R.id.ll_back_camera, "field 'llBackCamera'");
      viewBackCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvFrontCamera = finder.findRequiredViewAsType(source, R.id.tv_front_camera, "field 'tvFrontCamera'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_front_camera, "field 'llFrontCamera' and method 'onClick'");
      target.llFrontCamera = (LinearLayout) finder.castView(view, R.id.ll_front_camera, "field 'llFrontCamera'");
      viewFrontCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvDistanceSensor = finder.findRequiredViewAsType(source, R.id.tv_distance_sensor, "field 'tvDistanceSensor'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_distance_sensor, "field 'llDistanceSensor' and method 'onClick'");
      target.llDistanceSensor = (LinearLayout) finder.castView(view, R.id.ll_distance_sensor, "field 'llDistanceSensor'");
      viewDistanceSensor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvReceiver = finder.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_receiver, "field 'llReceiver' and method 'onClick'");
      target.llReceiver = (LinearLayout) finder.castView(view, R.id.ll_receiver, "field 'llReceiver'");
      viewReceiver = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvLoudspeaker = finder.findRequiredViewAsType(source, R.id.tv_loudspeaker, "field 'tvLoudspeaker'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_loudspeaker, "field 'llLoudspeaker' and method 'onClick'");
      target.llLoudspeaker = (LinearLayout) finder.castView(view, R.id.ll_loudspeaker, "field 'llLoudspeaker'");
      viewLoudspeaker = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvVibrator = finder.findRequiredViewAsType(source, R.id.tv_vibrator, "field 'tvVibrator'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_vibrator, "field 'llVibrator' and method 'onClick'");
      target.llVibrator = (LinearLayout) finder.castView(view, R.id.ll_vibrator, "field 'llVibrator'");
      viewVibrator = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvLightness = finder.findRequiredViewAsType(source, R.id.tv_lightness, "field 'tvLightness'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_lightness, "field 'llLightness' and method 'onClick'");
      target.llLightness = (LinearLayout) finder.castView(view, R.id.ll_lightness, "field 'llLightness'");
      viewLightness = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvRecorder = finder.findRequiredViewAsType(source, R.id.tv_recorder, "field 'tvRecorder'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_recorder, "field 'llRecorder' and method 'onClick'");
      target.llRecorder = (LinearLayout) finder.castView(view, R.id.ll_recorder, "field 'llRecorder'");
      viewRecorder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvCompass = finder.findRequiredViewAsType(source, R.id.tv_compass, "field 'tvCompass'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_compass, "field 'llCompass' and method 'onClick'");
      target.llCompass = (LinearLayout) finder.castView(view, R.id.ll_compass, "field 'llCompass'");
      viewCompass = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvGravitySensor = finder.findRequiredViewAsType(source, R.id.tv_gravity_sensor, "field 'tvGravitySensor'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_gravity_sensor, "field 'llGravitySensor' and method 'onClick'");
      target.llGravitySensor = (LinearLayout) finder.castView(view, R.id.ll_gravity_sensor, "field 'llGravitySensor'");
      viewGravitySensor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvCharge = finder.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_charge, "field 'llCharge' and method 'onClick'");
      target.llCharge = (LinearLayout) finder.castView(view, R.id.ll_charge, "field 'llCharge'");
      viewCharge = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvKey = finder.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_key, "field 'llKey' and method 'onClick'");
      target.llKey = (LinearLayout) finder.castView(view, R.id.ll_key, "field 'llKey'");
      viewKey = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvFingerprint = finder.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tvFingerprint'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_fingerprint, "field 'llFingerprint' and method 'onClick'");
      target.llFingerprint = (LinearLayout) finder.castView(view, R.id.ll_fingerprint, "field 'llFingerprint'");
      viewFingerprint = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Query is the last of the twenty rows; the submit button that follows uses the same pattern
      // without a value TextView.
      target.tvQuery = finder.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_query, "field 'llQuery' and method 'onClick'");
      target.llQuery = (LinearLayout) finder.castView(view, R.id.ll_query, "field 'llQuery'");
      viewQuery = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Submit clicks reach the same target.onClick(View) as the rows, so that method receives
      // them alongside row clicks and can tell them apart only by the view passed in.
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
      target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
      viewSubmit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The twenty title TextViews get no listener, so they need no binding field and unbind only
      // nulls them on the target. If one of these ids is missing, the Finder throws after
      // twenty-one listeners are already attached, and no binding is returned to remove them.
      target.tvScreenTitle = finder.findRequiredViewAsType(source, R.id.tv_screen_title, "field 'tvScreenTitle'", TextView.class);
      target.tvTouchTitle = finder.findRequiredViewAsType(source, R.id.tv_touch_title, "field 'tvTouchTitle'", TextView.class);
      target.tvCallTitle = finder.findRequiredViewAsType(source, R.id.tv_call_title, "field 'tvCallTitle'", TextView.class);
      target.tvWifiTitle = finder.findRequiredViewAsType(source, R.id.tv_wifi_title, "field 'tvWifiTitle'", TextView.class);
      target.tvBluetoothTitle = finder.findRequiredViewAsType(source, R.id.tv_bluetooth_title, "field 'tvBluetoothTitle'", TextView.class);
      target.tvLightTitle = finder.findRequiredViewAsType(source, R.id.tv_light_title, "field 'tvLightTitle'", TextView.class);
      target.tvBackCameraTitle = finder.findRequiredViewAsType(source, R.id.tv_back_camera_title, "field 'tvBackCameraTitle'", TextView.class);
      target.tvFrontCameraTitle = finder.findRequiredViewAsType(source, R.id.tv_front_camera_title, "field 'tvFrontCameraTitle'", TextView.class);
      target.tvDistanceSensorTitle = finder.findRequiredViewAsType(source, R.id.tv_distance_sensor_title, "field 'tvDistanceSensorTitle'", TextView.class);
      target.tvReceiverTitle = finder.findRequiredViewAsType(source, R.id.tv_receiver_title, "field 'tvReceiverTitle'", TextView.class);
      target.tvLoudspeakerTitle = finder.findRequiredViewAsType(source, R.id.tv_loudspeaker_title, "field 'tvLoudspeakerTitle'", TextView.class);
      target.tvVibratorTitle = finder.findRequiredViewAsType(source, R.id.tv_vibrator_title, "field 'tvVibratorTitle'", TextView.class);
      target.tvLightnessTitle = finder.findRequiredViewAsType(source, R.id.tv_lightness_title, "field 'tvLightnessTitle'", TextView.class);
      target.tvRecorderTitle = finder.findRequiredViewAsType(source, R.id.tv_recorder_title, "field 'tvRecorderTitle'", TextView.class);
      target.tvCompassTitle = finder.findRequiredViewAsType(source, R.id.tv_compass_title, "field 'tvCompassTitle'", TextView.class);
      target.tvGravitySensorTitle = finder.findRequiredViewAsType(source, R.id.tv_gravity_sensor_title, "field 'tvGravitySensorTitle'", TextView.class);
      target.tvChargeTitle = finder.findRequiredViewAsType(source, R.id.tv_charge_title, "field 'tvChargeTitle'", TextView.class);
      target.tvKeyTitle = finder.findRequiredViewAsType(source, R.id.tv_key_title, "field 'tvKeyTitle'", TextView.class);
      target.tvFingerprintTitle = finder.findRequiredViewAsType(source, R.id.tv_fingerprint_title, "field 'tvFingerprintTitle'", TextView.class);
      target.tvQueryTitle = finder.findRequiredViewAsType(source, R.id.tv_query_title, "field 'tvQueryTitle'", TextView.class);
      // iv_back is bound for its click only; no field on the target receives it.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Undoes the constructor in three stages: null the target's view fields, detach and drop each
     * kept view's listener, then drop the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call ends here, because the last step of the first call sets this.target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Covers every field the constructor assigned on the target: 41 for the rows and submit,
      // then 20 titles. A field added to the constructor needs a matching line here, or the
      // activity keeps a stale view.
      target.tvScreen = null;
      target.llScreen = null;
      target.tvTouch = null;
      target.llTouch = null;
      target.tvCall = null;
      target.llCall = null;
      target.tvWifi = null;
      target.llWifi = null;
      target.tvBluetooth = null;
      target.llBluetooth = null;
      target.tvLight = null;
      target.llLight = null;
      target.tvBackCamera = null;
      target.llBackCamera = null;
      target.tvFrontCamera = null;
      target.llFrontCamera = null;
      target.tvDistanceSensor = null;
      target.llDistanceSensor = null;
      target.tvReceiver = null;
      target.llReceiver = null;
      target.tvLoudspeaker = null;
      target.llLoudspeaker = null;
      target.tvVibrator = null;
      target.llVibrator = null;
      target.tvLightness = null;
      target.llLightness = null;
      target.tvRecorder = null;
      target.llRecorder = null;
      target.tvCompass = null;
      target.llCompass = null;
      target.tvGravitySensor = null;
      target.llGravitySensor = null;
      target.tvCharge = null;
      target.llCharge = null;
      target.tvKey = null;
      target.llKey = null;
      target.tvFingerprint = null;
      target.llFingerprint = null;
      target.tvQuery = null;
      target.llQuery = null;
      target.btnSubmit = null;
      target.tvScreenTitle = null;
      target.tvTouchTitle = null;
      target.tvCallTitle = null;
      target.tvWifiTitle = null;
      target.tvBluetoothTitle = null;
      target.tvLightTitle = null;
      target.tvBackCameraTitle = null;
      target.tvFrontCameraTitle = null;
      target.tvDistanceSensorTitle = null;
      target.tvReceiverTitle = null;
      target.tvLoudspeakerTitle = null;
      target.tvVibratorTitle = null;
      target.tvLightnessTitle = null;
      target.tvRecorderTitle = null;
      target.tvCompassTitle = null;
      target.tvGravitySensorTitle = null;
      target.tvChargeTitle = null;
      target.tvKeyTitle = null;
      target.tvFingerprintTitle = null;
      target.tvQueryTitle = null;

      // Setting the listener to null drops the anonymous listener that captured the target, so
      // this view no longer keeps the activity reachable through it.
      viewScreen.setOnClickListener(null);
      // Clearing the binding's own reference lets the view be released even while this binding
      // object is still held.
      viewScreen = null;
      viewTouch.setOnClickListener(null);
      viewTouch = null;
      viewCall.setOnClickListener(null);
      viewCall = null;
      viewWifi.setOnClickListener(null);
      viewWifi = null;
      viewBluetooth.setOnClickListener(null);
      viewBluetooth = null;
      viewLight.setOnClickListener(null);
      viewLight = null;
      viewBackCamera.setOnClickListener(null);
      viewBackCamera = null;
      viewFrontCamera.setOnClickListener(null);
      viewFrontCamera = null;
      viewDistanceSensor.setOnClickListener(null);
      viewDistanceSensor = null;
      viewReceiver.setOnClickListener(null);
      viewReceiver = null;
      viewLoudspeaker.setOnClickListener(null);
      viewLoudspeaker = null;
      viewVibrator.setOnClickListener(null);
      viewVibrator = null;
      viewLightness.setOnClickListener(null);
      viewLightness = null;
      viewRecorder.setOnClickListener(null);
      viewRecorder = null;
      viewCompass.setOnClickListener(null);
      viewCompass = null;
      viewGravitySensor.setOnClickListener(null);
      viewGravitySensor = null;
      viewCharge.setOnClickListener(null);
      viewCharge = null;
      viewKey.setOnClickListener(null);
      viewKey = null;
      viewFingerprint.setOnClickListener(null);
      viewFingerprint = null;
      viewQuery.setOnClickListener(null);
      viewQuery = null;
      // Submit is detached like the rows; its Button field on the target was already nulled above.
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;
      // iv_back is detached last; nothing on the target referenced it, so this is its only
      // cleanup.
      viewBack.setOnClickListener(null);
      viewBack = null;

      // Marks the binding as cleared for the check at the top of unbind and drops the binding's
      // last hold on the activity.
      this.target = null;
    }
  }

  /**
   * Builds a new, independent binding on every call; the caller keeps the returned Unbinder to
   * release that binding later.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ManualCheckBinding<T>(target, finder, source);
  }
}
