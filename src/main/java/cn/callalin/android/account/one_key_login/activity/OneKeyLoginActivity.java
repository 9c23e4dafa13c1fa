package cn.callalin.android.account.one_key_login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import account.onekeylogin.ChinaMobileLoginPresenter;
import account.onekeylogin.ChinaTelecomLoginPresenter;
import cn.callalin.android.account.activity.AccountBaseActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;

/**
 * One-key sign-in with the number the carrier offers: China Mobile's SDK path or China Telecom's.
 */
public class OneKeyLoginActivity extends AccountBaseActivity {

    private static final String EXTRA_MODEL = "__quick_login_model__";

    public static void launch(Context context, QuickLoginModel model) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickLoginModel model = (QuickLoginModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            finish();
            return;
        }
        QuickLoginView view = new QuickLoginView(this);
        setContentView(view);
        if (model.isFromMobileQuickLogin()) {
            new ChinaMobileLoginPresenter(view).bind(model);
        } else {
            new ChinaTelecomLoginPresenter(view).bind(model);
        }
    }

    @Override
    public String getStatName() {
        return "一键登录";
    }
}
