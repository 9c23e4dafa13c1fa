/*
 * Builds a grid of licence-plate prefix cells from CarNumberPrefixes.getAll() and returns the
 * tapped prefix to the caller. onCreate splits the list into rows of perRow items and gives each
 * row a style: top, bottom or plain. createPrefixRow turns the row style and each cell's position
 * into a background style for createPrefixCell. Each real cell stores its prefix as its view tag.
 * onClick reads that tag, puts it under "__car_number_prefix__" with RESULT_OK, and finishes.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.util.CarNumberPrefixes;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.weizhang.model.PrefixItem;

import java.util.ArrayList;
import java.util.List;

public class SelectCarNumerPrefix extends Activity implements View.OnClickListener {
    /**
     * Sets the row count in onCreate and the cell and divider count in createPrefixRow, so
     * changing it reshapes the whole grid.
     */
    private int perRow = 3;

    private View createPrefixCell(int style, PrefixItem item) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // A null item is a padding cell in a short last row: it gets no listener or tag, and blank
        // text so it still takes up space.
        if (item != null) {
            ll.setClickable(true);
            ll.setFocusable(true);
            // onClick reads the prefix back from this tag, so the tag must stay the prefix string.
            ll.setTag(item.prefix);
            ll.setOnClickListener(this);
        } else {
            item = new PrefixItem(" ", " ");
        }
        ll.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv1 = new TextView(this);
        tv1.setText(item.prefix);
        // The dip value is converted to pixels first, so the size is given in COMPLEX_UNIT_PX
        // rather than as dips.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dipToPx(18));
        tv1.setTextColor(0xFF485C7A);

        TextView tv2 = new TextView(this);
        tv2.setText(item.name);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dipToPx(14));
        tv2.setTextColor(0xFF89878B);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = NetUtils.dipToPx(15);

        ll.addView(tv1, lp);

        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = NetUtils.dipToPx(12);
        ll.addView(tv2, lp);

        // Style 0, or any value outside 1 to 4, keeps the plain background; styles 1 to 4 select
        // the corner variants.
        int bg = R.drawable.bg_select_province;
        switch (style) {
            case 1:
                bg = R.drawable.bg_select_province_a;
                break;
            case 2:
                bg = R.drawable.bg_select_province_b;
                break;
            case 3:
                bg = R.drawable.bg_select_province_c;
                break;
            case 4:
                bg = R.drawable.bg_select_province_d;
                break;
            default:
        }

        ll.setBackgroundResource(bg);

        return ll;
    }

    private View createPrefixRow(int style, List<PrefixItem> items) {

        LinearLayout ret = new LinearLayout(this);
        ret.setGravity(Gravity.CENTER_VERTICAL);
        ret.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < perRow; ++i) {
            View ve;

            PrefixItem item = null;
            // Slots past the end of a short row get a null item, which becomes a padding cell.
            if (i < items.size()) {
                item = items.get(i);
            }

            // styles
            if (i == 0) {
                switch (style) {
                    case 1:
                        ve = createPrefixCell(1, item);
                        break;
                    case 2:
                        ve = createPrefixCell(3, item);
                        break;
                    default:
                        ve = createPrefixCell(0, item);
                }
            } else if (i == perRow - 1) {
                switch (style) {
                    case 1:
                        ve = createPrefixCell(2, item);
                        break;
                    case 2:
                        ve = createPrefixCell(4, item);
                        break;
                    default:
                        ve = createPrefixCell(0, item);
                }
            } else {
                ve = createPrefixCell(0, item);
            }

            // dividers. there are (perRow-1) dividers
            if (i > 0) {
                View v = new View(this);
                v.setBackgroundColor(0xFFB1C2C9);
                ret.addView(v, new LinearLayout.LayoutParams(NetUtils.dipToPx(1), LinearLayout.LayoutParams.MATCH_PARENT));
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Every cell has the same weight and MATCH_PARENT width, so the row width left after
            // the fixed dividers is split evenly among the cells.
            lp.weight = 3;

            ret.addView(ve, lp);
        }

        return ret;
    }

    private List<PrefixItem> prefixes;

    @Override
    public void onClick(View v) {
        // Only real cells have this listener, so the tag is always a prefix here.
        String result = String.valueOf(v.getTag());
        Intent i = new Intent();
        i.putExtra("__car_number_prefix__", result);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_provice);


        prefixes = CarNumberPrefixes.getAll();

        LinearLayout ll = (LinearLayout) this.findViewById(R.id.panel_center);

        // Rounds the row count up: 31 prefixes with perRow 3 give 10 full rows plus 1, so 11 rows.
        // An empty list gives 0 rows and no grid.
        int rows = prefixes.size() % perRow == 0 ? prefixes.size() / perRow : prefixes.size() / perRow + 1;

        int idx = 0;
        for (int i = 0; i < rows; ++i) {
            List<PrefixItem> items = new ArrayList<PrefixItem>();

            // The first row gets style 1 and the last row style 2. A single row counts as both, so
            // it is forced back to 0 just below.
            int rowStyle = i == 0 ? 1 : 0;
            if (i == rows - 1) {
                rowStyle = 2;
            }

            rowStyle = rows == 1 ? 0 : rowStyle;

            for (int p = 0; p < perRow; ++p) {
                // Takes up to perRow items and stops once idx reaches the list size; with 31
                // prefixes the last row holds only index 30.
                items.add(prefixes.get(idx++));
                if (idx > prefixes.size() - 1) {
                    break;
                }
            }



            // Each row is 43dp tall, and a 1dp horizontal divider follows every row except the
            // last.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NetUtils.dipToPx(43));
            ll.addView(createPrefixRow(rowStyle, items), lp);

            if (i < rows - 1) {
                View v = new View(this);
                v.setBackgroundColor(0xFFB1C2C9);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NetUtils.dipToPx(1));
                ll.addView(v, lp);
            }
        }

        Button backButton = (Button) this.findViewById(R.id.top_back);
        backButton.setOnClickListener(new CarPrefixBackListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
