package cn.callalin.calmetec.weizhang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.Register122ResponseModel;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.calmetec.weizhang.view.Login122Dialog;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import task.TaskCallback;
import task.TaskRunner;

/**
 * 重置122账号密码：输入新密码，经查询服务器代理提交
 * POST /api/open/122/reset-password.htm (carNo, cityCode, idCode, name, phone, password)；
 * 成功后发送本地广播 ACTION_RESET_PASSWORD（新密码）。
 */
public class PasswordForgetActivity extends Activity {

    public static final String ACTION_RESET_PASSWORD = "cn.callalin.calmetec.ACTION_RESET_PASSWORD";

    private EditText passwordEdit;
    private SubmitButton submitButton;

    public static void start(Context context, String carNo, String cityCode, String idCode, String name, String phone) {
        Intent intent = new Intent(context, PasswordForgetActivity.class);
        intent.putExtra("car_no", carNo);
        intent.putExtra("city_code", cityCode);
        intent.putExtra("id_code", idCode);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calmetec__activity_password_forget);
        passwordEdit = (EditText) findViewById(R.id.password_forget_new_password);
        submitButton = (SubmitButton) findViewById(R.id.password_forget_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String password = passwordEdit.getText().toString().trim();
        if (password.length() < 6) {
            Toast.makeText(this, "请输入至少6位新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent source = getIntent();
        submitButton.startLoading();
        TaskRunner.execute(new TaskCallback<Register122ResponseModel>() {
            @Override
            public Register122ResponseModel request() throws Exception {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("carNo", source.getStringExtra("car_no")));
                params.add(new BasicNameValuePair("cityCode", source.getStringExtra("city_code")));
                params.add(new BasicNameValuePair("idCode", source.getStringExtra("id_code")));
                params.add(new BasicNameValuePair("name", source.getStringExtra("name")));
                params.add(new BasicNameValuePair("phone", source.getStringExtra("phone")));
                params.add(new BasicNameValuePair("password", password));
                return new ResetApi().reset(params);
            }

            @Override
            public void onApiSuccess(Register122ResponseModel result) {
                if (result != null && result.isSucc()) {
                    Intent intent = new Intent(ACTION_RESET_PASSWORD);
                    intent.putExtra(Login122Dialog.RESET_PASSWORD_KEY, password);
                    LocalBroadcastManager.getInstance(PasswordForgetActivity.this).sendBroadcast(intent);
                    finish();
                } else {
                    Toast.makeText(PasswordForgetActivity.this,
                            result == null || TextUtils.isEmpty(result.getMessage()) ? "重置失败，请稍后再试" : result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                Toast.makeText(PasswordForgetActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApiFinished() {
                submitButton.stopLoading();
            }

            @Override
            protected boolean isCallbackAlive() {
                return !isFinishing();
            }
        });
    }

    private static final class ResetApi extends BaseApi {
        @Override
        protected String getApiHost() {
            return HostUtils.getQueryHost();
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        Register122ResponseModel reset(List<NameValuePair> params) throws Exception {
            return httpPost("/api/open/122/reset-password.htm", params).getData(Register122ResponseModel.class);
        }
    }
}
