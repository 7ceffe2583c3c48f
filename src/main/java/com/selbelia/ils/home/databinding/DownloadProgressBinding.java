/*
 * Wraps the download_progress layout and exposes its six child views as typed fields. The inflate
 * overloads create the view tree and pass its root to bind, which looks each view up once and
 * stores it, so callers can update the progress views through the fields without further lookups.
 * An instance is produced only when all six ids resolve and the root is a RelativeLayout.
 */
package com.selbelia.ils.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selbelia.ils.home.R;

public final class DownloadProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aboutProcessIcon;

  @NonNull
  public final ProgressBar downloadProcessBar;

  @NonNull
  public final TextView downloadProcessTitleTxt;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout relativeLayout1;

  @NonNull
  public final ImageView updateCancelBtn;

  /**
   * Private, so instances come from bind, which has already checked that every argument is
   * non-null.
   */
  private DownloadProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aboutProcessIcon, @NonNull ProgressBar downloadProcessBar,
      @NonNull TextView downloadProcessTitleTxt, @NonNull TextView progressText,
      @NonNull LinearLayout relativeLayout1, @NonNull ImageView updateCancelBtn) {
    this.rootView = rootView;
    this.aboutProcessIcon = aboutProcessIcon;
    this.downloadProcessBar = downloadProcessBar;
    this.downloadProcessTitleTxt = downloadProcessTitleTxt;
    this.progressText = progressText;
    this.relativeLayout1 = relativeLayout1;
    this.updateCancelBtn = updateCancelBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives root layout params for that parent
    // while keeping root as the inflated view; attaching here would make inflate return the parent
    // instead.
    View root = inflater.inflate(R.layout.download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first miss; for example, if both progress_text
    // and update_cancel_btn are absent, id still holds progress_text when the block is left, so
    // that is the view named in the exception.
    missingId: {
      id = R.id.about_process_icon;
      ImageView aboutProcessIcon = rootView.findViewById(id);
      if (aboutProcessIcon == null) {
        break missingId;
      }

      id = R.id.download_process_bar;
      ProgressBar downloadProcessBar = rootView.findViewById(id);
      if (downloadProcessBar == null) {
        break missingId;
      }

      id = R.id.download_process_title_txt;
      TextView downloadProcessTitleTxt = rootView.findViewById(id);
      if (downloadProcessTitleTxt == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      LinearLayout relativeLayout1 = rootView.findViewById(id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.update_cancel_btn;
      ImageView updateCancelBtn = rootView.findViewById(id);
      if (updateCancelBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; binding any other root throws
      // ClassCastException even after all six ids are found.
      return new DownloadProgressBinding((RelativeLayout) rootView, aboutProcessIcon,
          downloadProcessBar, downloadProcessTitleTxt, progressText, relativeLayout1,
          updateCancelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
