package rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import cn.callalin.xiaomi.android.wz.activity.RankInfoActivity;

import java.io.Serializable;

/**
 * Rows and navigation shared by the ranking pages.
 */
final class RankViews {
    private RankViews() {
    }

    static TextView row(Context context, CharSequence text, boolean highlight) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(highlight ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x21, 0x21, 0x21));
        view.setText(text);
        return view;
    }

    static void openDetail(Context context, int rankType, Serializable entity) {
        Intent intent = new Intent(context, RankInfoActivity.class);
        intent.putExtra(RankInfoActivity.EXTRA_RANK_TYPE, rankType);
        intent.putExtra(RankInfoActivity.EXTRA_RANK_ENTITY, entity);
        context.startActivity(intent);
    }
}
