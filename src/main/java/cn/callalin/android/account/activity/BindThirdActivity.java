package cn.callalin.android.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.utils.DimenUtils;

/**
 * Offered after a sign-in whose account asks for a third-party binding. Stand-in: no
 * third-party platform can be reached, so the screen shows the signed-in account and lets the
 * user go on; the binding is left for later.
 */
public class BindThirdActivity extends AccountBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定第三方账号");
        int pad = DimenUtils.dip2px(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        text.setText("已登录" + (user != null && user.getPhone() != null ? "：" + user.getPhone() : "")
                + "\n暂时无法连接第三方平台，可稍后再绑定。");
        root.addView(text);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    @Override
    public String getStatName() {
        return "绑定第三方账号";
    }
}
