/*
 * Stand-in for the rating dialog library (com.codemybrainsout.ratingdialog), which no registry here
 * serves; written from the app's calls. It shows the title, five stars and two buttons; the
 * negative button ("never") stores show_never in the "RatingDialog" preferences and the dialog is
 * not shown again; with a session N it shows on every N-th request; a rating at or above the
 * threshold opens the store page, one below it the feedback form.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {

    private final Builder builder;

    private final SharedPreferences prefs;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.prefs = builder.context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        LinearLayout layout = column(builder.title, builder.titleTextColor);
        RatingBar stars = new RatingBar(getContext());
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= RatingDialog.this.builder.threshold) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getContext().getPackageName())));
                    dismiss();
                } else {
                    showForm();
                }
            }
        });
        layout.addView(stars);
        layout.addView(button(builder.positiveButtonText, builder.positiveButtonTextColor, false));
        layout.addView(button(builder.negativeButtonText, builder.negativeButtonTextColor, true));
        setContentView(layout);
    }

    private void showForm() {
        LinearLayout layout = column(builder.formTitle, builder.titleTextColor);
        EditText feedback = new EditText(getContext());
        feedback.setHint(builder.formHint);
        layout.addView(feedback);
        // Submit only closes the dialog in this stub and drops the typed feedback, whereas the
        // library's dialog passes the text to its form-submit listener.
        layout.addView(button(builder.formSubmitText, 0, false));
        layout.addView(button(builder.formCancelText, 0, false));
        setContentView(layout);
    }

    private LinearLayout column(String title, int colorRes) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        if (colorRes != 0) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
        layout.addView(titleView);
        return layout;
    }

    private Button button(String text, int colorRes, final boolean never) {
        Button button = new Button(getContext());
        button.setText(text);
        if (colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (never) {
                    prefs.edit().putBoolean("show_never", true).apply();
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * Does nothing once "never" was chosen, nor before the session-th request.
     */
    @Override
    public void show() {
        if (prefs.getBoolean("show_never", false)) {
            return;
        }
        if (builder.session > 1) {
            int count = prefs.getInt("session_count", 0) + 1;
            prefs.edit().putInt("session_count", count % builder.session).apply();
            if (count < builder.session) {
                return;
            }
        }
        super.show();
    }

    public static class Builder {

        private final Context context;
        private float threshold = 1;
        private int session = 1;
        private String title;
        private int titleTextColor;
        private String positiveButtonText;
        private String negativeButtonText;
        private int positiveButtonTextColor;
        private int negativeButtonTextColor;
        private String formTitle;
        private String formHint;
        private String formSubmitText;
        private String formCancelText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder positiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder negativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder positiveButtonTextColor(int positiveButtonTextColor) {
            this.positiveButtonTextColor = positiveButtonTextColor;
            return this;
        }

        public Builder negativeButtonTextColor(int negativeButtonTextColor) {
            this.negativeButtonTextColor = negativeButtonTextColor;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public Builder formSubmitText(String formSubmitText) {
            this.formSubmitText = formSubmitText;
            return this;
        }

        public Builder formCancelText(String formCancelText) {
            this.formCancelText = formCancelText;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
