/*
 * Hosts the main screen: a toolbar and a navigation drawer tied to the navigation graph in the
 * nav_host_fragment, plus an overflow menu to open the project page, log out or check for updates.
 * initView builds the AppBarConfiguration that both the action bar setup and onSupportNavigateUp
 * use, so it must run before any Up navigation. Logging out clears the stored token in UserInfo
 * and returns to LoginActivity.
 */
package com.solvario.qinglongandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ActivityKt;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavControllerKt;
import androidx.navigation.ui.NavigationViewKt;

import com.google.android.material.navigation.NavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.solvario.qinglongandroid.base.BaseActivity;
import com.solvario.qinglongandroid.sp.UserInfo;
import com.solvario.qinglongandroid.ui.login.LoginActivity;
import com.tencent.bugly.beta.Beta;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public final class MainActivity extends BaseActivity<BaseViewModel> {
    public AppBarConfiguration appBarConfiguration;

    @Override
    public int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navView = findViewById(R.id.nav_view);
        View headerview = navView.getHeaderView(0);
        TextView textView = headerview.findViewById(R.id.textView1);
        NavController navController = ActivityKt.findNavController(this, R.id.nav_host_fragment);

        // Destinations in this set count as top level, so the toolbar shows the drawer icon there
        // rather than an Up arrow; LinkedHashSet keeps the listed order.
        Set<Integer> topLevelIds = new LinkedHashSet<>(Arrays.asList(R.id.nav_help, R.id.nav_about, R.id.nav_setting));
        // With the drawer as openable layout, Up at a top-level destination opens the drawer; the
        // fallback listener returns false, so when the graph cannot go up navigateUp reports it
        // unhandled.
        appBarConfiguration = new AppBarConfiguration.Builder(topLevelIds)
                .setOpenableLayout(drawerLayout)
                // Customize the behavior of the Up button when the user is at a top level
                // destination:
                .setFallbackOnNavigateUpListener(() -> false)
                .build();
        // Pushes the toolbar below the status bar, because isImmersive() returns true and
        // BaseActivity then skips fitsSystemWindows for this screen.
        ImmersionBar.with(this).titleBarMarginTop(toolbar).init();
        androidx.navigation.ui.ActivityKt.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationViewKt.setupWithNavController(navView, navController);

        textView.setText("当前版本:1.0");

    }

    //重写menu 在右上角显示
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_bar_overflow, menu);
        return true;
    }

    // 根据 item 的 id 处理点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.option_feedback) {
            String repoUrl = "https://repo.example/app";
            // The fixed address is checked against the platform web-URL pattern first; a mismatch
            // throws instead of starting a viewer.
            if (!Patterns.WEB_URL.matcher(repoUrl).matches()) {
                throw new IllegalArgumentException("Passed url: " + repoUrl + " does not match URL pattern.");
            }
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(repoUrl));
            startActivity(sendIntent);
        } else if (itemId == R.id.option_exit) {
            // After clearing the token, finish() removes this activity, so Back from the login
            // screen does not return here.
            UserInfo.INSTANCE.setToken("");
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();

        } else if (itemId == R.id.option_check_for_update) {
            Beta.checkUpgrade();
        }

        // Handled items still fall through to the base class, so the returned value comes from
        // super rather than true.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Gives the NavController the first chance to pop the back stack or open the drawer; only
        // when it returns false does the default activity Up handling run.
        return NavControllerKt.navigateUp(ActivityKt.findNavController(this, R.id.nav_host_fragment), appBarConfiguration) || super.onSupportNavigateUp();
    }


    @Override
    public void createObserver() {

    }

    @Override
    public boolean isImmersive() {
        return true;
    }

}
