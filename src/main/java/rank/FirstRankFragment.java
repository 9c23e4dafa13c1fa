package rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.entity.CityRankEntity;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import java.util.Locale;

/**
 * 城市排行: how the current city ranks, with its cars, violations, fines and points.
 */
public class FirstRankFragment extends Fragment {
    private LinearLayout content;
    private String loadedCityCode;
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        content.addView(RankViews.row(inflater.getContext(), "加载中…", false));
        loadData();
        return scrollView;
    }

    /**
     * Loads the ranking of the current city unless it is already shown.
     */
    public void loadData() {
        final String cityCode = CityConfig.getCityCode();
        if (loading || (cityCode != null && cityCode.equals(loadedCityCode))) {
            return;
        }
        loading = true;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                CityRankEntity entity = null;
                try {
                    entity = new RankApi().cityRank(cityCode);
                } catch (Exception e) {
                    LogUtils.d("FirstRankFragment", e);
                }
                final CityRankEntity result = entity;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        show(cityCode, result);
                    }
                });
            }
        });
    }

    private void show(String cityCode, CityRankEntity entity) {
        if (content == null || getContext() == null) {
            return;
        }
        content.removeAllViews();
        if (entity == null) {
            content.addView(RankViews.row(getContext(), "排行加载失败，请稍后再试", false));
            return;
        }
        loadedCityCode = cityCode;
        content.addView(RankViews.row(getContext(), String.format(Locale.getDefault(), "%s  第 %d 名",
                entity.getCityName(), entity.getRank()), true));
        content.addView(RankViews.row(getContext(), "车辆数：" + entity.getVehicleCount(), false));
        content.addView(RankViews.row(getContext(), "违章数：" + entity.getWeizhangCount(), false));
        content.addView(RankViews.row(getContext(), "罚款总额：" + entity.getFine() + " 元", false));
        content.addView(RankViews.row(getContext(), "扣分总数：" + entity.getScore() + " 分", false));
        content.addView(RankViews.row(getContext(), "危险指数：" + entity.getDanger(), false));
        if (entity.getAddress() != null) {
            content.addView(RankViews.row(getContext(), "违章高发地：" + entity.getAddress(), false));
        }
    }
}
