/*
 * Main signed-in screen, made of a toolbar, a side drawer with Scan and View Projects entries plus
 * a sign-out row, and a fragment container for the project list. The project list is attached only
 * when LocalStorage holds a user id, an instance id and a session cookie; otherwise the container
 * stays empty. A drawer choice either launches ScannerActivity, tagged so that it returns here, or
 * just closes the drawer. Sign-out wipes the stored session and moves to LoginActivity.
 */
package com.cybetra.fluiduiplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.Session;
import com.cybetra.fluiduiplayer.adapters.NavigationDrawerListAdapter;
import com.cybetra.fluiduiplayer.constants.NavigationItemTypes;
import com.cybetra.fluiduiplayer.fragments.BaseFragment;
import com.cybetra.fluiduiplayer.fragments.ProjectListFragment;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity implements NavigationDrawerListAdapter.OnDrawerItemClickListener {

    /**
     * Assigned in initNavigationDrawer and used by the click handlers to open and close the side
     * drawer.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // Built before the login check, so the drawer and its sign-out row work even when no
        // fragment gets attached.
        initNavigationDrawer();

        checkIfLoggedIn(new OnLoginCheckListener() {
            @Override
            public void onLoginCheckSuccess() {
                // savedInstanceState is passed through so that a recreated activity reuses the
                // restored fragment instead of adding a second ProjectListFragment.
                attachExpansionFragment(new ProjectListFragment(), R.id.fragment_container, savedInstanceState);
            }
        });
    }

    /**
     * Callback for checkIfLoggedIn; it is invoked synchronously and only when all stored login
     * values are present.
     */
    public interface OnLoginCheckListener {
        void onLoginCheckSuccess();
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again here rather than read from the field. An open drawer
        // consumes the back press by closing; only a closed one lets the activity handle it.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Both branches rely on the same tag: on first launch the fragment is added under it, and
     * after recreation the fragment restored by the framework is found by it, so the two strings
     * must stay equal. For example, on rotation savedInstanceState is non-null, _baseFragment is
     * ignored and the existing fragment is put back.
     */
    public void attachExpansionFragment(BaseFragment _baseFragment, int container, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // In case this activity was started with special instructions from an Intent,
            // pass the Intent's extras to the fragment as arguments
            if (_baseFragment.getArguments() != getIntent().getExtras()) {
                _baseFragment.setArguments(getIntent().getExtras());
            }

            getSupportFragmentManager().beginTransaction().replace(container, _baseFragment, "your_fragment_tag").commit();
        } else {
            // Restore the fragment previously added under the tag
            Fragment nFrag = getSupportFragmentManager().findFragmentByTag("your_fragment_tag");
            getSupportFragmentManager().beginTransaction().replace(container, nFrag).commit();
        }

    }

    /**
     * A plain replace with no tag and no saved-state check, so a fragment attached this way cannot
     * later be found by tag.
     */
    public void attachExpansionFragment(Fragment _expansionFragment, int container) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(container, _expansionFragment);
        ft.commit();
    }

    public void initNavigationDrawer() {
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The drawer content is inflated separately and added into the NavigationView; doLogOut
        // later finds the sign-out row inside this same view.
        View view = LayoutInflater.from(this).inflate(R.layout.navigation_drawer, null, true);
        navigationView.addView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = view.findViewById(R.id.nav_list);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // List order fixes the click positions: SCAN is position 0 and VIEW_PROJECTS is position
        // 1, which onDrawerItemClicked relies on.
        List<String> stringList = new ArrayList<>();
        stringList.add(NavigationItemTypes.SCAN.getValue());
        stringList.add(NavigationItemTypes.VIEW_PROJECTS.getValue());
        NavigationDrawerListAdapter navigationDrawerListAdapter = new NavigationDrawerListAdapter(stringList);
        navigationDrawerListAdapter.setOnDrawerItemClickListener(this);
        recyclerView.setAdapter(navigationDrawerListAdapter);

        LinearLayout nav_button = findViewById(R.id.nav);
        // The menu button belongs to the content layout, so it is wired only if that layout
        // contains it.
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
        // Position 0 (Scan) leaves for the scanner. Any other position, including View Projects,
        // which is this screen, only closes the drawer.
        switch (position) {
            case 0:
                goToScanner();
                break;
            default:
                drawer.closeDrawer(Gravity.START);
                break;
        }
    }

    public void goToLogin() {
        Intent returnToLogin = new Intent(this, LoginActivity.class);
        startActivity(returnToLogin);
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    public void goToScanner() {
        Bundle comesFromScanner = new Bundle();
        Intent returnToScanner = new Intent(this, ScannerActivity.class);
        // The SCANNER extra makes ScannerActivity's extras non-null. That switches it into drawer
        // mode, where back returns here instead of to login.
        comesFromScanner.putString("SCANNER", "SCANNER");
        returnToScanner.putExtras(comesFromScanner);
        startActivity(returnToScanner);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void checkIfLoggedIn(OnLoginCheckListener onLoginCheckListener) {
        String userid = LocalStorage.getInstance(this).getString("user_id");
        String instanceid = LocalStorage.getInstance(this).getString("instance_id");
        String cookie = LocalStorage.getInstance(this).getString("session_cookie");
        // If any of the three values is missing, the listener is never called and onCreate
        // attaches no fragment.
        if (userid != null && instanceid != null && cookie != null) {
            onLoginCheckListener.onLoginCheckSuccess();
        }
    }

    public void doLogOut(View view) {
        RelativeLayout clearAllData = view.findViewById(R.id.sign_out);
        clearAllData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the in-memory session and the stored values that checkIfLoggedIn reads
                // before opening the login screen.
                Session.getInstance().clear();
                LocalStorage.getInstance(v.getContext()).clearAll();
                goToLogin();
                drawer.closeDrawer(Gravity.START);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this screen under LastActivity; ScannerActivity writes its own markers under the
        // same key.
        LocalStorage.getInstance(this).store("LastActivity", "NavigationActivity");
    }
}
