/*
 * Builds the settings screen: after inflation it gives the menu buttons one shared click listener
 * and decides which optional rows are visible, then routes each tap to another screen, an update
 * check, a router URL, a share action or an encouragement prompt. Visibility is decided once per
 * inflation, partly from the push manager's current state.
 */
package cn.callalin.xiaomi.android.wz.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.update.UpdateChecker;
import cn.callalin.android.core.utils.EncourageUtils;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.AppRecommendSetting;
import cn.callalin.xiaomi.android.wz.activity.MessageRemindActivity;
import cn.callalin.xiaomi.android.wz.push.PushEntryActivity;

import base.BaseFragment;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected void onInflated(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.btn_message_tip).setOnClickListener(this);
        rootView.findViewById(R.id.btn_check_update).setOnClickListener(this);
        rootView.findViewById(R.id.btn_about).setOnClickListener(this);
        rootView.findViewById(R.id.btn_tuijian).setOnClickListener(this);
        rootView.findViewById(R.id.btn_chat).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share).setOnClickListener(this);
        rootView.findViewById(R.id.btn_encourage).setOnClickListener(this);
        rootView.findViewById(R.id.btn_push_test).setOnClickListener(this);

        // The push test entry is registered for clicks above but removed from layout here, so its
        // onClick branch is not reached from this screen as inflated.
        rootView.findViewById(R.id.btn_push_test).setVisibility(View.GONE);
        // The message reminder row is shown only when a push provider is ready or already running;
        // otherwise it is set to GONE and takes no space.
        boolean isPushSupport = PushManager.getInstance().isProviderReady()
                || PushManager.getInstance().isProviderRunning();
        rootView.findViewById(R.id.btn_message_tip).setVisibility(isPushSupport ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wz__fragment_setting;
    }

    /**
     * All buttons share this listener and are told apart by view id; an id with no matching branch
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        int btnId = v.getId();

        if (btnId == R.id.btn_left) {
            getActivity().finish();
        } else if (btnId == R.id.btn_check_update) {
            UpdateChecker.getInstance().checkUpdateWithDialog(getActivity());
        } else if (btnId == R.id.btn_message_tip) {
            startActivity(new Intent(getContext(), MessageRemindActivity.class));
        } else if (btnId == R.id.btn_about) {
            startActivity(new Intent(getContext(), AboutActivity.class));
        } else if (btnId == R.id.btn_tuijian) {
            startActivity(new Intent(getContext(), AppRecommendSetting.class));
        } else if (btnId == R.id.btn_chat) {
            // The chat entry navigates by URL through ActivityRouter instead of an explicit
            // Intent.
            ActivityRouter.navigate("http://mercury.nav.callalin.cn/message/clean");
        } else if (btnId == R.id.btn_share) {
            shareApp();
        } else if (btnId == R.id.btn_encourage) {
            encourageUser();
        } else if (btnId == R.id.btn_push_test) {
            PushEntryActivity.start(getActivity());
        }
    }

    private void shareApp() {
        // The share text is read through the host activity, so this needs the fragment to be
        // attached when the tap arrives.
        String text = getActivity().getString(R.string.weizhangchaxun);
        ShareManager.Params params = new ShareManager.Params(text);
        ShareManager.getInstance().share(params);
    }

    private void encourageUser() {
        EncourageUtils.encourage();
    }

    @Override
    public String getStatName() {
        return "设置";
    }

}
