/*
 * Main screen with five tabs held in a radio group. The checked radio's index picks a fragment
 * from fragments and a tag from tabTags, and switchFragment adds each fragment once, then only
 * shows or hides it. currentFragment tracks the visible tab and gates toasts, so a background
 * fragment cannot show one. The activity also owns a shared loading dialog, a network warning
 * dialog, a sliding empty-state view and a non-cancelable dialog for logins on another device.
 * Back-key handling depends on the public fields currentPage and sosActive.
 */
package com.altevel.ui.start;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.altevel.MYApplication;
import com.altevel.R;
import com.altevel.base.UserManager;
import com.altevel.ui.fragment.BaseFragment;
import com.altevel.ui.fragment.HealthyFragment;
import com.altevel.ui.fragment.LocationFragment;
import com.altevel.ui.fragment.SOSFragment;
import com.altevel.ui.fragment.SettingFragment;
import com.altevel.ui.fragment.VideoFragment;
import com.altevel.util.CommonUtil;
import com.altevel.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    public LinearLayout mainLayout;
    public StatusBarUtil systemBarHelper;
    public ProgressDialog loadingDialog;
    public RadioGroup tabGroup;
    public boolean networkAvailable;
    private AlertDialog conflictDialog;
    private BaseFragment currentFragment;
    private View emptyView;
    private ImageView mainButton;
    private int translateX;
    private int checkedIndex;
    private Toast toast;
    private SOSFragment sosFragment = new SOSFragment();

    private LocationFragment locationFragment = new LocationFragment();

    VideoFragment videoFragment = new VideoFragment();
    HealthyFragment healthyFragment = new HealthyFragment();

    SettingFragment settingFragment = new SettingFragment();

    String[] tabTags = new String[]{"one", "two", "three", "four", "five"};

    public int lastIndex = -1;
    public int currentPage = 0;
    List<BaseFragment> fragments;
    /**
     * Time of the last back press on page 0, in milliseconds. Because it starts at 0, the first
     * press always shows the exit hint.
     */
    private long lastBackPressTime = 0;
    public boolean sosActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadingDialog = new ProgressDialog(this);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        systemBarHelper = new StatusBarUtil();
        StatusBarUtil.setStatusBar(MainActivity.this, false);

        setContentView(R.layout.activity_main);
        // Push was stopped by the login screen and is resumed here.
        JPushInterface.resumePush(getApplicationContext());

        MYApplication.getInstance().addActivity(this);
        fragments = new ArrayList<BaseFragment>();

        // List order is the tab order: radio child i shows fragments.get(i) under tabTags[i]. For
        // example, index 2 is the SOS fragment with tag "three".
        fragments.add(locationFragment);
        fragments.add(videoFragment);
        fragments.add(sosFragment);
        fragments.add(healthyFragment);
        fragments.add(settingFragment);

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);

        mainButton = (ImageView) findViewById(R.id.mainbutton);

        tabGroup = (RadioGroup) findViewById(R.id.rg);

        // The listener is registered before the first radio is checked, so checking it runs
        // onCheckedChanged and adds the location fragment.
        tabGroup.setOnCheckedChangeListener(this);
        mainButton.setOnClickListener(new TabCheckListener(this));
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
        networkAvailable = CommonUtil.isNetworkAvailable(this);
        // The empty view is looked up only when a network is present; offline, the user gets the
        // settings dialog instead.
        if (!this.networkAvailable) {
            showNetworkDialog();
        } else {
            initEmptyView();
        }
        currentPage = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // checkedIndex is 0 for the first tab, so a restart reloads data only for the other tabs.
        // currentFragment is already set because a tab was checked in onCreate.
        if (checkedIndex != 0) {
            getCurrentFragment().loadData();
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreFragments(savedInstanceState);
    }

    /**
     * With no saved state, a fresh location fragment is added without a tag. Otherwise the
     * fragments are found by tag, the location tab is shown, and every other tab that exists is
     * hidden.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_content, new LocationFragment());
            transaction.commit();
            return;
        }
        LocationFragment lf = (LocationFragment) getSupportFragmentManager().findFragmentByTag(tabTags[0]);
        VideoFragment vf = (VideoFragment) getSupportFragmentManager().findFragmentByTag(tabTags[1]);
        SOSFragment sf = (SOSFragment) getSupportFragmentManager().findFragmentByTag(tabTags[2]);
        HealthyFragment hf = (HealthyFragment) getSupportFragmentManager().findFragmentByTag(tabTags[3]);
        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(tabTags[4]);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show(lf);
        if (vf != null) transaction.hide(vf);
        if (sf != null) transaction.hide(sf);
        if (hf != null) transaction.hide(hf);
        if (settingFragment != null) transaction.hide(settingFragment);
        transaction.commit();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The conflict dialog is cancelled so it does not outlive the activity's window.
        if (this.conflictDialog != null) {
            this.conflictDialog.cancel();
        }
    }

    private void showNetworkDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置", new NetworkSettingListener(this));
        builder.setNegativeButton("取消", new ExitDialogListener(this));
        builder.create().show();
    }

    public void showOtherDeviceLoginDialog() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("该账号已在其他设备上登录");
        dialogBuilder.setPositiveButton("确定", new RelogDialogListener(this));
        this.conflictDialog = dialogBuilder.create();
        // Not cancelable, so back cannot dismiss it and the positive button is the only way out.
        this.conflictDialog.setCancelable(false);
        this.conflictDialog.show();
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }


    public void initEmptyView() {
        emptyView = findViewById(R.id.empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        cancelToast();
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * An added but hidden target is shown while the current fragment is hidden; an already visible
     * target needs nothing. A target not yet added is added with its tab tag, hiding the current
     * fragment first unless this is the first switch. Callers must update currentFragment
     * afterwards, as onCheckedChanged does.
     */
    private void switchFragment(BaseFragment to, String tabTag) {
        if (to.isAdded()) {
            if (to.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(to).hide(currentFragment).commit();
            }
        } else if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, to, tabTag).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.main_content, to, tabTag).commit();
        }
    }

    public void showEmptyView() {
        // The start offset is the screen width, so the view slides in from the right edge over
        // 1000 ms.
        translateX = CommonUtil.getScreenWidth(this);
        emptyView.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation((float) translateX, 0.0f, 0.0f, 0.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        emptyView.setOnClickListener(new EmptyClickListener(this));
        emptyView.startAnimation(anim);
    }

    public void hideEmptyView() {
        // Slides back out by the width saved in showEmptyView. If that never ran, translateX is 0
        // and nothing moves.
        TranslateAnimation anim = new TranslateAnimation(0.0f, (float) translateX, 0.0f, 0.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        emptyView.setClickable(false);
        emptyView.startAnimation(anim);
        emptyView.setVisibility(View.GONE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With SOS active, back checks tab index 4, the settings fragment in list order, and
            // the page checks below still run.
            if(sosActive){
                selectTab(4);
            }
            // On page 0, two presses within 2000 ms leave the app. For example, presses at 0 and
            // 1500 ms exit, while presses at 0 and 2500 ms show the hint again. Both paths consume
            // the key.
            if (currentPage == 0) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再点一次退出易安心", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                MYApplication.getInstance().onTerminate();
                return true;
            } else if (currentPage == 1) {
                sosFragment.slideOutProgress();
            } else if (currentPage == 2) {
                locationFragment.resetToDefault();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so the default back behaviour never finishes this activity; onKeyDown handles
     * back instead.
     */
    public void onBackPressed() {
    }

    public void showToast(Context context, String msg, BaseFragment fragment) {
        // Only the visible tab's fragment may show a toast. The toast is kept so onPause can
        // cancel it.
        if (fragment == getCurrentFragment()) {
            this.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            this.toast.setText(msg);
            this.toast.show();
        }
    }

    public void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    public void showLoading() {
        this.loadingDialog.setOnCancelListener(new EmptyCancelListener(this));
        this.loadingDialog.setMessage("正在加载");
        this.loadingDialog.show();
    }


    public void hideLoading() {
        this.loadingDialog.dismiss();
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to its child position, which indexes both fragments and
        // tabTags.
        checkedIndex = group.indexOfChild(group.findViewById(checkedId));
        UserManager.init(this);
        BaseFragment to = fragments.get(checkedIndex);
        switchFragment(to, tabTags[checkedIndex]);
        // Updated only after switchFragment, which still needs the previous fragment in order to
        // hide it.
        currentFragment = to;
    }

    /**
     * Checking the radio triggers onCheckedChanged, which switches the fragment. An index with no
     * child gives null and throws.
     */
    public void selectTab(int index) {
        ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
    }

}
