package rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.weizhang.adapter.HeroRankAdapter;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.entity.HeroRankEntity;
import cn.callalin.calmetec.entity.MyHeroRankEntity;
import cn.callalin.xiaomi.android.wz.activity.RankInfoActivity;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车神榜: the cars of the city with the longest run without a violation. The user's own cars and the top three head the list; a tap opens the detail.
 */
public class SecondRankFragment extends Fragment {
    private ListView listView;
    private LinearLayout header;
    private String loadedCityCode;
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        header = new LinearLayout(inflater.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(header, null, false);
        listView.setAdapter(new HeroRankAdapter(new ArrayList<HeroRankEntity>()));
        if (loadedCityCode == null) {
            loadData(true);
        }
        return listView;
    }

    /**
     * Loads the ranking of the current city; without force only when another city is shown.
     */
    public void loadData(boolean force) {
        final String cityCode = CityConfig.getCityCode();
        if (loading || (!force && cityCode != null && cityCode.equals(loadedCityCode))) {
            return;
        }
        loading = true;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<HeroRankEntity> list = null;
                List<MyHeroRankEntity> mine = null;
                try {
                    ApiResponse response = new RankApi().ranking("hero", cityCode);
                    list = response.getDataArray("data.list", HeroRankEntity.class);
                    mine = response.getDataArray("data.mine", MyHeroRankEntity.class);
                } catch (Exception e) {
                    LogUtils.d("SecondRankFragment", e);
                }
                final List<HeroRankEntity> ranked = list;
                final List<MyHeroRankEntity> own = mine;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        show(cityCode, ranked, own);
                    }
                });
            }
        });
    }

    private void show(String cityCode, List<HeroRankEntity> ranked, List<MyHeroRankEntity> own) {
        if (listView == null || getContext() == null) {
            return;
        }
        header.removeAllViews();
        if (ranked == null) {
            header.addView(RankViews.row(getContext(), "排行加载失败，请稍后再试", false));
            return;
        }
        loadedCityCode = cityCode;
        if (own != null) {
            for (final MyHeroRankEntity mine : own) {
                View row = RankViews.row(getContext(), String.format(Locale.getDefault(), "我的车 %s  第 %d 名  连续 %d 天无违章", mine.getCarno(), mine.getRank(), mine.getDays()), true);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RankViews.openDetail(v.getContext(), RankInfoActivity.RANK_TYPE_MY_HERO, mine);
                    }
                });
                header.addView(row);
            }
        }
        for (int i = 0; i < ranked.size() && i < 3; i++) {
            final HeroRankEntity top = ranked.get(i);
            View row = RankViews.row(getContext(), String.format(Locale.getDefault(), "第 %d 名  %s  %d 天", i + 1, top.getCarno(), top.getDays()), false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankViews.openDetail(v.getContext(), RankInfoActivity.RANK_TYPE_HERO, top);
                }
            });
            header.addView(row);
        }
        final HeroRankAdapter adapter = new HeroRankAdapter(ranked.size() > 3 ? ranked.subList(3, ranked.size()) : new ArrayList<HeroRankEntity>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    RankViews.openDetail(view.getContext(), RankInfoActivity.RANK_TYPE_HERO, adapter.getHero(index));
                }
            }
        });
    }
}
