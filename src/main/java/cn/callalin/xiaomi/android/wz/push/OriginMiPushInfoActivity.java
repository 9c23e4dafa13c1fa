/*
 * Shows the topics, aliases and user accounts that the MiPush client reports for this app, each
 * list written as a JSON array string into its own text view. The lists are read once, when the
 * screen is created, and the back control closes the screen.
 */
package cn.callalin.xiaomi.android.wz.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.xiaomi.android.wz.R;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米原生Push 后台Tag信息数据
 */
public class OriginMiPushInfoActivity extends CallalinActivity implements View.OnClickListener {

    private static final String TAG = "OriginMiPushInfoActivity";
    private TextView tagText;
    private TextView aliasText;
    private TextView accountText;

    /**
     * Launches this screen with an explicit intent and no extras, so the screen needs no state
     * from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OriginMiPushInfoActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into the text views that initView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.wz__activity_push_mi);
        findViewById(R.id.ticket_order_result_back).setOnClickListener(this);
        tagText = (TextView) findViewById(R.id.view_mi_push_tag);
        aliasText = (TextView) findViewById(R.id.view_mi_push_alias);
        accountText = (TextView) findViewById(R.id.view_mi_push_account);
    }

    /**
     * Each list is read only here, so changes made while the screen is open are not shown until it
     * is opened again.
     */
    private void initData() {
        List<String> tags = MiPushClient.getAllTopic(this);
        tagText.setText(JSON.toJSONString(tags));
        List<String> aliases = MiPushClient.getAllAlias(this);
        aliasText.setText(JSON.toJSONString(aliases));
        List<String> userAccounts = MiPushClient.getAllUserAccount(this);
        accountText.setText(JSON.toJSONString(userAccounts));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ticket_order_result_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getStatName() {
        // Reports the same statistics name as the other push screens.
        return "PushEntry";
    }
}
