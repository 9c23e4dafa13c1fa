/*
 * Lets the user pick a one-character plate prefix from lists grouped under Latin letters, and
 * hands the choice back to whoever opened the screen. The side bar moves the list to the section
 * of the letter being touched. The adapter is fed by buildPrefixGroups. Tapping a prefix sets the
 * activity result, sends the same intent as a local broadcast, and closes the screen.
 */
package cn.callalin.calmetec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.CityGroup;
import cn.callalin.calmetec.utils.ViewUtils;
import cn.callalin.calmetec.views.SideBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.CityPrefixAdapter;

public class SelectCityPrefixActivity extends CallalinAdActivity {

    public static final String PREFIX_EXTRA = "prefix";

    private ListView listView;
    private CityPrefixAdapter adapter;
    private SideBar sideBar;
    private TextView letterOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calmetec__activity_select_city_prefix);
        listView = (ListView) ViewUtils.findView(this, R.id.list_view);
        letterOverlay = (TextView) ViewUtils.findView(this, R.id.dialog);
        sideBar = (SideBar) ViewUtils.findView(this, R.id.sidebar);
        sideBar.setTextView(letterOverlay);
        // The listener reads adapter, which is only assigned further down. Touches can only arrive
        // after onCreate returns, so by then adapter is set.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int pos = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means the adapter has no section for that letter, for example a
                // letter with no group such as A. In that case the list stays where it is.
                if (pos != -1) {
                    listView.setSelection(pos);
                }
            }
        });

        adapter = new CityPrefixAdapter(buildPrefixGroups());
        adapter.setOnPrefixSelectedListener(new CityPrefixAdapter.OnPrefixSelectedListener() {

            @Override
            public void onPrefixSelected(String prefix) {
                // One intent serves two receivers. A caller using startActivityForResult gets it
                // through setResult, and receivers registered for this action get it by broadcast.
                // Both read the prefix under PREFIX_EXTRA.
                Intent intent = new Intent("cn.callalin.calmetec.addcar.ACTION_CITY_PREFIX");
                intent.putExtra(PREFIX_EXTRA, prefix);
                setResult(RESULT_OK, intent);
                LocalBroadcastManager.getInstance(SelectCityPrefixActivity.this).sendBroadcast(intent);
                finish();
            }

        });
        listView.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * LinkedHashMap keeps insertion order, so the groups come out in the order C, E, G, H, J, L,
     * M, N, Q, S, W, X, Y, Z. Letters not listed get no group, and the side bar finds no position
     * for them. Each entry becomes one CityGroup built from the letter and its characters.
     */
    public List<CityGroup> buildPrefixGroups() {
        Map<String, String[]> cityGroupMap = new LinkedHashMap<>();
        cityGroupMap.put("C", new String[]{"川"});
        cityGroupMap.put("E", new String[]{"鄂"});
        cityGroupMap.put("G", new String[]{"桂", "赣", "贵", "甘"});
        cityGroupMap.put("H", new String[]{"黑", "沪"});
        cityGroupMap.put("J", new String[]{"京", "津", "冀", "晋", "吉"});
        cityGroupMap.put("L", new String[]{"辽", "鲁"});
        cityGroupMap.put("M", new String[]{"蒙", "闽"});
        cityGroupMap.put("N", new String[]{"宁"});
        cityGroupMap.put("Q", new String[]{"琼", "青"});
        cityGroupMap.put("S", new String[]{"陕", "苏"});
        cityGroupMap.put("W", new String[]{"皖"});
        cityGroupMap.put("X", new String[]{"湘", "新"});
        cityGroupMap.put("Y", new String[]{"豫", "粤", "渝", "云"});
        cityGroupMap.put("Z", new String[]{"浙", "藏"});
        List<CityGroup> groups = new ArrayList<>();
        for (Map.Entry<String, String[]> cityGroupEntry : cityGroupMap.entrySet()) {
            String prefix = cityGroupEntry.getKey();
            String[] cities = cityGroupEntry.getValue();
            groups.add(new CityGroup(prefix, cities));
        }
        return groups;
    }

    @Override
    public String getStatName() {
        return "选择车牌前缀";
    }
}
