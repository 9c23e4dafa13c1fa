/*
 * Shows the community entry bar with a member count label, a new-topic red dot and an arrow. It
 * registers as a red dot listener in onCreate. On each resume it asks RedDotManager to check the
 * new-topic dot for the current app and reloads the count through a LoadDataTask run by
 * CallalinConfig.execute. On first display loadData runs twice, once from onViewCreated and once
 * from onResume.
 */
package cn.callalin.android.saturn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.SaturnContext.App;
import cn.callalin.android.saturn.api.data.TotalCountInfoJsonData;
import cn.callalin.android.saturn.helper.CountFormatter;
import cn.callalin.android.saturn.manager.RedDot;
import cn.callalin.android.saturn.manager.RedDotManager;
import cn.callalin.android.saturn.manager.RedDotType;

/***
 * 社区入口栏，显示参与讨论的用户数以及新帖红点
 */
public class SaturnEntryBarFragment extends BaseFragment implements RedDotManager.RedDotListener {

    /**
     * Set in onCreateView and null until then, which onReceiveRedDot checks for.
     */
    private ViewGroup root;
    private View redDot;
    private View arrow;
    private boolean arrowExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so red dots can arrive while root and
        // redDot are still null.
        RedDotManager.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        App currentApp = SaturnContext.getApp();
        // Apps other than JIA_KAO and WEI_ZHANG check no red dot but still reload the count.
        if (currentApp == App.JIA_KAO) {
            // 拉取驾考的新帖红点
            RedDotManager.check(RedDotType.JIAKAO_NEW_TOPIC);
        } else if (currentApp == SaturnContext.App.WEI_ZHANG) {
            // 拉取违章的新帖红点
            RedDotManager.check(RedDotType.WEIZHANG_NEW_TOPIC);
        }

        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.saturn__fragment_entry_bar, null);
        root.setClickable(true);
        // 入口栏点击监听器
        EntryBarClickListener clickListener = new EntryBarClickListener(this);
        root.setOnClickListener(clickListener);
        // Setting a click listener makes these children consume their own taps, so they share the
        // bar's listener and every tap on the bar behaves the same.
        root.findViewById(R.id.label_point_container).setOnClickListener(clickListener);
        root.findViewById(R.id.label_icon).setOnClickListener(clickListener);
        root.findViewById(R.id.red_point).setOnClickListener(clickListener);
        arrow = root.findViewById(R.id.arrow);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        redDot = view.findViewById(R.id.red_point);
        loadData();
        updateArrow();
    }

    public void loadData() {
        CallalinConfig.execute(new LoadDataTask(this));
    }

    /***
     * 隐藏用户数
     */
    final void hideUserCount() {
        TextView userCount = (TextView) root.findViewById(R.id.user_count);
        // INVISIBLE keeps the label's space, so the bar layout does not shift when the count
        // hides.
        userCount.setVisibility(View.INVISIBLE);
    }

    /***
     * 显示用户数
     */
    final void showUserCount(TotalCountInfoJsonData countEntity) {
        // A null entity leaves the label as it was.
        if (countEntity != null) {
            TextView userCount = (TextView) root.findViewById(R.id.user_count);
            userCount.setVisibility(View.VISIBLE);
            userCount.setText(CountFormatter.format(countEntity.getMemberCount()) + "人参与讨论");
        }
    }

    @Override
    public String getStatName() {
        return "社区入口";
    }

    @Override
    public void onReceiveRedDot(RedDot redDot) {
        if (redDot != null && root != null && this.redDot != null) {
            // Example: a WEIZHANG_NEW_TOPIC dot received while the app is JIA_KAO is ignored, and
            // the dot view keeps its current state.
            boolean showCount = (redDot.getType() == RedDotType.JIAKAO_NEW_TOPIC
                    && SaturnContext.getApp() == App.JIA_KAO)
                    || (redDot.getType() == RedDotType.WEIZHANG_NEW_TOPIC
                    && SaturnContext.getApp() == App.WEI_ZHANG);
            if (showCount) {
                // A count of 0 or less hides the dot and removes its space.
                if (redDot.getCount() > 0) {
                    this.redDot.setVisibility(View.VISIBLE);
                } else {
                    this.redDot.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateArrow() {
        if (arrow != null) {
            // arrowExpanded starts false, so the arrow stays hidden unless the flag is true when
            // this runs.
            arrow.setVisibility(arrowExpanded ? View.VISIBLE : View.GONE);
        }
    }
}
