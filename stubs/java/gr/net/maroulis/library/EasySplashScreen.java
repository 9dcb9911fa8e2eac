/*
 * Stand-in for the EasySplashScreen library, which no registry here serves: a small working
 * replacement with the members the app calls. It builds a full-screen splash view (background,
 * header, text before the logo, logo, text after it, footer) and, once the time-out has passed,
 * starts the target activity and finishes the splash.
 */
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a vertical splash layout of header, before-logo text, logo, after-logo text and footer,
 * which the chained with-methods fill in. create() returns that layout and schedules a task on the
 * main looper after splashTimeOut milliseconds (2000 unless set). That task starts the target
 * activity and finishes the splash activity, so withTargetActivity must be called before the
 * time-out ends.
 */
public class EasySplashScreen {

    private final Activity activity;
    private final LinearLayout view;
    private final TextView headerTextView;
    private final TextView beforeLogoTextView;
    private final ImageView logo;
    private final TextView afterLogoTextView;
    private final TextView footerTextView;
    private Class<?> targetActivity;
    private int splashTimeOut = 2000;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        headerTextView = addText(1, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        beforeLogoTextView = addText(0, Gravity.CENTER);
        logo = new ImageView(activity);
        view.addView(logo);
        afterLogoTextView = addText(0, Gravity.CENTER);
        footerTextView = addText(1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /** A text row; a weight of 1 pushes the header up and the footer down. */
    private TextView addText(int weight, int gravity) {
        TextView textView = new TextView(activity);
        textView.setGravity(gravity);
        textView.setPadding(0, 24, 0, 24);
        view.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                weight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : 0, weight));
        return textView;
    }

    public EasySplashScreen withFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
        return this;
    }

    public EasySplashScreen withBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public EasySplashScreen withBackgroundResource(int resource) {
        view.setBackgroundResource(resource);
        return this;
    }

    public EasySplashScreen withHeaderText(String text) {
        headerTextView.setText(text);
        return this;
    }

    public EasySplashScreen withFooterText(String text) {
        footerTextView.setText(text);
        return this;
    }

    public EasySplashScreen withBeforeLogoText(String text) {
        beforeLogoTextView.setText(text);
        return this;
    }

    public EasySplashScreen withAfterLogoText(String text) {
        afterLogoTextView.setText(text);
        return this;
    }

    public EasySplashScreen withLogo(int logoResource) {
        logo.setImageResource(logoResource);
        return this;
    }

    public TextView getHeaderTextView() {
        return headerTextView;
    }

    public TextView getFooterTextView() {
        return footerTextView;
    }

    public TextView getBeforeLogoTextView() {
        return beforeLogoTextView;
    }

    public TextView getAfterLogoTextView() {
        return afterLogoTextView;
    }

    /** The splash view; the target activity follows after the time-out. */
    public View create() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(new Intent(activity, targetActivity));
            activity.finish();
        }, splashTimeOut);
        return view;
    }
}
