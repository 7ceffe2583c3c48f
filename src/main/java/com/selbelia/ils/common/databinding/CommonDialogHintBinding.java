/*
 * Holds typed references to the views of the common_dialog_hint layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent when asked, and pass the root to bind. bind looks up each required view by id and builds
 * the binding only when all five are found; otherwise it throws.
 */
package com.selbelia.ils.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selbelia.ils.common.R;

/**
 * Binds the common_dialog_hint layout: title, two buttons and their divider lines.
 */
public final class CommonDialogHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLineH;

  @NonNull
  public final View vLineV;

  private CommonDialogHintBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeft,
      @NonNull TextView tvRight, @NonNull TextView tvTitle, @NonNull View vLineH,
      @NonNull View vLineV) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vLineH = vLineH;
    this.vLineV = vLineV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than the parent, which bind needs, so the
    // root is added to the parent afterwards. attachToParent true needs a non-null parent; the
    // one-argument inflate always passes null and false.
    View root = inflater.inflate(R.layout.common_dialog_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogHintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line_h;
      View vLineH = rootView.findViewById(id);
      if (vLineH == null) {
        break missingId;
      }

      id = R.id.v_line_v;
      View vLineV = rootView.findViewById(id);
      if (vLineV == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, so a root of another type throws
      // ClassCastException even when all five ids are found.
      return new CommonDialogHintBinding((LinearLayout) rootView, tvLeft, tvRight, tvTitle,
          vLineH, vLineV);
    }
    // getResourceName gives the full package:type/name form of the id. For example, a layout
    // without tv_title fails on the third lookup and reports that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
