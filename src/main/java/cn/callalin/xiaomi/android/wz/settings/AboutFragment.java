/*
 * Renders the about page from its layout, shows the app's version name and routes taps on three
 * views: the business row opens a cooperation activity, the user row opens the agreement page in a
 * web activity, and the logo hands off to a shared click handler.
 */
package cn.callalin.xiaomi.android.wz.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.LogoClickUtils;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.BusinessCooperationActivity;
import cn.callalin.xiaomi.android.wz.activity.FAQActivity;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;

import java.util.Locale;

import base.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected void onInflated(View rootView, Bundle savedInstanceState) {
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);

        rootView.findViewById(R.id.rl_business).setOnClickListener(this);
        rootView.findViewById(R.id.rl_user).setOnClickListener(this);
        rootView.findViewById(R.id.iv_logo).setOnClickListener(this);

        // The version text is set once per inflation from WzUtils, formatted with the device's
        // default locale.
        tvVersion.setText(String.format(Locale.getDefault(), "版本：%s", WzUtils.getVersionName(getContext())));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wz__fragment_about;
    }

    /**
     * Dispatches on the clicked view's id; any id other than the three registered ones falls
     * through and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_business) {
            openBusinessCooperation();
        } else if (id == R.id.rl_user) {
            openUserAgreement();
        } else if (id == R.id.iv_logo) {
            openLogo();
        }
    }

    private void openLogo() {
        LogoClickUtils.handleClick(getActivity());
    }

    private void openUserAgreement() {
        // The page is described by an HtmlExtra carrying a fixed URL and title, and
        // HTML5Activity.launch starts it from this fragment's context.
        HtmlExtra extra = new HtmlExtra.Builder()
                .setUrl("http://share.example/agreement-policy/fuwu-xieyi.html").setTitle("用户协议").build();
        HTML5Activity.launch(getContext(), extra);
    }

    private void openFaq() {
        startActivity(new Intent(getActivity(), FAQActivity.class));
    }

    private void openBusinessCooperation() {
        startActivity(new Intent(getActivity(), BusinessCooperationActivity.class));
    }

    @Override
    public String getStatName() {
        return "关于";
    }
}
