/*
 * Base screen for activities that use a custom action bar. setNavigationBarAction swaps the
 * support action bar's own home and title for an inflated navigation_bar layout, and
 * initNavigationBar fills that layout's left, center and right slots. attachBaseContext wraps each
 * subclass's context with Calligraphy so that its font handling applies to inflated views.
 */
package com.cybetra.fluiduiplayer.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    private ImageView leftIcon;
    private ImageView navIcon;

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the AppCompat support action bar, which is null unless the theme or a
     * setSupportActionBar call provides one; both navigation bar methods below call straight into
     * it.
     */
    public ActionBar getNavigationBar() {
        return getSupportActionBar();
    }

    public View setNavigationBarAction() {
        //We get the navigation bar from the activity
        getNavigationBar().setDisplayShowHomeEnabled(false);
        getNavigationBar().setDisplayShowTitleEnabled(false);
        // Inflated with no parent, so the view is attached only through setCustomView; without the
        // setDisplayShowCustomEnabled(true) that follows, the custom view would not be shown.
        View navigationBar = LayoutInflater.from(this).inflate(R.layout.navigation_bar, null, false);
        getNavigationBar().setCustomView(navigationBar);
        getNavigationBar().setDisplayShowCustomEnabled(true);
        return navigationBar;
    }

    /**
     * Each call inflates a new bar and replaces the previous custom view. The right-hand label
     * appears only when img_right is the QR code drawable, so any other drawable hides it.
     */
    public void initNavigationBar(int img_left, int img_right, boolean showCenterIcon, View.OnClickListener right_viewClick) {
        View view = setNavigationBarAction();
        leftIcon = view.findViewById(R.id.left_view);
        LinearLayout rightView = view.findViewById(R.id.right_view);
        ImageView rightIcon = view.findViewById(R.id.right_icon);
        TextView rightText = view.findViewById(R.id.right_text);
        ImageView centerIcon = view.findViewById(R.id.center_view);

        leftIcon.setImageResource(img_left);
        rightIcon.setImageResource(img_right);
        rightView.setOnClickListener(right_viewClick);
        if (img_right == R.drawable.qrcode_icon) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.scan_nav_bar));
        } else {
            rightText.setVisibility(View.GONE);
        }

        if (showCenterIcon) {
            centerIcon.setVisibility(View.VISIBLE);

        } else {

            centerIcon.setVisibility(View.GONE);

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
