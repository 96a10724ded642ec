/*
 * Shows the list of cameras in a two-column grid. onCreateView finds the views, then requests the
 * list with the stored token behind a progress dialog, and VideoListCallback receives the reply.
 * Clicking an item opens VideoActivity with the chosen VideoItem. Whenever the fragment is hidden
 * or paused, the adapter's players are released.
 */
package com.altevel.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.adapter.VideoAdapter;
import com.altevel.bean.VideoItem;
import com.altevel.base.UserManager;
import com.altevel.ui.start.MainActivity;
import com.altevel.ui.video.VideoActivity;
import com.altevel.util.CommonUtil;
import com.altevel.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    MainActivity mainActivity;
    private TextView titleView;
    VideoAdapter videoAdapter;
    /**
     * Filled outside this class. onItemClick indexes it by position, so it must be set and match
     * the shown list before any item is clicked.
     */
    ArrayList<VideoItem> videoItems;
    /**
     * Created in initView and reused for every load, so initView must run before loadVideoList.
     */
    ProgressDialog progressDialog;
    private LinearLayout headLayout;
    RecyclerView recyclerView;
    private UserManager userManager;
    private String title = "\u89c6\u9891";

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
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, null);
        UserManager.init(mainActivity);
        userManager = UserManager.getInstance();
        // Order matters: loadVideoList shows the dialog that initView creates.
        initView();
        loadVideoList();
        return rootView;
    }

    public void initView() {
        progressDialog = new ProgressDialog(mainActivity);
        titleView = (TextView) rootView.findViewById(R.id.title);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head);
        CommonUtil.addStatusBarPadding(headLayout, mainActivity);
        titleView.setText(title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);
        // Two-column vertical grid.
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadVideoList() {
        // Tapping outside does not close the dialog; onHiddenChanged dismisses it when the
        // fragment is hidden.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u89c6\u9891\u5217\u8868");
        progressDialog.show();
        String token = userManager.getToken();
        OkHttpUtils.get().url("https://admin.alert-service.example/camera_controller/get_list")
                .addParams("token", token).build().execute(new VideoListCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The whole VideoItem goes in as a Serializable extra under the key "videoitem" for
        // VideoActivity to read.
        bundle.putSerializable("videoitem", videoItems.get(position));
        Intent intent = new Intent(mainActivity, VideoActivity.class);
        intent.putExtras(bundle);
        mainActivity.startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // On hide, the dialog is closed and the players are released, so nothing keeps running
            // for a page that is not shown.
            progressDialog.dismiss();
            if (videoAdapter != null) {
                videoAdapter.releasePlayers();
            }
            mainActivity.cancelToast();
        }
    }

    @Override
    public void loadData() {
        loadVideoList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are also released on pause, which covers leaving the activity while this page is
        // visible; the null check covers a pause before any adapter exists.
        if (videoAdapter != null) {
            videoAdapter.releasePlayers();
        }
    }
}
