/*
 * Shows the stored health messages for the signed-in phone number in a list, then attaches an
 * adapter that combines them with the nursed-people list returned by the server. onCreate must set
 * up the session before the DAO, because the DAO is keyed by the session's phone number. The DAO
 * must load the messages before the empty-state view and the click listener read them. The unread
 * count is shared state: MessageListCallback reads it to show the banner, and
 * MessageItemClickListener lowers it as items are opened.
 */
package com.altevel.ui.healthy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.adapter.HealthyMessageAdapter;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.db.dao.HealthyMessageDao;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class HealthyMessageListActivity extends BaseActivity{
    TextView newMessageCountView;
    ListView listView;
    protected HealthyMessageAdapter messageAdapter;
    RelativeLayout newMessageLayout;
    /**
     * Loaded once from the DAO, and the same list reference is handed to the click listener and to
     * the adapter built in MessageListCallback.
     */
    List<HealthyMessgeDbItem>  messages;
    private LinearLayout noMessageLayout;
    private HealthyMessageDao messageDao;
    private UserManager sessionManager;
    /**
     * Unseen count taken from the DAO; it is package-private because the listener and callback
     * classes in this package read and change it.
     */
    int unreadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_message_list);
        initUserManager();
        initMessageDbHelper();
        noMessageLayout = (LinearLayout) findViewById(R.id.no_message);
        // An empty list shows the placeholder layout; nothing in this class updates it afterwards.
        if (messages.size()>0){
            noMessageLayout.setVisibility(View.GONE);
        }else{
            noMessageLayout.setVisibility(View.VISIBLE);
        }
        setupWindow();
        setupActionBar();
        setupViews(messages);
        fetchNursedMen();
    }

    private void initMessageDbHelper() {
        String tel = sessionManager.getTel();
        messageDao = new HealthyMessageDao(this,tel);
        messages = messageDao.getAllMessages();

    }

    private void initUserManager() {
        UserManager.init(this);
        sessionManager = UserManager.getInstance();
    }




    private void setupViews(List<HealthyMessgeDbItem> messages) {
        // Set before the request is sent, so MessageListCallback can decide on the banner as soon
        // as the reply arrives.
        unreadCount = messageDao.countUnseen();
        titleView.setText("健康数据");
        newMessageLayout = (RelativeLayout) findViewById(R.id.new_message);
        newMessageCountView = (TextView) findViewById(R.id.new_message_count);
        // The count label stays hidden until MessageListCallback finds at least one unread
        // message.
        newMessageCountView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.message_lv);
        listView.setOnItemClickListener(new MessageItemClickListener(this,messages));
        fetchNursedMen();
    }

    /**
     * Posts the session token and phone number; the list has no adapter until MessageListCallback
     * runs on success or failure.
     */
    public void fetchNursedMen() {
        String token = sessionManager.getToken();
        String tel = sessionManager.getTel();
        OkHttpUtils.post()
            .url("https://admin.carewatch.example/user_controller/get_nursed_men")
            .addParams("token", token)
            .addParams("tel", tel)
            .build()
            .execute(new MessageListCallback(this));
    }



}
