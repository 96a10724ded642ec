/*
 * Shows the steps of one SOS alarm as a timeline. The alarm id and uid arrive as intent extras
 * from SOSHistoryActivity. loadOldMen fetches the person list, and SosProgressOldManCallback finds
 * this uid, fills the name and avatar, then calls loadDetail. Its callback feeds SosProgressData
 * items to addProgressItems. Adding any item not named "结束" (re)starts a 30-second timer whose
 * SosProgressTimerTask gets this activity. onDestroy stops the timer.
 */
package com.altevel.ui.sos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.SosProgressData;
import com.altevel.view.UnderLineLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SosProgressActivity extends BaseActivity {
    private String token;
    ImageView avatarView;
    TextView nameView;
    private String alarmId;
    String uid;
    private UserManager userManager;
    private UnderLineLinearLayout timelineLayout;
    ArrayList<SosProgressData> progressList = null;
    Timer timer;
    TimerTask timerTask;
    /**
     * Becomes true when an item named "结束" is added and is never reset in this class.
     */
    boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_progress);
        Intent intent = getIntent();
        setupWindow();
        showLoading();
        // The alarm id is sent with loadDetail. The uid is matched against the fetched people to
        // pick whose name and avatar to show.
        alarmId = intent.getStringExtra("alarm_id");
        uid = intent.getStringExtra("uid");
        initView();
        UserManager.init(this);
        userManager = UserManager.getInstance();
        // The token is read once here and reused by both loadOldMen and loadDetail, so it must be
        // set before loadOldMen runs.
        token = userManager.getToken();
        loadOldMen();
    }

    public void loadOldMen() {
        String tel = userManager.getTel();
        OkHttpUtils.post().url("https://server.example/user_controller/get_nursed_men")
                .addParams("token", token)
                .addParams("tel", tel)
                .build()
                .execute(new SosProgressOldManCallback(this));
    }

    protected void addProgressItem(SosProgressData sosProgressData) {
        // The view is inflated with the timeline as parent for layout params but not attached,
        // because addView below attaches it after its text is set.
        View view = LayoutInflater.from(this).inflate(R.layout.item_vertical, timelineLayout, false);
        ((TextView)view.findViewById(R.id.time)).setText(sosProgressData.processtime);
        // Keep polling until the "结束" step has arrived
        if (sosProgressData.name.equals("结束")) {
            finished = true;
        } else {
            startTimer();
        }
        // A non-empty from_path is shown in parentheses under the name; otherwise only the name is
        // set and the errsos view keeps its layout default.
        if (TextUtils.isEmpty(sosProgressData.from_path)) {
            ((TextView)view.findViewById(R.id.name)).setText(sosProgressData.name);
        } else {
            ((TextView)view.findViewById(R.id.name)).setText(sosProgressData.name);
            ((TextView)view.findViewById(R.id.errsos)).setText("(" + sosProgressData.from_path + ")");
        }
        // Items are appended in call order, so the timeline follows the order of the list passed
        // in.
        timelineLayout.addView(view);

    }

    private void initView() {
        setupActionBar();
        avatarView = (ImageView) findViewById(R.id.username_iv);
        timelineLayout = (UnderLineLinearLayout) findViewById(R.id.underline_layout);
        nameView = (TextView) findViewById(R.id.username_tv);
        titleView.setText("急救流程");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps its background thread from firing after the screen is
        // gone.
        stopTimer();
    }

    public void loadDetail() {
        OkHttpUtils.post().url("https://server.example/alarm_controller/get_detail")
                .addParams("alarm_id", alarmId)
                .addParams("token", token)
                .build()
                .execute(new SosProgressCallback(this));
    }

    protected void addProgressItems(ArrayList<SosProgressData> progressList) {
        // Each item goes through addProgressItem, so each one not named "结束" restarts the timer.
        for(SosProgressData sosProgressData : progressList){
            addProgressItem(sosProgressData);
        }
    }

    public void stopTimer() {
        // Both the timer and the task are cancelled and nulled, so a later startTimer begins from
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void startTimer() {
        // Any earlier schedule is discarded first, so only one timer exists at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer == null) {
            // A new Timer is always created because a cancelled Timer cannot schedule tasks again.
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new SosProgressTimerTask(this);
            if (timer != null && timerTask != null ) {
                // The first run comes 30000 ms after the call and then every 30000 ms. Adding
                // several items in a row leaves only the schedule started by the last one.
                timer.schedule(timerTask, 30000, 30000) ;
            }
        }
    }
}
