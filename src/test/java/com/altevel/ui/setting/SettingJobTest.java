/*
 * Drives the settings tab of MainActivity and the screens its rows open under Robolectric,
 * checking both the views and the JSON records that Backend.state() holds. Every test begins
 * signed in through setUp, and most then call openTab, which fills the shared main and tab fields
 * that later lookups and the start helper rely on. Replies arrive asynchronously, so each check
 * first waits with waitFor on a visible condition such as a toast, a flag or an adapter. Screens
 * opened by a click are rebuilt from the intent the previous activity recorded. Some reply
 * callbacks are called directly, one by reflection, to reach empty or malformed reply paths.
 */
package com.altevel.ui.setting;

import static com.altevel.TestSupport.TEL;
import static com.altevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.TestSupport;
import com.altevel.base.UserManager;
import com.altevel.bean.OldItem;
import com.altevel.ui.fragment.SettingFragment;
import com.altevel.ui.start.LoginActivity;
import com.altevel.ui.start.MainActivity;
import com.altevel.view.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.backend.Backend;

/** The settings tab and its screens against the backend stand-in, as seed user 13800000000 (uid 2001). */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    /**
     * The UserManager returned by signIn; tests change its token, kinsfolk id, password or fence
     * flag before opening a screen so that the next request carries those values.
     */
    private UserManager store;
    /**
     * Set only by openTab, so tests that never call it must not use start or picked, which read
     * this field.
     */
    private MainActivity main;
    /**
     * The settings tab's root view, also set only by openTab.
     */
    private View tab;

    @Before
    public void setUp() {
        // Every test starts with this token; tests that need a rejected session overwrite it
        // afterwards with setToken.
        store = TestSupport.signIn("seed-token-2001");
    }

    @Test
    public void settingsTabShowsUserSwitchesFenceAndLogsOut() {
        // The fence starts open so that the toggle and the bound-setting row are in their on
        // state, and the first click below closes it.
        store.setFenceOpen(true);
        openTab();
        TextView name = tab.findViewById(R.id.setting_name);
        ImageView picture = tab.findViewById(R.id.setting_picture);
        // Waits for both the name reply and the picture load, because picked rejects the layout's
        // placeholder and accepts only a bitmap of the tab's picture width.
        waitFor(() -> "张明".equals(name.getText().toString()) && picked(picture.getDrawable()));
        ToggleButton toggle = tab.findViewById(R.id.tb);
        View fenceRow = tab.findViewById(R.id.bound_setting);
        assertTrue(toggle.getchecked());
        assertEquals(View.VISIBLE, fenceRow.getVisibility());

        toggle.performClick();
        // The store flag flips only after the server replies, so waiting on it orders the next
        // assertions after the callback; the Backend user record is then read to show the change
        // reached the server and not only the local store.
        waitFor(() -> !store.isFenceOpen());
        assertFalse(user().get("fenceOpen").getAsBoolean());
        assertFalse(toggle.getchecked());
        assertEquals(View.GONE, fenceRow.getVisibility());
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // A second click reopens the fence, showing that the switch works both ways and brings the
        // bound-setting row back.
        toggle.performClick();
        waitFor(() -> store.isFenceOpen());
        assertTrue(user().get("fenceOpen").getAsBoolean());
        assertTrue(toggle.getchecked());
        assertEquals(View.VISIBLE, fenceRow.getVisibility());

        tab.findViewById(R.id.setting_logout).performClick();
        // Confirms the logout dialog; the looper is then idled so the queued start of
        // LoginActivity and the finish of main have run before they are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void fenceSwitchRefusedOrSessionEndedChangesNothing() {
        store.saveKinsfolkId("2003");   // another account's user: the server answers -3
        openTab();
        tab.findViewById(R.id.tb).performClick();
        // The refusal ends in a toast only, so after it the local flag must still be off and the
        // row still hidden.
        waitFor(() -> "开启失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(store.isFenceOpen());
        assertEquals(View.GONE, tab.findViewById(R.id.bound_setting).getVisibility());
        View wallRow = tab.findViewById(R.id.electronic_wall_rl);
        // The wall row stays enabled while the fence is off; tapping it shows only a toast asking
        // to open the fence and starts no screen.
        assertTrue(wallRow.isEnabled());
        wallRow.performClick();
        assertEquals("请先开启电子围栏", ShadowToast.getTextOfLatestToast());

        // With a token the server rejects, the same click must end in the re-login flow that
        // waitForLoginAgain checks.
        store.setToken("stale");
        tab.findViewById(R.id.tb).performClick();
        TestSupport.waitForLoginAgain();
    }

    @Test
    public void uploadReplyWithoutStatusShowsNothing() throws Exception {
        openTab();
        waitFor(() -> "张明".equals(((TextView) tab.findViewById(R.id.setting_name)).getText().toString()));
        // UpdateSettingCallback is not reachable from this package, so it is built by reflection
        // and bound to the settings fragment registered under the tag "five".
        Object callback = ReflectionHelpers.callConstructor(Class.forName("com.altevel.ui.fragment.UpdateSettingCallback"),
                ClassParameter.from(SettingFragment.class, main.getSupportFragmentManager().findFragmentByTag("five")));
        // Clears toasts left by loading the tab, otherwise the assertNull below could fail on an
        // earlier message.
        ShadowToast.reset();
        // Three replies without a usable status (an empty body, an object with no fields and a
        // non-JSON page); none of them may throw or show a toast.
        for (String reply : new String[] {"", "{}", "<html>502 Bad Gateway</html>"}) {
            ReflectionHelpers.callInstanceMethod(callback, "onSuccess", ClassParameter.from(String.class, reply));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreensWithSeedData() {
        openTab();
        // start clicks the row, asserts the started class and builds that activity from the
        // recorded intent.
        InformationActivity news = start(InformationActivity.class, R.id.setting_information);
        ListView newsList = news.findViewById(R.id.information_lv);
        waitFor(() -> newsList.getAdapter() != null);
        assertEquals(3, newsList.getAdapter().getCount());
        assertEquals("夏季老人防暑小常识", row(newsList.getAdapter(), 0, R.id.item_news_title_tv));
        // Clicking position 0 records the intent the news page is built from, so its title and
        // loaded URL must be those of the first item.
        newsList.performItemClick(null, 0, 0);
        NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        assertEquals("夏季老人防暑小常识", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://server.example/news/1.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The elder list holds two seed entries; the first is opened in the detail screen through
        // the intent its click records.
        AcountListActivity elders = start(AcountListActivity.class, R.id.setting_acount);
        ListView elderList = elders.findViewById(R.id.acount_lv);
        waitFor(() -> elderList.getAdapter() != null);
        assertEquals(2, elderList.getAdapter().getCount());
        assertEquals("王秀英", row(elderList.getAdapter(), 0, R.id.username_tv));
        elderList.performItemClick(null, 0, 0);
        AcountDetailActivity detail = Robolectric.buildActivity(AcountDetailActivity.class,
                shadowOf(elders).getNextStartedActivity()).setup().get();
        assertEquals("王秀英", ((TextView) detail.findViewById(R.id.username_tv)).getText().toString());
        ListView history = detail.findViewById(R.id.medical_history);
        waitFor(() -> history.getAdapter() != null);
        // The medical history is loaded for the chosen elder, and its first row's text is
        // compared.
        assertEquals("高血压；冠心病（2015年支架术后）", row(history.getAdapter(), 0, R.id.item_news_title_tv));
        detail.findViewById(R.id.device_list).performClick();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView deviceList = devices.findViewById(R.id.device_lv);
        waitFor(() -> deviceList.getAdapter() != null);
        assertEquals(2, deviceList.getAdapter().getCount());
        // Position 1 is the second of the two devices.
        assertEquals("呼救按钮 B1001", row(deviceList.getAdapter(), 1, R.id.item_news_title_tv));

        // These two rows are checked only for opening the expected screen.
        start(ChangePzwActivity.class, R.id.setting_changePZW);
        start(SuggestActivity.class, R.id.setting_fk);
        // The bound-setting row starts no screen: it switches main to its first tab and sets
        // sosActive.
        tab.findViewById(R.id.bound_setting).performClick();
        assertTrue(((RadioButton) main.tabGroup.getChildAt(0)).isChecked());
        assertTrue(main.sosActive);
    }

    @Test
    public void passwordChangeChecksOldAndConfirmationThenNextLoginUsesNewOne() {
        // The old-password check compares against this stored value.
        store.setPassword("123456");
        ChangePzwActivity change = Robolectric.buildActivity(ChangePzwActivity.class).setup().get();
        // The new and confirmation passwords differ, so the screen rejects them without a request:
        // the toast is read at once, with no wait, and the confirmation field is cleared.
        submitPasswords(change, "123456", "111111", "222222");
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) change.findViewById(R.id.change_edit3)).getText().toString());

        // A wrong old password is answered only by a toast, which is awaited because it may come
        // after a request.
        submitPasswords(change, "000000", "654321", "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submitPasswords(change, "123456", "654321", "654321");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store keeps the new password only after the change succeeds.
        assertEquals("654321", store.getPassword());

        // A fresh login with the new password reaching MainActivity shows that the server accepted
        // the change.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = TestSupport.waitForStart(TestSupport.submit(login, TEL, "654321"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTextAndReachesServer() {
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // Submitting with no text gives an immediate toast and sends nothing, which the count of
        // exactly one comment below confirms.
        suggest.findViewById(R.id.suggest_submit).performClick();
        assertEquals("请输入您的意见和建议", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.suggest_content)).setText("希望增加用药提醒");
        suggest.findViewById(R.id.suggest_submit).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The one stored comment must carry the text and the signed-in number.
        JsonArray comments = Backend.state().getAsJsonArray("comments");
        assertEquals(1, comments.size());
        assertEquals("希望增加用药提醒", comments.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(TEL, comments.get(0).getAsJsonObject().get("tel").getAsString());

        ((EditText) suggest.findViewById(R.id.suggest_content)).setText("字体再大一些");
        // Calls the reply handler directly with an empty body; it must show the failure toast and
        // leave the typed text in place for another try.
        new SuggestCallback(suggest).onSuccess("");   // an empty reply body
        assertEquals("提交失敗", ShadowToast.getTextOfLatestToast());
        assertEquals("字体再大一些", ((EditText) suggest.findViewById(R.id.suggest_content)).getText().toString());
    }

    @Test
    public void medicalHistoryWithoutDataSaysSo() {
        store.setToken("stale");   // the reply has a status but no data
        // Built directly with an OldItem parsed from JSON that has only uid and uname, as the list
        // screen would pass it.
        AcountDetailActivity detail = Robolectric.buildActivity(AcountDetailActivity.class, new Intent().putExtra("oldItem",
                new Gson().fromJson("{\"uid\":\"1001\",\"uname\":\"王秀英\"}", OldItem.class))).setup().get();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the clock by a second so delayed work after the toast has run before the screen
        // is checked to still show the elder's name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("王秀英", ((TextView) detail.findViewById(R.id.username_tv)).getText().toString());
    }

    @Test
    public void pickedPictureIsCroppedAndUploaded() {
        openTab();
        // Tapping the picture opens a chooser whose item 0 is the gallery pick, started for a
        // result.
        tab.findViewById(R.id.setting_picture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a content URI from the pick must start a crop request on that same URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.parse("content://media/1"), crop.getData());
        // The crop result carries the bitmap in the "data" extra; the upload ends in a success
        // toast and an updated imgurl on the Backend user.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(174, 210, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored path is built from the user's uid 2001 and a counter.
        assertEquals("upload/head/2001-1.jpg", user().get("imgurl").getAsString());
    }

    @Test
    public void cancelledCameraOrCropWithoutPictureUploadsNothing() {
        openTab();
        // Saved first so that both failure paths can be shown to leave the picture unchanged.
        String before = user().get("imgurl").getAsString();
        tab.findViewById(R.id.setting_picture).performClick();
        // Item 1 is the camera; a cancelled camera result must start no crop.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        tab.findViewById(R.id.setting_picture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // A crop result without the "data" extra must not lead to an upload.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        // Runs queued main-thread work so that any upload the result triggered would have begun
        // before the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, user().get("imgurl").getAsString());
    }

    private void openTab() {
        // Index 4 is the settings tab.
        main = TestSupport.openTab(4);
        tab = TestSupport.tab(main, 4);
    }

    /**
     * Clicks a row, asserts the started screen is of the given type and returns that screen built
     * from the recorded intent.
     */
    private <T extends Activity> T start(Class<T> type, int rowId) {
        tab.findViewById(rowId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fields are not cleared between calls, so each call overwrites all three in the order old,
     * new, confirmation before clicking submit.
     */
    private static void submitPasswords(ChangePzwActivity change, String old, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.change_edit1)).setText(old);
        ((EditText) change.findViewById(R.id.change_edit2)).setText(fresh);
        ((EditText) change.findViewById(R.id.change_edit3)).setText(confirm);
        change.findViewById(R.id.change_submit).performClick();
    }

    /**
     * Renders one adapter row with a throwaway ListView as parent and reads its TextView, so a row
     * can be checked without the list being laid out on screen.
     */
    private static String row(Adapter adapter, int position, int textId) {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        return ((TextView) adapter.getView(position, null, parent).findViewById(textId)).getText().toString();
    }

    /** The picture view holds a bitmap loaded at the tab's picture size, not the layout's placeholder. */
    private boolean picked(Drawable drawable) {
        // getDimension gives pixels as a float, so it is rounded before comparing it with the
        // integer bitmap width.
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getWidth()
                == Math.round(main.getResources().getDimension(R.dimen.setting_picture_width));
    }

    /**
     * Reads the first record of the users array, which these tests treat as the signed-in
     * account's record.
     */
    private static JsonObject user() {
        return Backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }
}
