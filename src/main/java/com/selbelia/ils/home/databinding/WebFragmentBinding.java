/*
 * Wraps the web_fragment layout and exposes its five child views, two FrameLayouts, a LinearLayout
 * and two TextViews, as typed fields. Inflate creates the tree and passes its root to bind, which
 * must find all five ids before it returns. After that the object holds only these references, so
 * showing or hiding views and filling the frames is left to callers working on the fields.
 */
package com.selbelia.ils.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selbelia.ils.home.R;

public final class WebFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flTitleContainer;

  @NonNull
  public final LinearLayout llNetError;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvRetry;

  private WebFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout flTitleContainer, @NonNull LinearLayout llNetError,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.container = container;
    this.flTitleContainer = flTitleContainer;
    this.llNetError = llNetError;
    this.tvErrorMsg = tvErrorMsg;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false gives root matching layout params while
    // keeping it as the returned view; addView then attaches it when requested.
    View root = inflater.inflate(R.layout.web_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // R.id.container is the same id constant WebActivityBinding looks up, but this search starts
    // at rootView, so it finds the frame inside this layout; with several misses, the earliest in
    // this order is reported, e.g. ll_net_error before tv_retry.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_title_container;
      FrameLayout flTitleContainer = rootView.findViewById(id);
      if (flTitleContainer == null) {
        break missingId;
      }

      id = R.id.ll_net_error;
      LinearLayout llNetError = rootView.findViewById(id);
      if (llNetError == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = rootView.findViewById(id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // All five views were found; the cast still requires the layout's root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new WebFragmentBinding((ConstraintLayout) rootView, container, flTitleContainer,
          llNetError, tvErrorMsg, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
