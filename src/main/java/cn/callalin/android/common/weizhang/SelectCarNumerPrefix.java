/*
 * Shows the car-number prefixes from WeizhangHelper as a three-column grid and returns the one the
 * user taps. onCreate splits the list into rows, createRowView fills each row with cells and pads
 * a short row with blank ones, and createCellView builds each cell and picks a corner background
 * from the row position and column. A tapped cell's tag holds its prefix, which onClick returns in
 * the result Intent under "__car_number_prefix__" with RESULT_OK before finishing.
 */
package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.resource.DrawableIds;
import cn.callalin.android.common.resource.LayoutIds;
import cn.callalin.android.common.resource.ViewIds;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.PrefixItem;

import java.util.ArrayList;
import java.util.List;

public class SelectCarNumerPrefix extends Activity implements View.OnClickListener {
	/**
	 * Raw list of PrefixItem objects, set once in onCreate and read by index while rows are built.
	 */
	private List prefixList;
	
	/**
	 * Cells per row; both the row count and the choice of first and last column for corner
	 * backgrounds depend on it.
	 */
	private int columnCount = 3;
	
	/**
	 * Position picks the background: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, and
	 * any other value the plain cell.
	 */
	private View createCellView(int position, PrefixItem p) {
		LinearLayout cell = new LinearLayout(this);
		cell.setOrientation(LinearLayout.HORIZONTAL);
		
		// Only real items get a tag and a click listener; a null item becomes a blank filler that
		// shows spaces and cannot be clicked, so onClick never receives a filler.
		if (p != null) {
			cell.setClickable(true);
			cell.setFocusable(true);
			cell.setTag(p.prefix);
			cell.setOnClickListener(this);
		} else {
			p = new PrefixItem(" ", " ");
		}

		cell.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView province = new TextView(this);
		province.setText(p.prefix);
		province.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dipToPx(18));
		province.setTextColor(0xff485c7a);
		
		TextView prefix = new TextView(this);
		prefix.setText(p.description);
		prefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dipToPx(14));
		prefix.setTextColor(0xff89878b);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = NetUtils.dipToPx(15);
		cell.addView(province, lp);
		
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = NetUtils.dipToPx(12);
		cell.addView(prefix, lp);
		
		int resId = DrawableIds.cellNormal;
		switch (position) {
			case 1 : resId = DrawableIds.cellTopLeft; break;
			case 2 : resId = DrawableIds.cellTopRight; break;
			case 3 : resId = DrawableIds.cellBottomLeft; break;
			case 4 : resId = DrawableIds.cellBottomRight; break;
		}
		cell.setBackgroundResource(resId);

		return cell;
	}
	
	/**
	 * 创建row
	 * @param position 行号, 0=middle row, 1=first row, 2=last row
	 */
	private View createRowView(int position, List ps) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		// Always builds columnCount cells even when ps is shorter, so a short last row is padded
		// with fillers and stays aligned with the rows above.
		for (int i=0; i<columnCount; i++) {
			PrefixItem p = null;
			if (i < ps.size()) {
				p = (PrefixItem) ps.get(i);
			}
			
			View cell = null;
			// Only the outer columns of the first (1) and last (2) rows get corner backgrounds;
			// inner columns and middle rows use 0.
			if (i == 0) {
				switch (position) {
					case 1 : cell = createCellView(1, p); break;
					case 2 : cell = createCellView(3, p); break;
					default : cell = createCellView(0, p); break;
				}
			} else if (i == columnCount - 1) {
				switch (position) {
					case 1 : cell = createCellView(2, p); break;
					case 2 : cell = createCellView(4, p); break;
					default : cell = createCellView(0, p); break;
				}
			} else {
				cell = createCellView(0, p);
			}
			
			// A 1dp vertical divider goes before every cell except the first.
			if (i > 0) {
				View line = new View(this);
				line.setBackgroundColor(0xffb1c2c9);
				row.addView(line, new LinearLayout.LayoutParams(NetUtils.dipToPx(1), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Every cell gets the same weight, so the cells share the row width evenly.
			lp.weight = 3;
			row.addView(cell, lp);
		}
		
		return row;
	}

	@Override
	public void onClick(View v) {
		String prefix = String.valueOf(v.getTag());
		Intent i = new Intent();
		i.putExtra("__car_number_prefix__", prefix);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.selectCarNumberPrefix);
		
		prefixList = WeizhangHelper.getCarNumberPrefixes();
		
		LinearLayout pnList = (LinearLayout) findViewById(ViewIds.prefixListLayout);
		
		// Ceiling division: for 10 prefixes, 10 % 3 is 1, so rowCount is 10 / 3 + 1 = 4 and the
		// last row holds one item. An empty list gives zero rows.
		int rowCount = (prefixList.size() % columnCount == 0 ? prefixList.size() / columnCount : (prefixList.size() / columnCount + 1));
		
		int cnt = 0;
		for (int i=0; i<rowCount; i++) {
			List ps = new ArrayList();
			
			// Row 0 becomes 1 (first) and the last row 2. With a single row both would apply, so
			// it falls back to 0 and gets no corners.
			int position = 0;
			if (i == 0) {
				position = 1;
			}
			
			if (i == rowCount - 1) {
				position = 2;
			}

			if (rowCount == 1) {
				position = 0;
			}
			
			// cnt runs across all rows; the break stops once every prefix has been taken, leaving
			// ps shorter on the last row.
			for (int j=0; j<columnCount; j++) {
				ps.add((PrefixItem) prefixList.get(cnt));
				cnt++;
				if (cnt > prefixList.size() - 1) {
					break;
				}
			}
			pnList.addView(createRowView(position, ps), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NetUtils.dipToPx(43)));
			
			// Horizontal dividers go between rows, never after the last one.
			if (i < rowCount - 1) {
				View line = new View(this);
				line.setBackgroundColor(0xffb1c2c9);
				pnList.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NetUtils.dipToPx(1)));
			}
		}
		
		Button cancelBtn = (Button) findViewById(ViewIds.backButton);
		cancelBtn.setOnClickListener(new PrefixClickListener(this));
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
