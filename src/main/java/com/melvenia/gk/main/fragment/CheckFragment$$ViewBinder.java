/*
 * Looks up the widgets of a CheckFragment layout, stores them in the fragment's fields, and sends
 * clicks on twenty-one of them to the fragment's single onClick method. bind only creates a
 * CheckFragmentUnbinder, and that constructor does every lookup in one pass. It also keeps its own
 * reference to each clickable view so unbind can detach the click listeners after the fragment's
 * fields are cleared. The calls must come in this order: one construction (through bind) once the
 * layout exists, then at most one unbind, which nulls every field it set and drops its references
 * to the fragment.
 */
package com.melvenia.gk.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

/**
 * The type bound on T lets the unbinder write the fragment's package-visible view fields and call
 * its onClick directly, with no reflection.
 */
public class CheckFragment$$ViewBinder<T extends com.melvenia.gk.main.fragment.CheckFragment> implements ViewBinder<T> {
  /**
   * Returns the unbinder whose constructor has already bound every view. The caller must keep it
   * and call unbind when the views go away, because nothing else undoes these bindings.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CheckFragmentUnbinder<>(target, finder, source);
  }

  /**
   * Holds the state that unbind needs: the target fragment and one reference per view that got a
   * click listener.
   */
  public static class CheckFragmentUnbinder<T extends com.melvenia.gk.main.fragment.CheckFragment> implements Unbinder {
    /**
     * Set in the constructor and nulled as the last step of unbind. A null value is how unbind
     * detects that it has already been called.
     */
    public T target;

    /**
     * The viewX fields copy the clickable views. The fragment's own fields, such as llScreen, are
     * nulled first in unbind, so these copies are what let unbind still reach each view to remove
     * its listener.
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
     * The submit button is the only clickable view without a matching tv field. Its listener is
     * cleared like the row listeners.
     */
    public View viewSubmit;

