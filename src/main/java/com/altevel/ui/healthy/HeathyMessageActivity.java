/*
 * Displays one health message passed in the intent under "mhi", marks it seen in the local store,
 * then requests the nursed-people list so the matching person's avatar can be shown. bindMessage
 * is called from MessageDetailCallback. It fills the text views, loads the avatar with Picasso,
 * slides a marker layout across the screen in proportion to the pulse value and passes the pulse
 * bounds to the underline layout. bindMessage looks up its own views, except underlineLayout,
 * which onCreate must find before the request goes out.
 */
package com.altevel.ui.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.db.dao.HealthyMessageDao;
import com.altevel.util.CommonUtil;
import com.altevel.view.CircleTransform;
import com.altevel.view.FourUnderLineLinearLayout;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

public class HeathyMessageActivity extends BaseActivity {

    /**
     * Package-private so MessageDetailCallback can match it against the server list and pass it
     * back into bindMessage.
     */
    HealthyMessgeDbItem message;
    private TextView deviceView;
    private LinearLayout animationLayout;
    private  TextView normalView;
    private TextView medicalAdviceView;
    private FourUnderLineLinearLayout underlineLayout;
    private TextView outLimitView;
    private ImageView headerView;
    private TextView nameView;
    private TextView dataView;
    private UserManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_message);
        setupBackButton();
        setupWindow();
        setupActionBar();
        titleView.setText("健康消息");
        Intent intent = getIntent();
        // Must run before the DAO is built and before fetchNursedMen, because both read the phone
        // number or token from the session.
        initUserManager();
        if (intent!=null){
            message = (HealthyMessgeDbItem) intent.getSerializableExtra("mhi");
            HealthyMessageDao dao = new HealthyMessageDao(this, sessionManager.getTel());
            // Marks the row seen in the database keyed by this user's phone number; the list
            // screen updates its in-memory copy separately.
            dao.markAsSeen(message.msgid);
            // Looked up here because bindMessage uses it at the end without finding it itself.
            underlineLayout = (FourUnderLineLinearLayout) findViewById(R.id.underline_layout);
            if (message != null) {
                fetchNursedMen();
            }
        }else{
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void initUserManager() {
        UserManager.init(this);
        sessionManager = UserManager.getInstance();
    }
    /**
     * imgurl is a path relative to the server root, or empty when no person matched. Picasso shows
     * the default drawable while loading and if the load fails, and empty text fields fall back to
     * fixed labels.
     */
    final void bindMessage(HealthyMessgeDbItem message, String imgurl){
        outLimitView = (TextView) findViewById(R.id.out_limit);
        medicalAdviceView = (TextView) findViewById(R.id.medical_advice);
        animationLayout =(LinearLayout) findViewById(R.id.iv_ll);
        normalView = (TextView) findViewById(R.id.tv_normal);

        nameView = (TextView) findViewById(R.id.tv_name);
        headerView = (ImageView) findViewById(R.id.iv_header);
        deviceView = (TextView) findViewById(R.id.tv_device);
        dataView = (TextView) findViewById(R.id.tv_data);
        dataView.setText(TextUtils.isEmpty(message.type) ? "未知" : message.type);
        nameView.setText(TextUtils.isEmpty(message.uname) ? "未知" : message.uname);
        deviceView.setText(TextUtils.isEmpty(message.devicename) ? "未知设备" : "来自于:" + message.devicename);
        String header = "http://admin.carewatch.example/" + imgurl;
        Picasso.with(this).load(header).error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default).into(headerView);


        // The pulse value, offset by 40 and scaled by 1/100, sets the marker's share of the screen width
        int deviceWidth = CommonUtil.getScreenWidth(this);
        // Empty or non-numeric content counts as a pulse of 0.
        float pulseRate = TextUtils.isEmpty(message.content) || !CommonUtil.isNumeric(message.content) ? 0 : Float.parseFloat(message.content);
        // Pulse 40 maps to 0 and each further 100 maps to one full screen width. For example,
        // content "90" gives (90 - 40) / 100 = 0.5, which is 540 px on a 1080 px screen; a pulse
        // of 0 gives -0.4, or -432 px.
        float percentPulse = (pulseRate - 40) / 100;

        float maxMove = percentPulse * deviceWidth;
        float moveDistance = Float.parseFloat(maxMove+"");

        // Measured with UNSPECIFIED specs so it returns the view's wanted width even if layout has
        // not run yet.
        int headerWidth = measureWidth(headerView);
        normalView.setText(message.content);

        // The marker is shifted left by the full avatar width, so 540 px with a 120 px avatar
        // slides 420 px.
        slideLayout(moveDistance - headerWidth);
        // headerWidth / 2 is integer division, and the label shows when the marker centre falls
        // past either screen edge. On a 1080 px screen with a 120 px avatar, pulse 150 gives 1188
        // - 60 = 1128, which is past the edge, so the label shows; pulse 90 gives 480, so it stays
        // hidden.
        if (moveDistance - headerWidth / 2 > deviceWidth || moveDistance - headerWidth / 2 < 0 ){
            outLimitView.setVisibility(View.VISIBLE);
            outLimitView.setText("心率为" + message.content);
        }else{
            outLimitView.setVisibility(View.INVISIBLE);
        }

        // A missing or non-numeric maximum becomes "100" and a minimum becomes "60". The defaults
        // are written back into the message object, so Float.parseFloat never sees a bad value.
        if (TextUtils.isEmpty(message.pulsemax)) {
            message.pulsemax = "100";
        } else {
            if (!CommonUtil.isNumeric(message.pulsemax)) {
                message.pulsemax = "100";
            }
        }
        float max = Float.parseFloat(message.pulsemax + "");

        if (TextUtils.isEmpty(message.pulsemin) ){
            message.pulsemin = "60";
        }else {
            if (!CommonUtil.isNumeric(message.pulsemin)){
                message.pulsemin = "60";
            }
        }
        float min = Float.parseFloat(message.pulsemin + "");
        underlineLayout.setMinAndMax(min,max);
        // Always the same resource string, whatever the pulse value.
        medicalAdviceView.setText("    " + getString(R.string.puselow));
    }

    /**
     * The reply goes to MessageDetailCallback, which always ends in at least one bindMessage call
     * unless the list comes back with entries but no match.
     */
    public void fetchNursedMen() {
        String token = sessionManager.getToken();
        String tel = sessionManager.getTel();
        OkHttpUtils.post()
            .url("https://admin.carewatch.example/user_controller/get_nursed_men")
            .addParams("token", token)
            .addParams("tel", tel)
            .build()
            .execute(new MessageDetailCallback(this));
    }

    /**
     * fillAfter keeps the layout at its end offset after the 1000 ms animation; the overshoot
     * interpolator runs past the target briefly before it settles.
     */
    public void slideLayout(Float moveDistance){
        TranslateAnimation animation = new TranslateAnimation(0,moveDistance,0,0);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setInterpolator(new OvershootInterpolator());
        animationLayout.startAnimation(animation);
    }
    private int measureWidth(View v){
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width  = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        return width;
    }
}
