/*
 * Health dashboard fragment for the elders nursed by the logged-in user. loadData shows a loading
 * indicator, resets selection state and requests the nursed-men list. loadPulse and loadSteps
 * fetch one elder's readings, and each reply goes to a callback object that holds this fragment.
 * showPulse animates the pulse number and slides a marker along a three-band coloured line.
 * Visibility drives state: the base class reloads when the fragment is shown, and clearViews
 * zeroes the counters and stops animations when it is hidden.
 */
package com.altevel.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.base.UserManager;
import com.altevel.bean.HealtheDataItem;
import com.altevel.bean.HealtheDataItemRespone;
import com.altevel.bean.OldItem;
import com.altevel.ui.start.MainActivity;
import com.altevel.util.CommonUtil;
import com.altevel.util.Logger;
import com.altevel.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HealthyFragment extends BaseFragment {

	/**
	 * Kept as strings; clearViews resets both to "0".
	 */
	String currentStep = "0";// 存放当前用户的步数
	String currentPulse = "0";// 存放当前用户的脉搏

	private String titleText = "健康";
	private UserManager session;
	private String token;
	public String selectedUid;
	private TextView titleView;
	HealtheDataItem healthData;
	TextView greenStepCount;
	TextView blackStepCount;
	private TextView greenPulseCount;
	RecyclerView recyclerView;
	ArrayList<OldItem> oldItems;
	RecyclerView.Adapter<HealthyElderViewHolder> adapter;
	boolean needRefresh = true;
	OkHttpUtils okHttp;
	private ImageView bellView;
	private ImageView blackLine;
	private ImageView colorfulLine;
	float progress;
	int selectedPosition;
	private RotateAnimation rotateAnimation;
	MainActivity mainActivity;
	private View rootView;
	private LinearLayout headView;
	private List<HealtheDataItemRespone> healthItems;
	LinearLayout emptyAdviceView;
	LinearLayout mainShowView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = (MainActivity) activity;
		StatusBarUtil.setStatusBar(mainActivity, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// loadData only shows loading and starts the nursed-men request, so it runs before the
		// views below are looked up.
		loadData();
		rootView = inflater.inflate(R.layout.fragment_healthy, null);
		headView = (LinearLayout) rootView.findViewById(R.id.head);
		CommonUtil.addStatusBarPadding(headView, mainActivity);
		emptyAdviceView = (LinearLayout) rootView.findViewById(R.id.empty_edvice_view);
		mainShowView = (LinearLayout) rootView.findViewById(R.id.main_show);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);
		greenStepCount = (TextView) rootView.findViewById(R.id.green_stepcount);
		// The custom asset font is applied only to the black step count.
		Typeface fontFace = Typeface.createFromAsset(mainActivity.getAssets(), "HELVETICANEUELTPRO-THCN_2.TTF");
		blackStepCount = (TextView) rootView.findViewById(R.id.black_stepcount);
		colorfulLine = (ImageView) rootView.findViewById(R.id.colorfulline);
		blackStepCount.setTypeface(fontFace);
		greenPulseCount = (TextView) rootView.findViewById(R.id.green_pusecount);
		blackLine = (ImageView) rootView.findViewById(R.id.blackline);
		// The elder list scrolls horizontally.
		LinearLayoutManager manager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);

		initTitleBar();
		return rootView;
	}

	public void initTitleBar() {
		healthItems = new ArrayList<HealtheDataItemRespone>();
		bellView = (ImageView) rootView.findViewById(R.id.user1);
		bellView.setVisibility(View.VISIBLE);
		bellView.setImageResource(R.drawable.bell);
		bellView.setBackgroundResource(R.color.main);
		bellView.setOnClickListener(new HealthyMessageClickListener(this));

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(titleText);
		needRefresh = true;
	}

	/**
	 * Reads a fresh token from session into the field, so loadNursedMen must have set session
	 * first; loadSteps then reuses that same field.
	 */
	public void loadPulse(final String uid) {
		token = session.getToken();
		greenPulseCount.setText("0");
		okHttp = OkHttpUtils.getInstance();
		// Tagging with this fragment lets OkHttpUtils cancel these requests by tag.
		OkHttpUtils.get().url("https://admin.monitor.example/device_controller/get_pulse").addParams("uid", uid).tag(this).addParams("token", token).build().execute(new HealthDataCallback(this, uid));

	}

	public void loadSteps(final String uid) {
		greenPulseCount.setText("0");
		blackStepCount.setText("0");
		OkHttpUtils.post().url("https://admin.monitor.example/device_controller/get_steps").addParams("uid", uid).tag(this).addParams("token", token).build().execute(new StepCountCallback(this, uid));
	}

	public void showPulse(String pulse) {
		// pulse must be an integer string, or parseInt throws before anything animates;
		// moveLineToPulse itself accepts decimals.
		Integer pulseInt = Integer.parseInt(pulse);
		animateCount(greenPulseCount, 0, pulseInt, 1000, 100);
		moveLineToPulse(pulse);
	}

	private void moveLineToPulse(String pulse) {
		int width = colorfulLine.getWidth();
		float toX = 0.0F;
		// Splits the line into three equal bands by integer division: below 60, 60 to 100, and
		// above 100, where the last band spans 100 beats. With a width of 300, singleWidth is 100.
		// A pulse of 45 gives 75, 80 gives 20 / 40 * 100 + 100 = 150, and 150 gives 50 / 100 * 100
		// + 200 = 250.
		int singleWidth = width / 3;
		float pulseValue = Float.parseFloat(pulse);

		if (pulseValue < 60) {
			toX = singleWidth * (pulseValue / 60.0F);
		} else if (60 <= pulseValue && pulseValue <= 100) {
			toX = (pulseValue - 60) / 40.0F * singleWidth + singleWidth;
		} else {
			toX = (pulseValue - 100) / 100.0F * singleWidth + singleWidth * 2;
		}

		// Each animation starts from the marker's original position. setFillAfter keeps it at toX
		// afterwards, and the overshoot interpolator moves past the target before settling.
		TranslateAnimation am = new TranslateAnimation(0, toX, 0, 0);
		am.setDuration(1000);
		am.setInterpolator(new OvershootInterpolator());
		am.setFillAfter(true);
		blackLine.startAnimation(am);
	}

	public void animateCount(final TextView countText, final Integer start, final Integer end, long duration, final int type) {
		// Animates float values between the two integers; CountUpListener receives each update
		// along with type, the range and the target view.
		ValueAnimator va = ValueAnimator.ofFloat(start, end);

		va.addUpdateListener(new CountUpListener(this, type, start, end, countText));
		va.setDuration(duration);
		va.start();
	}

	public void loadNursedMen() {
		UserManager.init(mainActivity);
		session = UserManager.getInstance();
		// This local token shadows the field; tel identifies the user whose nursed list is
		// requested.
		String token = session.getToken();
		String tel = session.getTel();
		Logger.log("tel" + tel);
		OkHttpUtils.post().url("https://admin.monitor.example/user_controller/get_nursed_men").addParams("token", token).addParams("tel", tel).build().execute(new HealthyElderListCallback(this));
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void loadData() {
		mainActivity.showLoading();
		// Clears the selected elder and progress before the new list arrives.
		selectedPosition = 100;
		progress = 0.0f;
		needRefresh = true;
		selectedUid = "";
		loadNursedMen();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			clearViews();
		}
	}

	public void clearViews() {
		mainActivity.cancelToast();
		// Views may be null when no view has been created yet, so each group is checked before it
		// is reset.
		if (blackStepCount != null & greenPulseCount != null) {
			blackStepCount.setText("0");
			greenPulseCount.setText("0");
			currentStep = "0";
			currentPulse = "0";
		}
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
			blackLine.clearAnimation();
		}
		if (greenStepCount != null) {
			greenStepCount.clearAnimation();
			greenStepCount.setText("0");
		}

		if (blackStepCount != null) {
			blackStepCount.clearAnimation();
			blackStepCount.setText("0");
		}
		if (blackLine != null) {
			blackLine.clearAnimation();
		}
	}

	private TextView stepValueView;
	private TextView pulseValueView;

}
