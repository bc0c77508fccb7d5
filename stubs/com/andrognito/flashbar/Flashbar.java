/*
 * Stand-in for the Flashbar library, which is not served here: a small replacement with only the
 * members the app calls. It shows a bar with the title and message in the activity's window at the
 * given gravity, in the given colours, title size and typeface; it goes after the duration, calls
 * the tap listener on a tap and, when enabled, goes on a sideways swipe. No icon is shown.
 */
package com.andrognito.flashbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Flashbar {

    public enum Gravity {
        TOP,
        BOTTOM
    }

    public interface OnTapListener {
        void onTap(Flashbar flashbar);
    }

    private final Activity activity;
    private final Builder builder;
    private LinearLayout bar;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Flashbar(Builder builder) {
        this.activity = builder.activity;
        this.builder = builder;
    }

    /**
     * Unlike the library, which slides the bar in with an animation, this stub adds it to the
     * decor view at once.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(activity.getResources().getColor(builder.backgroundColorRes));

        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(activity.getResources().getColor(builder.titleColorRes));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSizeInSp);
        title.setTypeface(builder.titleTypeface);
        bar.addView(title);

        TextView message = new TextView(activity);
        message.setText(builder.message);
        message.setTextColor(activity.getResources().getColor(builder.messageColorRes));
        bar.addView(message);

        if (builder.tapListener != null) {
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.tapListener.onTap(Flashbar.this);
                }
            });
        }
        if (builder.swipeToDismiss) {
            bar.setOnTouchListener(new View.OnTouchListener() {
                private float downX;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(event.getRawX() - downX) > Math.max(view.getWidth() / 3f, 1f)) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.gravity == Gravity.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bar, params);
        // The duration defaults to 0 here, so a bar built without duration() is removed almost at
        // once, whereas the library keeps such a bar until it is dismissed.
        bar.postDelayed(dismissRunnable, builder.duration);
    }

    /**
     * Removes the bar immediately, with no exit animation as in the library.
     */
    public void dismiss() {
        if (bar != null) {
            bar.removeCallbacks(dismissRunnable);
            ViewGroup parent = (ViewGroup) bar.getParent();
            if (parent != null) {
                parent.removeView(bar);
            }
            bar = null;
        }
    }

    public boolean isShowing() {
        return bar != null;
    }

    public static class Builder {
        private final Activity activity;
        private Gravity gravity = Gravity.BOTTOM;
        private long duration;
        private String title;
        private String message;
        private int backgroundColorRes = android.R.color.black;
        private int messageColorRes = android.R.color.white;
        private int titleColorRes = android.R.color.white;
        private float titleSizeInSp = 16;
        private Typeface titleTypeface = Typeface.DEFAULT;
        private OnTapListener tapListener;
        private boolean swipeToDismiss = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder messageColorRes(int colorRes) {
            this.messageColorRes = colorRes;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder titleSizeInSp(float size) {
            this.titleSizeInSp = size;
            return this;
        }

        public Builder titleTypeface(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public Builder listenBarTaps(OnTapListener listener) {
            this.tapListener = listener;
            return this;
        }

        /**
         * Accepted for the callers; this stand-in shows no icon to tint.
         */
        public Builder iconColorFilterRes(int colorRes) {
            return this;
        }

        public Builder enableSwipeToDismiss() {
            this.swipeToDismiss = true;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
