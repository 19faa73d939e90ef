/*
 * Wires CaptureActivity's views and click handling through ButterKnife. bind returns a
 * CaptureBinding whose constructor looks up seven views into the target's fields. It also puts
 * debouncing click listeners on the light, back and album views, all routed to target.onClick.
 * unbind reverses both steps and clears the target, so it can run only once.
 */
package com.melvenia.gk.qrcode.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class CaptureActivity$$ViewBinder<T extends com.melvenia.gk.qrcode.activity.CaptureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CaptureBinding<>(target, finder, source);
  }

  public static class CaptureBinding<T extends com.melvenia.gk.qrcode.activity.CaptureActivity> implements
      Unbinder {
    /**
     * Set to null by unbind, so a later unbind finds null and throws.
     */
    public T target;

    /**
     * The three clickable views are kept only so that unbind can detach their listeners.
     */
    public View leftView;

    public View lightView;

    public View albumView;

    public CaptureBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is required: a missing id or a view of another class stops binding with an
      // error that names the quoted field.
      target.sfvQrdecoder = finder.findRequiredViewAsType(source, R.id.sfv_qrdecoder, "field 'sfvQrdecoder'", SurfaceView.class);
      target.ivTop = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
      target.ivScanLine = finder.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
      target.rlCropView = finder.findRequiredViewAsType(source, R.id.rl_crop_view, "field 'rlCropView'", RelativeLayout.class);
      target.rlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_light, "method 'onClick'");
      lightView = view;
      // The debouncing listener drops taps that arrive before the previous one is handled, so
      // rapid repeat taps reach onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
      leftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_album, "method 'onClick'");
      albumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sfvQrdecoder = null;
      target.ivTop = null;
      target.ivScanLine = null;
      target.rlCropView = null;
      target.rlContainer = null;
      target.rlTitle = null;
      target.tvTip = null;

      // Listeners are removed before the references are dropped, so the views no longer point back
      // to the activity through them.
      lightView.setOnClickListener(null);
      lightView = null;
      leftView.setOnClickListener(null);
      leftView = null;
      albumView.setOnClickListener(null);
      albumView = null;

      target = null;
    }
  }
}
