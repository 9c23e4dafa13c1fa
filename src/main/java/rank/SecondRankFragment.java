package rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车神榜: the cars of the city with the longest run without a violation. The user's own cars and the top three head the list; a tap opens the detail.
 * The other car board (ThirdRankFragment, 杀手榜) is this page with its own board, rows and detail types.
 */
public class SecondRankFragment extends Fragment {
    private ListView listView;
    private LinearLayout header;
    private String loadedCityCode;
    private boolean loading;

    /** The board the server ranks. */
    protected String board() {
        return "hero";
    }

    protected Class<?> rowClass() {
        return HeroRankEntity.class;
    }

    protected Class<?> mineClass() {
        return MyHeroRankEntity.class;
    }

    /** The RankInfoActivity type of a row: the user's own car or a ranked one. */
    protected int rankType(boolean mine) {
        return mine ? RankInfoActivity.RANK_TYPE_MY_HERO : RankInfoActivity.RANK_TYPE_HERO;
    }

    protected String mineText(Object row) {
        MyHeroRankEntity mine = (MyHeroRankEntity) row;
        return String.format(Locale.getDefault(), "我的车 %s  第 %d 名  连续 %d 天无违章", mine.getCarno(), mine.getRank(), mine.getDays());
    }

    protected String topText(int place, Object row) {
        HeroRankEntity top = (HeroRankEntity) row;
        return String.format(Locale.getDefault(), "第 %d 名  %s  %d 天", place, top.getCarno(), top.getDays());
    }

    @SuppressWarnings("unchecked")
    protected BaseAdapter adapter(List<?> rows) {
        return new HeroRankAdapter((List<HeroRankEntity>) rows);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        header = new LinearLayout(inflater.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter(new ArrayList<Object>()));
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
                List<?> list = null;
                List<?> mine = null;
                try {
                    ApiResponse response = new RankApi().ranking(board(), cityCode);
                    list = response.getDataArray("data.list", rowClass());
                    mine = response.getDataArray("data.mine", mineClass());
                } catch (Exception e) {
                    LogUtils.d(getClass().getSimpleName(), e);
                }
                final List<?> ranked = list;
                final List<?> own = mine;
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

    private void show(String cityCode, List<?> ranked, List<?> own) {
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
            for (final Object mine : own) {
                View row = RankViews.row(getContext(), mineText(mine), true);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RankViews.openDetail(v.getContext(), rankType(true), (Serializable) mine);
                    }
                });
                header.addView(row);
            }
        }
        for (int i = 0; i < ranked.size() && i < 3; i++) {
            final Object top = ranked.get(i);
            View row = RankViews.row(getContext(), topText(i + 1, top), false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankViews.openDetail(v.getContext(), rankType(false), (Serializable) top);
                }
            });
            header.addView(row);
        }
        final BaseAdapter adapter = adapter(ranked.size() > 3 ? ranked.subList(3, ranked.size()) : new ArrayList<Object>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    RankViews.openDetail(view.getContext(), rankType(false), (Serializable) adapter.getItem(index));
                }
            }
        });
    }
}
