/*
 * Shows car-insurance guide entries in an expandable list, with two radio tabs switching between
 * an insurance list and a question list. Both lists are parsed once in `onCreate` from asset text
 * files by `parseItems`. The shared adapter gets whichever list is active. `onCheckedChanged`
 * recolors the tab, swaps the adapter's data and collapses every group.
 */
package cn.callalin.android.common.chexianzhinan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import cn.callalin.android.common.chexianzhinan.adapter.ZhiNanAdapter;
import cn.callalin.android.common.chexianzhinan.model.ZhiNanEntry;
import cn.callalin.android.common.res.ColorIds;
import cn.callalin.android.common.res.LayoutIds;
import cn.callalin.android.common.res.ViewIds;
import cn.callalin.android.common.util.AssetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 车险指南
 *
 */
public class ZhiNanDetail extends Activity implements CompoundButton.OnCheckedChangeListener {
	private ZhiNanAdapter adapter;
	private List insuranceItems;
	private List questionItems;
	ExpandableListView expandableList;
	int selectedGroup = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.zhinan_detail);
		// The default of 1 selects the insurance list; any other value opens on the questions.
		int index = getIntent().getIntExtra("____index____", 1);
		adapter = new ZhiNanAdapter(this);
		insuranceItems = parseItems("chexianzhinan/insures.txt");
		questionItems = parseItems("chexianzhinan/questions.txt");
		RadioButton btn_1 = (RadioButton) findViewById(ViewIds.radio_insures);
		RadioButton btn_2 = (RadioButton) findViewById(ViewIds.radio_questions);
		// The listeners are attached before `setChecked`, so the initial check goes through
		// `onCheckedChanged` and gets the checked text color.
		btn_1.setOnCheckedChangeListener(this);
		btn_2.setOnCheckedChangeListener(this);
		expandableList = (ExpandableListView) findViewById(ViewIds.expandable_list);

		if (index == 1) {
			adapter.setItems(insuranceItems);
			expandableList.setAdapter(adapter);
			btn_1.setChecked(true);
		} else {
			adapter.setItems(questionItems);
			expandableList.setAdapter(adapter);
			btn_2.setChecked(true);
		}
		expandableList
				.setOnGroupExpandListener(new GroupExpandListener(this));
		expandableList
				.setOnGroupCollapseListener(new GroupCollapseListener(this));
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		findViewById(ViewIds.btn_action).setOnClickListener(
				new ButtonClickListener(this));
	}

	/**
	 * Parses an asset text file: "-" lines start an entry with colon-separated fields,
	 * "[...]" lines carry a title, other lines form the entry's content.
	 */
	public static List parseItems(String fileName) {
		List list = new ArrayList();
		try {
			ZhiNanEntry bean = null;
			StringBuilder content = null;
			// A "[" line right after a "-" line adds its title to that same entry; after content
			// lines, a "[" line closes the entry and starts a new one.
			boolean isNeedAdd = true;
			for (Iterator iterator = AssetUtils.readLines(null, fileName).iterator(); iterator.hasNext();) {
				String item = (String) iterator.next();
				if (item.startsWith("-")) {
					isNeedAdd = false;
					if (null == bean) {
						bean = new ZhiNanEntry();
					} else {
						bean.setContent(content.toString().trim());
						list.add(bean);
						bean = new ZhiNanEntry();
						content = null;
					}
					// Removes every hyphen, not only the leading one, before splitting on colons:
					// "-a:b" gives fields a and b.
					bean.setFields(item.replace("-", "").trim().split(":"));
					continue;
				}

				if (item.startsWith("[")) {
					if (null == bean) {
						bean = new ZhiNanEntry();
					} else {
						// Trace for "-a:b", "[T]", "x", "-c:d", "z": the first entry gets fields
						// a,b, title T and content "x", and the second gets fields c,d and content
						// "z".
						if (isNeedAdd) {
							bean.setContent(content.toString().trim());
							list.add(bean);
							bean = new ZhiNanEntry();
							content = null;
						}
						isNeedAdd = true;
					}
					// Drops the first and last characters, assuming the line ends with "]".
					bean.setTitle(item.substring(1, item.length() - 1));
					continue;
				}

				if (null == content) {
					content = new StringBuilder();
				}
				content.append(item).append("\n");
				isNeedAdd = true;
			}
			// Closes the last entry. An empty file leaves `bean` null, and an entry closed with no
			// content lines leaves `content` null; the catch then ends parsing and returns the
			// entries added so far.
			bean.setContent(content.toString().trim());
			list.add(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(ColorIds.tab_text_checked));
			// Any checked button other than the insurance tab shows the question list.
			if (buttonView.getId() == ViewIds.radio_insures) {
				adapter.setItems(insuranceItems);
				adapter.notifyDataSetChanged();
			} else {
				adapter.setItems(questionItems);
				adapter.notifyDataSetChanged();
			}

			// Collapses groups by position, so expansion state from the previous list does not
			// carry over to the new one.
			int count = adapter.getGroupCount();
			for (int j = 0; j < count; j++) {
				expandableList.collapseGroup(j);
			}
		} else {
			buttonView.setTextColor(getResources().getColor(
					android.R.color.white));
		}
	}
}
