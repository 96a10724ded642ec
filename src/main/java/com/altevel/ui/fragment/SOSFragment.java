/*
 * Drives the alarm screen. It loads the list of people in care, lets the user pick one, animates
 * that person's picture and the circular button, runs a countdown and sends the alarm request.
 * Listener, runnable and callback classes receive this fragment and work on its package-private
 * fields and methods, so those fields are state shared with them. resetState returns flags and
 * views to the idle layout; it runs when the view is created, on every start and when the fragment
 * is hidden.
 */
package com.altevel.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.OldItem;
import com.altevel.base.UserManager;
import com.altevel.ui.start.MainActivity;
import com.altevel.util.CommonUtil;
import com.altevel.util.StatusBarUtil;
import com.altevel.view.CircleTransform;
import com.altevel.view.MyCircleProgress;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class SOSFragment extends BaseFragment {
    /**
     * Slide distance for the progress panel. animateGreenLayout sets it to the screen width, and
     * resetState already calls that during onCreateView.
     */
    private float slideOffsetX;
    private AnimatorSet greenAnimator;
    private AnimatorSet pulseAnimator;
    private AnimationSet timeAnimation;
    private AlphaAnimation fadeAnimation;
    UserManager userManager;
    public ArrayList<OldItem> oldItems;
    public String uid;
    private View rootView;
    MainActivity mainActivity;
    TextView timeView;
    ImageView timerButton;
    private TextView titleView;
    private LinearLayout slideLayout;
    RelativeLayout greenLayout;
    private TextView greenTextView;
    MyCircleProgress circleProgress;
    boolean greenAnimated;
    private LinearLayout headLayout;
    private TextView timelineView;
    private LinearLayout listHeadLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout oldListLayout;
    RecyclerView recyclerView;
    boolean countdownRunning;
    int countdownValue;
    /**
     * Set when the picture fade starts or the alarm is sent. resetState clears it only once a fade
     * animation has been created.
     */
    boolean alarming;
    ElderAdapter oldItemAdapter;
    private String token;
    ImageView rollImage;
    /**
     * Both are built with this fragment; startCountdown posts the runnable through this handler.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);
    Handler handler = new ProgressHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        StatusBarUtil.setStatusBar(mainActivity, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity.showLoading();
        rootView = inflater.inflate(R.layout.fragment_sos, null);
        slideLayout = (LinearLayout) rootView.findViewById(R.id.sl);
        circleProgress = (MyCircleProgress) rootView.findViewById(R.id.mcps);
        greenTextView = (TextView) rootView.findViewById(R.id.green_ll_tv);
        rollImage = (ImageView) rootView.findViewById(R.id.header_roll_iv);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_rl);
        // In this class, init is always called with the activity before getInstance.
        UserManager.init(mainActivity);
        userManager = UserManager.getInstance();
        oldListLayout = (RelativeLayout) rootView.findViewById(R.id.old_list);
        listHeadLayout = (LinearLayout) oldListLayout.findViewById(R.id.head);
        CommonUtil.addStatusBarPadding(listHeadLayout, mainActivity);
        // Three-column vertical grid for the people list.
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, 3, GridLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(layoutManager);
        greenLayout = (RelativeLayout) rootView.findViewById(R.id.green_ll);
        timeView = (TextView) rootView.findViewById(R.id.time_tv);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        ImageView backView = (ImageView) headLayout.findViewById(R.id.goback);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new SosButtonClickListener(this));
        CommonUtil.addStatusBarPadding(headLayout, mainActivity);
        ((TextView) headLayout.findViewById(R.id.title)).setText("\u547c\u6551\u6d41\u7a0b");
        timelineView = (TextView) rootView.findViewById(R.id.timeline);
        timerButton = (ImageView) rootView.findViewById(R.id.user1);
        timerButton.setVisibility(View.VISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText("\u62a5\u8b66");
        // resetState touches circleProgress, timerButton, greenLayout, recyclerView and timeView,
        // so it can run only after all of them have been found.
        resetState();
        timerButton.setImageResource(R.drawable.timering);
        timerButton.setBackgroundResource(R.color.main);
        timerButton.setOnClickListener(new HistoryClickListener(this));
        greenLayout.setOnClickListener(new CancelSosClickListener(this));
        return rootView;
    }

    /**
     * Marks the alarm flow active and fades the view from invisible to opaque over one second,
     * keeping the end state. FadeAnimationListener runs when the fade ends.
     */
    protected void startFadeIn(ImageView view) {
        alarming = true;
        fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeAnimation.setDuration(1000L);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
        view.startAnimation(fadeAnimation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the list and puts the screen back to idle, with flags and progress
        // cleared.
        loadData();
        resetState();
    }

    public void startCountdown() {
        countdownRunning = true;
        // The counter restarts at 0 and the first tick is posted 50 ms later.
        countdownValue = 0;
        handler.postDelayed(countdownRunnable, 50L);
    }

    final void slideInProgress() {
        mainActivity.showEmptyView();
        // The panel starts slideOffsetX to the right (one screen width) and ends in its normal
        // place after one second. ResetAnimationListener is notified when it ends.
        TranslateAnimation animation = new TranslateAnimation(slideOffsetX, 0.0F, 0.0F, 0.0F);
        animation.setDuration(1000L);
        animation.setFillAfter(true);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.startAnimation(animation);
        animation.setAnimationListener(new ResetAnimationListener(this));
    }

    protected void showTimeAnimation() {
        timeView.setVisibility(View.VISIBLE);
        // The text moves down 10 pixels into place while fading in over one second; passing true
        // makes both parts share one interpolator.
        timeAnimation = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, -10.0F, 0.0F);
        alphaAnimation.setDuration(1000L);
        translateAnimation.setDuration(1000L);
        timeAnimation.addAnimation(translateAnimation);
        timeAnimation.addAnimation(alphaAnimation);
        timeView.startAnimation(timeAnimation);
    }

    public void loadNursedMen() {
        // The token is kept in a field because sendAlarm reuses it, so this request must run
        // before an alarm is sent. ElderListCallback handles the reply.
        token = userManager.getToken();
        String tel = userManager.getTel();
        OkHttpUtils.get().url("https://admin.alert-service.example/user_controller/get_nursed_men")
                .addParams("token", token).addParams("tel", tel).build()
                .execute(new ElderListCallback(this));
    }

    /**
     * With moved true, the button turns 225 degrees, shrinks to 30 percent, moves down by the
     * green_ll_move_stance value over one second, and its label is hidden. With moved false every
     * end value equals the start, so the zero-length animator snaps it back to identity. The
     * string resource is parsed as a float only when moved is true.
     */
    public void animateGreenLayout(RelativeLayout layout, boolean moved) {
        String string = mainActivity.getString(R.string.green_ll_move_stance);
        // The background always becomes the red shape here; resetState sets the normal shape again
        // afterwards.
        layout.setBackgroundResource(R.drawable.cricle_header_red_shape);
        greenTextView.setVisibility(moved ? View.GONE : View.VISIBLE);
        greenAnimator = new AnimatorSet();
        // Refreshed on each call, so both progress slides use the current screen width.
        slideOffsetX = CommonUtil.getScreenWidth(mainActivity);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(layout, "rotation", 0.0F, moved ? 225.0F : 0.0F);
        ObjectAnimator translation = ObjectAnimator.ofFloat(layout, "translationY",
                0.0F, moved ? Float.parseFloat(string) : 0.0F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layout, "scaleX", 1.0F, moved ? 0.3F : 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 1.0F, moved ? 0.3F : 1.0F);
        greenAnimator.addListener(new GreenAnimatorListener(this));
        greenAnimator.playTogether(rotation, translation, scaleX, scaleY);
        greenAnimator.setDuration(moved ? 1000 : 0);
        greenAnimated = true;
        greenAnimator.start();
    }

    public void resetState() {
        greenAnimated = false;
        countdownRunning = false;
        circleProgress.setProgress(0);
        // fadeAnimation stays null until the first person is selected; before that, alarming keeps
        // whatever value it had.
        if (fadeAnimation != null) {
            alarming = false;
            fadeAnimation.cancel();
        }
        timerButton.setClickable(true);
        countdownValue = 0;
        // Must run before the background is set below, because animateGreenLayout switches it to
        // the red shape.
        animateGreenLayout(greenLayout, false);
        greenLayout.setVisibility(View.VISIBLE);
        greenLayout.setBackgroundResource(R.drawable.cricle_header_shape);
        recyclerView.setVisibility(View.VISIBLE);
        circleProgress.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.INVISIBLE);
    }

    final void sendAlarm() {
        // Locks the timer button and marks the alarm active before sending. The request carries
        // the uid from selectOldMan and the token from loadNursedMen, so both must have run first.
        // SosCallCallback handles the reply.
        timerButton.setClickable(false);
        alarming = true;
        OkHttpUtils.get().url("https://admin.alert-service.example/alarm_controller/add").addParams("token", token)
                .addParams("waycode", "01211").addParams("action", "call").addParams("deviceid", "")
                .addParams("processstate", "\u672a\u5904\u7406").addParams("uid", uid).build()
                .execute(new SosCallCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The green button snaps back, and the activity's currentPage is reset to 0.
        animateGreenLayout(greenLayout, false);
        mainActivity.currentPage = 0;
        countdownRunning = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Running view and property animations are cancelled first. Then the activity's lastIndex
        // is set to -1, the screen is reset and any open toast is closed.
        if (hidden) {
            if (timeView != null) {
                timeView.clearAnimation();
            }
            if (greenAnimator != null) {
                greenAnimator.cancel();
            }
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
            }
            mainActivity.lastIndex = -1;
            resetState();
            mainActivity.cancelToast();
        }
    }

    public void slideOutProgress() {
        mainActivity.currentPage = 0;
        mainActivity.hideEmptyView();
        // Mirror of slideInProgress: the panel moves right by slideOffsetX over one second. It is
        // set GONE right after the animation starts, and SosAnimationStartListener is attached
        // afterwards.
        TranslateAnimation animation = new TranslateAnimation(0.0F, slideOffsetX, 0.0F, 0.0F);
        animation.setDuration(1000L);
        progressLayout.startAnimation(animation);
        progressLayout.setVisibility(View.GONE);
        animation.setAnimationListener(new SosAnimationStartListener(this));
    }

    @Override
    public void loadData() {
        loadNursedMen();
    }

    public void rotateImage(ImageView view, int position) {
        // Spins the view once about its own centre in 500 ms. ElderLoadAnimationListener receives
        // the list position when it is attached.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(500L);
        animation.setAnimationListener(new ElderLoadAnimationListener(this, position));
        view.startAnimation(animation);
    }

    public void selectOldMan(int position) {
        // Hides the list and keeps the chosen person's uid for sendAlarm. It loads their picture
        // as a circle into rollImage, with a default image for loading and errors, then fades it
        // in and moves the green button away. position must be a valid index into oldItems.
        recyclerView.setVisibility(View.GONE);
        uid = oldItems.get(position).getUid();
        Picasso.with(mainActivity).load("http://admin.alert-service.example/" + oldItems.get(position).getImgurl())
                .transform(new CircleTransform()).placeholder(R.drawable.setting_default)
                .error(R.drawable.setting_default).into(rollImage);
        startFadeIn(rollImage);
        animateGreenLayout(greenLayout, true);
    }
}
