/*
 * Builds the settings page. It requests the user's details, wires each row to another activity,
 * the logout dialog, a tab change or the photo dialog, and turns the electronic fence on or off. A
 * new profile picture goes through the system crop activity, is saved, and then headFile is
 * uploaded. The fence toggle state comes from UserManager when the views are built, and openFence
 * and closeFence pass this fragment to their callbacks. Listener and callback classes read and
 * write the package-private fields, so those fields are shared with them.
 */
package com.altevel.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.UserDetailItemResopnse;
import com.altevel.base.UserManager;
import com.altevel.ui.setting.AcountListActivity;
import com.altevel.ui.setting.ChangePzwActivity;
import com.altevel.ui.setting.InformationActivity;
import com.altevel.ui.setting.SuggestActivity;
import com.altevel.ui.start.MainActivity;
import com.altevel.util.CommonUtil;
import com.altevel.util.ImageSaver;
import com.altevel.util.StatusBarUtil;
import com.altevel.view.PhotoDialog;
import com.altevel.view.ToggleButton;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.OkHttpClient;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * head.jpg inside storageDir. Camera captures are read from it for cropping, it is deleted
     * before a crop result is saved, and uploadHead sends it.
     */
    public File headFile;
    /**
     * The external storage root joined with the package name; onAttach sets it before onCreateView
     * uses it.
     */
    String storageDir;
    private View rootView;
    MainActivity mainActivity;
    private TextView titleView;
    ImageView pictureView;
    TextView nameView;
    private RelativeLayout changePzwLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout logoutLayout;
    private LinearLayout headLayout;
    private RelativeLayout informationLayout;
    private RelativeLayout acountLayout;
    /**
     * Size of the profile picture in whole pixels, computed in loadUserDetail from dimension
     * resources.
     */
    int pictureHeight;
    int pictureWidth;
    ToggleButton fenceToggle;
    RelativeLayout boundSettingLayout;
    private String tel;
    private String headPath;
    UserManager userManager;
    private String token;
    String headUrl;
    RelativeLayout electronicWallLayout;
    UserDetailItemResopnse userDetail;
    private String title = "\u8bbe\u7f6e";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        StatusBarUtil.setStatusBar(mainActivity, false);
        // This must happen in onAttach, because onCreateView builds headFile from it.
        storageDir = Environment.getExternalStorageDirectory() + "/" + mainActivity.getPackageName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        headFile = new File(storageDir, "head.jpg");
        UserManager.init(mainActivity);
        userManager = UserManager.getInstance();
        tel = userManager.getTel();
        token = userManager.getToken();
        // The detail request is started before initView finds the views; its reply is delivered
        // asynchronously.
        loadUser();
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        headLayout = (LinearLayout) rootView.findViewById(R.id.head);
        CommonUtil.addStatusBarPadding(headLayout, mainActivity);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(title);
        pictureView = (ImageView) rootView.findViewById(R.id.setting_picture);
        boundSettingLayout = (RelativeLayout) rootView.findViewById(R.id.bound_setting);
        fenceToggle = (ToggleButton) rootView.findViewById(R.id.tb);
        // The stored fence state decides both whether the bound-setting row is visible and how the
        // toggle is first checked.
        boolean fenceOpen = userManager.isFenceOpen();
        if (fenceOpen) {
            boundSettingLayout.setVisibility(View.VISIBLE);
        } else {
            boundSettingLayout.setVisibility(View.GONE);
        }
        fenceToggle.updateChecked(fenceOpen);
        fenceToggle.setOnClickListener(new SettingSwitchClickListener(this));
        nameView = (TextView) rootView.findViewById(R.id.setting_name);
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.setting_logout);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.setting_fk);
        electronicWallLayout = (RelativeLayout) rootView.findViewById(R.id.electronic_wall_rl);
        informationLayout = (RelativeLayout) rootView.findViewById(R.id.setting_information);
        changePzwLayout = (RelativeLayout) rootView.findViewById(R.id.setting_changePZW);
        acountLayout = (RelativeLayout) rootView.findViewById(R.id.setting_acount);
        changePzwLayout.setOnClickListener(this);
        boundSettingLayout = (RelativeLayout) rootView.findViewById(R.id.bound_setting);
        boundSettingLayout.setOnClickListener(this);
        // The electronic-wall row is enabled only while the toggle is off, so its tap, and the
        // warning toast in onClick, only happen while the fence is off.
        electronicWallLayout.setEnabled(!fenceToggle.getchecked());
        feedbackLayout.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        electronicWallLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        acountLayout.setOnClickListener(this);
    }

    /**
     * Sends the open request with the token and kinsfolk id stored in UserManager;
     * EnableSwitchCallback handles the result.
     */
    protected void openFence() {
        String token = userManager.getToken();
        String kinsfolkId = userManager.getKinsfolkId();
        OkHttpUtils.get().url("https://admin.alert-service.example/Electric_fence_controller/open")
                .addParams("token", token).addParams("kinsfolkid", kinsfolkId).build()
                .execute(new EnableSwitchCallback(this));
    }

    /**
     * Same request shape as openFence, but to the close endpoint; DisableSwitchCallback handles
     * the result.
     */
    protected void closeFence() {
        userManager = UserManager.getInstance();
        String token = userManager.getToken();
        String kinsfolkId = userManager.getKinsfolkId();
        OkHttpUtils.get().url("https://admin.alert-service.example/Electric_fence_controller/close")
                .addParams("token", token).addParams("kinsfolkid", kinsfolkId).build()
                .execute(new DisableSwitchCallback(this));
    }

    public void loadUser() {
        // Shows loading, then requests the details with the token currently stored in UserManager.
        mainActivity.showLoading();
        UserManager.init(mainActivity);
        userManager = UserManager.getInstance();
        String token = userManager.getToken();
        userManager.getTel();
        loadUserDetail(token);
    }

    @Override
    public void onClick(View view) {
        // Rows map to actions by view id. The fence row only warns. The bound-setting row sets
        // sosActive on the activity and checks the first radio button in its tab group.
        switch (view.getId()) {
            case R.id.setting_picture:
                new PhotoDialog(mainActivity, this).show();
                break;
            case R.id.setting_information:
                startActivity(new Intent(mainActivity, InformationActivity.class));
                break;
            case R.id.setting_acount:
                startActivity(new Intent(mainActivity, AcountListActivity.class));
                break;
            case R.id.setting_changePZW:
                startActivity(new Intent(mainActivity, ChangePzwActivity.class));
                break;
            case R.id.setting_fk:
                startActivity(new Intent(mainActivity, SuggestActivity.class));
                break;
            case R.id.electronic_wall_rl:
                if (!fenceToggle.getchecked()) {
                    mainActivity.showToast(mainActivity, "\u8bf7\u5148\u5f00\u542f\u7535\u5b50\u56f4\u680f", this);
                }
                break;
            case R.id.bound_setting:
                mainActivity.sosActive = true;
                ((RadioButton) mainActivity.tabGroup.getChildAt(0)).setChecked(true);
                break;
            case R.id.setting_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u786e\u5b9a\u9000\u51fa\u767b\u5f55\u5417\uff1f");
        builder.setPositiveButton("\u786e\u5b9a", new LogoutConfirmListener(this));
        builder.setNegativeButton("\u53d6\u6d88", new DismissDialogListener(this));
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 0: picked from gallery, 1: taken with camera into headFile, 2: cropped result
        switch (requestCode) {
            case 0:
                try {
                    // A null intent throws NullPointerException at getData; it is caught and
                    // printed, so nothing is cropped.
                    if (intent.getData() != null) {
                        cropImage(intent.getData());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Only a RESULT_OK capture is cropped, and the photo is read back from headFile.
                if (resultCode == Activity.RESULT_OK && Uri.fromFile(headFile) != null) {
                    cropImage(Uri.fromFile(headFile));
                }
                break;
            case 2:
                // A null result intent skips saving.
                if (intent != null) {
                    saveHead(intent);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void saveHead(Intent intent) {
        Bundle extras = intent.getExtras();
        // The bitmap comes back in the "data" extra because cropImage asks for return-data.
        if (extras != null && extras.getParcelable("data") != null) {
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            if (headFile.exists()) {
                headFile.delete();
            }
            headPath = ImageSaver.saveBitmap(mainActivity, "head.jpg", bitmap);
            // The bitmap is recycled once ImageSaver has written it, so it must not be used after
            // this line. headPath keeps the path ImageSaver returned.
            bitmap.recycle();
            uploadHead();
        }
    }

    public void cropImage(Uri uri) {
        // Asks for a 174 by 210 pixel result returned inline. The 1 : 1.2 aspect nearly matches it
        // (174 × 1.2 = 208.8). The reply comes back as request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 174);
        intent.putExtra("outputY", 210);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    private void uploadHead() {
        UserManager.init(mainActivity);
        String token = UserManager.getInstance().getToken();
        // A new default OkHttpClient is installed as the global OkHttpUtils client, so every later
        // OkHttpUtils request goes through it.
        OkHttpClient client = new OkHttpClient();
        client.newBuilder();
        OkHttpUtils.initClient(client);
        // Posts headFile as the multipart field "file", along with the token;
        // UpdateSettingCallback handles the reply.
        OkHttpUtils.post().addFile("file", "head.jpg", headFile)
                .url("https://admin.alert-service.example/chucloud/api/information/uploadimage_app.php")
                .addParams("token", token).build().execute(new UpdateSettingCallback(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData() {
        // Uses the token read in onCreateView; it is not read again from UserManager here.
        loadUserDetail(token);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding only closes a pending toast; nothing reloads when the page is shown again.
        if (hidden) {
            mainActivity.cancelToast();
        }
    }

    public void loadUserDetail(String token) {
        // Dimensions come back as float pixels and are rounded to whole pixels, so 87.5 becomes
        // 88. The size is stored before the request is sent.
        float width = getResources().getDimension(R.dimen.setting_picture_width);
        float height = getResources().getDimension(R.dimen.setting_picture_height);
        pictureWidth = Integer.parseInt(new StringBuilder(String.valueOf(Math.round(width))).toString());
        pictureHeight = Integer.parseInt(new StringBuilder(String.valueOf(Math.round(height))).toString());
        OkHttpUtils.get().url("https://admin.alert-service.example/user_controller/get_user_detail")
                .addParams("token", token).build().execute(new UserDetailCallback(this));
    }
}
