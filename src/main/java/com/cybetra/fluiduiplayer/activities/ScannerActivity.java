/*
 * Camera scanning screen built on the ZXing CaptureActivity. A decode whose text contains the
 * expected marker plays a success sound and opens WebActivity with the decoded address when
 * online, or ErrorActivity with a connection code when offline; any other decode goes to
 * ErrorActivity as invalid. Whether the launch intent carries extras selects one of two modes in
 * handleReturnToLogin. From the navigation screen it shows the side drawer and back returns there;
 * otherwise it shows a sign-in button and back goes to LoginActivity. The display is locked to the
 * device's natural orientation on create and restart.
 */
package com.cybetra.fluiduiplayer.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybetra.fluiduiplayer.ConnectionDetector;
import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.Session;
import com.cybetra.fluiduiplayer.adapters.NavigationDrawerListAdapter;
import com.cybetra.fluiduiplayer.constants.NavigationItemTypes;
import com.cybetra.fluiduiplayer.utils.PermissionCalback;
import com.cybetra.fluiduiplayer.utils.PermissionsUtil;
import com.cybetra.fluiduiplayer.widget.LocalStorage;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends CaptureActivity implements NavigationDrawerListAdapter.OnDrawerItemClickListener {
    private boolean flag;
    /**
     * Set in handleReturnToLogin from the launch intent, then read by onBackPressed and onPause to
     * pick the return screen and the stored marker.
     */
    private boolean comesFromMain;
    Result raw;
    /**
     * Player for the success sound created in handleDecode; onStop releases it and clears the
     * field.
     */
    MediaPlayer mp;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private boolean isDestroyed = false;
    private boolean isPaused = false;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so that the analytics tracker sees each visible
        // period.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers stops that happen before any successful scan, when no player was
        // created.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        EasyTracker.getInstance(this).activityStop(this);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission is checked before the layout is set; the answer arrives in
        // onRequestPermissionsResult.
        PermissionsUtil.checkCameraPermission(this);
        setContentView(R.layout.activity_main);
        // Must run before handleReturnToLogin, which uses the navigationView field that this call
        // assigns.
        initNavigationDrawer();
        int orientation = getScreenOrientation();
        // Locks to the natural orientation. A phone at 1080x1920 in ROTATION_0 yields 1 and is
        // locked to portrait, while a landscape-natural device yields 0 and is locked to
        // landscape.
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        handleReturnToLogin();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onRestart() {
        super.onRestart();
        // Re-applies the same natural-orientation lock when the activity returns from the stopped
        // state.
        int orientation = getScreenOrientation();
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Only decoded text containing the expected marker is treated as a page address; anything
        // else goes straight to the invalid error without WEBADDR.
        if (rawResult.getText().contains("cybetra")) {
            // Evaluates to 1 - ln 70 / ln 100, about 1 - 0.9226 = 0.077, so the sound plays at
            // roughly 8% of full volume on both channels.
            float volume = (float) (1 - (Math.log(100 - 30) / Math.log(100)));
            mp = MediaPlayer.create(getApplicationContext(), R.raw.success);
            mp.setVolume(volume, volume);
            mp.start();

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                }
            });

            Log.e("RAWRESULT", rawResult.toString());
            ConnectionDetector cd = new ConnectionDetector(this);
            Boolean isInternetPresent = cd.isConnectingToInternet();
            // Online scans open the page. Offline scans still pass WEBADDR with the connection
            // code so that ErrorActivity's retry button can reload it.
            if (isInternetPresent) {
                Intent web = new Intent(ScannerActivity.this, WebActivity.class);
                web.putExtra("WEBADDR", rawResult.getText());
                startActivity(web);
            } else {
                Intent error = new Intent(ScannerActivity.this, ErrorActivity.class);
                error.putExtra("WEBADDR", rawResult.getText());
                error.putExtra("ERROR_CODE", "connection");
                startActivity(error);
            }
        } else {
            Intent error = new Intent(ScannerActivity.this,
                    ErrorActivity.class);
            error.putExtra("ERROR_CODE", "invalid");
            startActivity(error);
        }
    }

    @SuppressWarnings("unused")
    private void addShortcut() {
        Intent shortcutIntent = new Intent(this,
                ScannerActivity.class);

        Intent addIntent = new Intent();
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Fluid Player");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                this, R.drawable.ic_launcher));

        addIntent.putExtra("duplicate", false);
        addIntent
                .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * Rotation is reported relative to the natural orientation, so the current size is read
     * against it. For example, ROTATION_90 with a 1920x1080 display means width > height while
     * turned, so the result is 1.
     */
    private int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // 1 if the device's natural orientation is portrait, 0 if it is landscape or square
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
            orientation = 1;
        } else {
            orientation = 0;
        }
        return orientation;
    }

    @Override
    public void restartPreviewAfterDelay(long delayMS) {
        super.restartPreviewAfterDelay(delayMS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the activity is recreated so the scanner starts over from onCreate; on a
        // denial, onStop is called directly.
        PermissionsUtil.permissionResult(this, requestCode,
                new PermissionCalback() {
                    @Override
                    public void onPermissionGranted() {
                        recreate();
                    }

                    @Override
                    public void onPermissionDenied() {
                        onStop();
                    }


                }, grantResults);
    }

    public void handleReturnToLogin() {
        // Any extras at all count as entry from the navigation screen.
        // NavigationActivity.goToScanner adds one, while ErrorActivity's new-scan intent adds
        // none.
        comesFromMain = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            comesFromMain = true;
        }
        LinearLayout signIn = findViewById(R.id.sign_in);
        ImageView leftLogo = findViewById(R.id.left_view);
        ImageView centerLogo = findViewById(R.id.center_view);
        LinearLayout navigation = findViewById(R.id.nav);
        // Navigation mode relies on navigationView, which initNavigationDrawer must already have
        // assigned. Login mode instead hides the menu button and center logo and shows the sign-in
        // entry.
        if (comesFromMain) {
            signIn.setVisibility(View.GONE);
            centerLogo.setVisibility(View.VISIBLE);
            navigationView.setVisibility(View.VISIBLE);
        } else {
            navigation.setVisibility(View.GONE);
            centerLogo.setVisibility(View.GONE);
            leftLogo.setVisibility(View.VISIBLE);
            signIn.setVisibility(View.VISIBLE);
        }
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnToLogin = new Intent(v.getContext(), LoginActivity.class);
                startActivity(returnToLogin);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to the screen the scanner was entered from: NavigationActivity in drawer
        // mode, LoginActivity otherwise. Either way the scanner is finished.
        if (comesFromMain) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            System.gc();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            System.gc();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // A different LastActivity marker is stored for each entry mode, so the two modes leave
        // distinct values.
        if (comesFromMain) {
            LocalStorage.getInstance(this).store("LastActivity", "ScannerActivityMain");
            System.gc();
        } else {
            LocalStorage.getInstance(this).store("LastActivity", "ScannerActivityLogin");
            System.gc();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    public void initNavigationDrawer() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view_scanner);
        // Same drawer setup as NavigationActivity, but added to this layout's nav_view_scanner
        // view; positions 0 and 1 are Scan and View Projects.
        View view = LayoutInflater.from(this).inflate(R.layout.navigation_drawer, null, true);
        navigationView.addView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = view.findViewById(R.id.nav_list);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        List<String> stringList = new ArrayList<>();
        stringList.add(NavigationItemTypes.SCAN.getValue());
        stringList.add(NavigationItemTypes.VIEW_PROJECTS.getValue());
        NavigationDrawerListAdapter navigationDrawerListAdapter = new NavigationDrawerListAdapter(stringList);
        navigationDrawerListAdapter.setOnDrawerItemClickListener(this);
        recyclerView.setAdapter(navigationDrawerListAdapter);

        LinearLayout nav_button = findViewById(R.id.nav);
        if (nav_button != null) {
            nav_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    drawer.openDrawer(Gravity.START);
                }
            });
        }
        doLogOut(view);
    }

    @Override
    public void onDrawerItemClicked(int position) {
        // Position 1 (View Projects) opens NavigationActivity without extras. Scan and any other
        // position only close the drawer, since this already is the scanner.
        switch (position) {
            case 1:
                Intent viewProjects = new Intent(this, NavigationActivity.class);
                startActivity(viewProjects);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            default:
                drawer.closeDrawer(Gravity.START);
                break;
        }
    }

    public void doLogOut(View view) {
        RelativeLayout clearAllData = view.findViewById(R.id.sign_out);
        clearAllData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the in-memory session and all stored values before going to login, the
                // same sign-out steps as in NavigationActivity.
                Session.getInstance().clear();
                LocalStorage.getInstance(v.getContext()).clearAll();
                goToLogin();
                finish();
                System.gc();
            }
        });
    }

    /**
     * Finishes the scanner and uses the slide-up transition that NavigationActivity also uses for
     * the login screen.
     */
    public void goToLogin() {
        Intent returnToLogin = new Intent(this, LoginActivity.class);
        startActivity(returnToLogin);
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    class hideUI implements Runnable {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }
    }
}
