package rank;

import android.widget.BaseAdapter;

import app.weizhang.adapter.KillerRankAdapter;

import cn.callalin.calmetec.entity.KillerRankEntity;
import cn.callalin.calmetec.entity.MyKillerRankEntity;
import cn.callalin.xiaomi.android.wz.activity.RankInfoActivity;

import java.util.List;
import java.util.Locale;

/**
 * 杀手榜: the cars of the city with the most violations. The user's own cars and the top three head the list; a tap opens the detail.
 */
public class ThirdRankFragment extends SecondRankFragment {

    @Override
    protected String board() {
        return "killer";
    }

    @Override
    protected Class<?> rowClass() {
        return KillerRankEntity.class;
    }

    @Override
    protected Class<?> mineClass() {
        return MyKillerRankEntity.class;
    }

    @Override
    protected int rankType(boolean mine) {
        return mine ? RankInfoActivity.RANK_TYPE_MY_KILLER : RankInfoActivity.RANK_TYPE_KILLER;
    }

    @Override
    protected String mineText(Object row) {
        MyKillerRankEntity mine = (MyKillerRankEntity) row;
        return String.format(Locale.getDefault(), "我的车 %s  第 %d 名  违章 %d 次", mine.getCarno(), mine.getRank(), mine.getWeizhangCount());
    }

    @Override
    protected String topText(int place, Object row) {
        KillerRankEntity top = (KillerRankEntity) row;
        return String.format(Locale.getDefault(), "第 %d 名  %s  违章 %d 次", place, top.getCarno(), top.getWeizhangCount());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected BaseAdapter adapter(List<?> rows) {
        return new KillerRankAdapter((List<KillerRankEntity>) rows);
    }
}
