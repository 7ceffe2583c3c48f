package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Stand-in for BackgroundLibrary's DrawableCreator (not served): builds a GradientDrawable. */
public final class DrawableCreator {
    private DrawableCreator() {
    }

    public static final class Builder {
        private Integer solidColor;
        private float cornersRadius;

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (cornersRadius > 0) {
                drawable.setCornerRadius(cornersRadius);
            }
            return drawable;
        }
    }
}
