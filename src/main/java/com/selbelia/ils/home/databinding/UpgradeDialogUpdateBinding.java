/*
 * Wraps the upgrade_dialog_update layout and gives typed access to its ten child views. Callers
 * inflate or bind once and then drive the layout through the public fields. bind performs every
 * lookup up front, so a layout that lacks any of the ten ids fails when the binding is created
 * rather than later when a field is used. Instances hold nothing besides these final references.
 */
package com.selbelia.ils.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selbelia.ils.home.R;

public final class UpgradeDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flBtn;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvVer;

  @NonNull
  public final TextView tvVerTitle;

  /**
   * vBg and vFlag are typed as plain View, so a view of any class under those ids satisfies bind.
   */
  @NonNull
  public final View vBg;

  @NonNull
  public final View vFlag;

  private UpgradeDialogUpdateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBtn,
      @NonNull ImageView ivBg, @NonNull ImageView ivClose, @NonNull ProgressBar pb,
      @NonNull TextView tvBtn, @NonNull TextView tvContent, @NonNull TextView tvVer,
      @NonNull TextView tvVerTitle, @NonNull View vBg, @NonNull View vFlag) {
    this.rootView = rootView;
    this.flBtn = flBtn;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.pb = pb;
    this.tvBtn = tvBtn;
    this.tvContent = tvContent;
    this.tvVer = tvVer;
    this.tvVerTitle = tvVerTitle;
    this.vBg = vBg;
    this.vFlag = vFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives root layout params for that parent, while
    // keeping root as the inflated view that bind expects.
    View root = inflater.inflate(R.layout.upgrade_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDialogUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each found view is held in a local until the final return; leaving the block early discards
    // them, and id names the view that was missing, e.g. a layout lacking tv_ver reports tv_ver
    // even though the five lookups before it succeeded.
    missingId: {
      id = R.id.fl_btn;
      FrameLayout flBtn = rootView.findViewById(id);
      if (flBtn == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_ver;
      TextView tvVer = rootView.findViewById(id);
      if (tvVer == null) {
        break missingId;
      }

      id = R.id.tv_ver_title;
      TextView tvVerTitle = rootView.findViewById(id);
      if (tvVerTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_flag;
      View vFlag = rootView.findViewById(id);
      if (vFlag == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new UpgradeDialogUpdateBinding((FrameLayout) rootView, flBtn, ivBg, ivClose, pb, tvBtn,
          tvContent, tvVer, tvVerTitle, vBg, vFlag);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