    /**
     * Every lookup runs against source, which the Finder searches. A required view that is missing
     * makes the lookup throw, so a layout without any one of these ids fails at construction
     * instead of leaving a null field. Views bound before such a failure stay assigned, because
     * nothing rolls them back.
     */
    public CheckFragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for all twenty-one clickable lookups. Each one is read into it, cast
      // into the fragment field, copied to the matching viewX field, and then given its listener.
      View view;
      // The quoted text is only used in the error raised when the view is missing or has the wrong
      // type. It names the field that needed the view, so a layout mismatch can be traced to its
      // binding.
      target.tvScreen = finder.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
      // The description names both the field and onClick, because this one view serves both of
      // them.
      view = finder.findRequiredView(source, R.id.ll_screen, "field 'llScreen' and method 'onClick'");
      // castView takes no class argument. Its result type is inferred from the field being
      // assigned, so the field's declared type decides what this row must be in the layout.
      target.llScreen = finder.castView(view, R.id.ll_screen, "field 'llScreen'");
      // Copied here so that unbind can call setOnClickListener(null) on this exact view after
      // llScreen has been nulled.
      viewScreen = view;
      // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
      // handled, so a quick double tap reaches the fragment once. Its doClick is what forwards the
      // click.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The clicked view is passed as it is. Every one of the twenty-one listeners calls this
          // same method, so onClick must tell the sources apart itself, for example by the view's
          // id. Tapping the Wi-Fi row, for instance, arrives as the ll_wifi view. The listener
          // captures target, which is why unbind must remove it.
          target.onClick(clickedView);
        }
      });
      // Each sensor or feature row below repeats the Screen pattern: a required TextView field,
      // then a clickable row view that is stored, cast, remembered, and wired to onClick.
      target.tvTouch = finder.findRequiredViewAsType(source, R.id.tv_touch, "field 'tvTouch'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_touch, "field 'llTouch' and method 'onClick'");
      target.llTouch = finder.castView(view, R.id.ll_touch, "field 'llTouch'");
      viewTouch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvCall = finder.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onClick'");
      target.llCall = finder.castView(view, R.id.ll_call, "field 'llCall'");
      viewCall = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvWifi = finder.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_wifi, "field 'llWifi' and method 'onClick'");
      target.llWifi = finder.castView(view, R.id.ll_wifi, "field 'llWifi'");
      viewWifi = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvBluetooth = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_bluetooth, "field 'llBluetooth' and method 'onClick'");
      target.llBluetooth = finder.castView(view, R.id.ll_bluetooth, "field 'llBluetooth'");
      viewBluetooth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvLight = finder.findRequiredViewAsType(source, R.id.tv_light, "field 'tvLight'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onClick'");
      target.llLight = finder.castView(view, R.id.ll_light, "field 'llLight'");
      viewLight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvBackCamera = finder.findRequiredViewAsType(source, R.id.tv_back_camera, "field 'tvBackCamera'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_back_camera, "field 'llBackCamera' and method 'onClick'");
      target.llBackCamera = finder.castView(view, R.id.ll_back_camera, "field 'llBackCamera'");
      viewBackCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvFrontCamera = finder.findRequiredViewAsType(source, R.id.tv_front_camera, "field 'tvFrontCamera'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_front_camera, "field 'llFrontCamera' and method 'onClick'");
      target.llFrontCamera = finder.castView(view, R.id.ll_front_camera, "field 'llFrontCamera'");
      viewFrontCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvDistanceSensor = finder.findRequiredViewAsType(source, R.id.tv_distance_sensor, "field 'tvDistanceSensor'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_distance_sensor, "field 'llDistanceSensor' and method 'onClick'");
      target.llDistanceSensor = finder.castView(view, R.id.ll_distance_sensor, "field 'llDistanceSensor'");
      viewDistanceSensor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvReceiver = finder.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_receiver, "field 'llReceiver' and method 'onClick'");
      target.llReceiver = finder.castView(view, R.id.ll_receiver, "field 'llReceiver'");
      viewReceiver = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvLoudspeaker = finder.findRequiredViewAsType(source, R.id.tv_loudspeaker, "field 'tvLoudspeaker'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_loudspeaker, "field 'llLoudspeaker' and method 'onClick'");
      target.llLoudspeaker = finder.castView(view, R.id.ll_loudspeaker, "field 'llLoudspeaker'");
      viewLoudspeaker = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvVibrator = finder.findRequiredViewAsType(source, R.id.tv_vibrator, "field 'tvVibrator'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_vibrator, "field 'llVibrator' and method 'onClick'");
      target.llVibrator = finder.castView(view, R.id.ll_vibrator, "field 'llVibrator'");
      viewVibrator = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvLightness = finder.findRequiredViewAsType(source, R.id.tv_lightness, "field 'tvLightness'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_lightness, "field 'llLightness' and method 'onClick'");
      target.llLightness = finder.castView(view, R.id.ll_lightness, "field 'llLightness'");
      viewLightness = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvRecorder = finder.findRequiredViewAsType(source, R.id.tv_recorder, "field 'tvRecorder'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_recorder, "field 'llRecorder' and method 'onClick'");
      target.llRecorder = finder.castView(view, R.id.ll_recorder, "field 'llRecorder'");
      viewRecorder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvCompass = finder.findRequiredViewAsType(source, R.id.tv_compass, "field 'tvCompass'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_compass, "field 'llCompass' and method 'onClick'");
      target.llCompass = finder.castView(view, R.id.ll_compass, "field 'llCompass'");
      viewCompass = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvGravitySensor = finder.findRequiredViewAsType(source, R.id.tv_gravity_sensor, "field 'tvGravitySensor'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_gravity_sensor, "field 'llGravitySensor' and method 'onClick'");
      target.llGravitySensor = finder.castView(view, R.id.ll_gravity_sensor, "field 'llGravitySensor'");
      viewGravitySensor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvCharge = finder.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_charge, "field 'llCharge' and method 'onClick'");
      target.llCharge = finder.castView(view, R.id.ll_charge, "field 'llCharge'");
      viewCharge = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvKey = finder.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_key, "field 'llKey' and method 'onClick'");
      target.llKey = finder.castView(view, R.id.ll_key, "field 'llKey'");
      viewKey = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.tvFingerprint = finder.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tvFingerprint'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_fingerprint, "field 'llFingerprint' and method 'onClick'");
      target.llFingerprint = finder.castView(view, R.id.ll_fingerprint, "field 'llFingerprint'");
      viewFingerprint = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The Query row is the last of the twenty row pairs. Each row binds both a TextView and a
      // clickable row view.
      target.tvQuery = finder.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_query, "field 'llQuery' and method 'onClick'");
      target.llQuery = finder.castView(view, R.id.ll_query, "field 'llQuery'");
      viewQuery = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // Unlike the rows, the submit button is bound only as a clickable view. It is cast into
      // btnSubmit and wired to the same onClick as the rows.
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
      target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
      viewSubmit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The twenty title TextViews are bound without listeners, so they need no viewX copy and
      // unbind clears them with a plain assignment.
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
      // The loading container is looked up with FrameLayout.class, so the layout must declare
      // fr_loading as a FrameLayout or the lookup fails.
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      // The root is bound last and must be a RelativeLayout. Like the titles, it has no click
      // handling.
      target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    /**
     * Undoes the constructor in two phases: first it nulls all sixty-three fragment fields it set,
     * then it removes all twenty-one click listeners. It may run only once per unbinder.
     */
    @Override
    public void unbind() {
      // Copied into a local so the checks and assignments below work on the same reference even
      // though this.target is cleared at the end.
      T target = this.target;
      // A second call finds target already nulled and throws here, before it touches any view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After these assignments, any fragment code that reads a view field, such as tvScreen, sees
      // null. That code must therefore not run between unbind and a new bind.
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
      target.frLoading = null;
      target.rlRoot = null;

      // Each listener's anonymous class holds the fragment. Setting the listener to null and then
      // dropping the view copy breaks the path from a view to the fragment through this binder.
      viewScreen.setOnClickListener(null);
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
      // Submit is cleared the same way as the twenty rows, which makes twenty-one listeners
      // removed, matching the twenty-one set in the constructor.
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;

      // Cleared last, so the target == null check above detects any later call to unbind.
      this.target = null;
    }
  }
}
