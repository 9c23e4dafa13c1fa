/*
 * Backs a pinned-header list of brands in which each BrandGroupEntity is one section: its group
 * name becomes the header and its brand list becomes the rows. Row and header views are recycled
 * through holder objects kept in the view tags. getSectionForLetter and getSectionStartPosition
 * turn a letter into a flat list position that counts one header row per section, which lets a
 * letter index jump to the matching section.
 */
package com.solvino.qichebaojia.lib.app.common.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends PinnedHeaderAdapter {
	/**
	 * Starts as an empty list so the section count is zero before setData is called.
	 */
	private List<BrandGroupEntity> data = new ArrayList<BrandGroupEntity>();
	private LayoutInflater inflater;

	public BrandListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<BrandGroupEntity> data) {
		// A null argument keeps the previous list. Otherwise the caller's list is stored by
		// reference.
		if (data != null) {
			this.data = data;
		}
	}

	/**
	 * No bounds checks are made here, so an out-of-range group or position throws from List.get.
	 */
	public BrandEntity getBrand(int groupId, int position) {
		return data.get(groupId).getBrandList().get(position);
	}

	public BrandGroupEntity getGroup(int groupId) {
		return data.get(groupId);
	}

	@Override
	public int getSectionCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public int getCountForSection(int groupPosition) {
		// A null group or a null brand list is counted as an empty section instead of failing.
		BrandGroupEntity g = data.get(groupPosition);
		if (g != null) {
			List<BrandEntity> bs = g.getBrandList();
			if (bs != null) {
				return bs.size();
			}
		}
		return 0;
	}

	@Override
	public View getItemView(int groupPosition, int childPosition,
								 View convertView, ViewGroup parent) {
		BrandItemHolder holder;
		if (convertView == null) {
			holder = new BrandItemHolder();
			convertView = inflater.inflate(R.layout.mcbd__common_brand_list_item, parent,
					false);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_brand_list_item_title);
			holder.countryText = (TextView) convertView
					.findViewById(R.id.tv_brand_list_item_country);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.iv_brand_list_item_image);
			holder.adImage = (ImageView) convertView
					.findViewById(R.id.iv_brand_list_item_ad);
			holder.dividerView = convertView.findViewById(R.id.v_brand_list_divider);
			convertView.setTag(holder);
		} else {
			holder = (BrandItemHolder) convertView.getTag();
		}

		List<BrandEntity> bs = data.get(groupPosition).getBrandList();
		BrandEntity item = bs.get(childPosition);
		if (item != null) {
			holder.tvTitle.setText(item.getName());
            holder.countryText.setText(item.getCountry());
            // GONE removes the country label from the layout when there is no country, so it takes
            // no space in the row.
            if (StringUtils.isEmpty(item.getCountry())) {
            	holder.countryText.setVisibility(View.GONE);
			} else {
            	holder.countryText.setVisibility(View.VISIBLE);
			}
			ImageLoader.displayLogo(holder.logoImage, item
					.getLogoUrl());
			// Reset on every bind because a recycled row may still have its divider INVISIBLE from
			// an earlier use as the last row of a section.
			holder.dividerView.setVisibility(View.VISIBLE);

			// The last row of each section hides its divider. INVISIBLE keeps the row height
			// unchanged. For example, in a section of 4 brands only childPosition 3 hides it.
			if(childPosition == bs.size()-1) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private static class BrandItemHolder {
		TextView tvTitle;
		TextView countryText;
		ImageView logoImage;
		ImageView adImage;
		View dividerView;
	}

	@Override
	public View getSectionHeaderView(int groupPosition, View convertView,
								 ViewGroup parent) {
		SectionHeaderHolder holder;
		if (convertView == null) {
			holder = new SectionHeaderHolder();
			convertView = inflater.inflate(R.layout.mcbd__common_brand_list_section_header_item,
					parent, false);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_brand_list_section_header_title);
			convertView.setTag(holder);
		} else {
			holder = (SectionHeaderHolder) convertView.getTag();
		}

		BrandGroupEntity item = (BrandGroupEntity) getGroup(groupPosition);
		holder.tvTitle.setText(item.getGroupName());
		return convertView;
	}

	private static class SectionHeaderHolder {
		TextView tvTitle;
	}

	@Override
	public Object getItem(int groupPosition, int childPosition) {
		return getBrand(groupPosition, childPosition);
	}

	@Override
	public long getItemId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Adds each earlier section's row count plus one for its header row. For example, with
	 * sections of 3 and 5 brands, section 2 starts at (3+1)+(5+1)=10, and section 0 always starts
	 * at 0.
	 */
	public int getSectionStartPosition(int sectionIndex) {
		int position = 0;
		for (int i = 0; i < sectionIndex; i++) {
			position = position + getCountForSection(i)+1;
		}
		return position;
	}

	/**
	 * Compares the letter with the upper-cased first character of each group name, so a group
	 * named "b" matches 'B'. The first matching section wins, and -1 means no section starts with
	 * that letter.
	 */
	public int getSectionForLetter(int letter) {
		int sectionPosition = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			String name = data.get(i).getGroupName().toUpperCase();

			if (name.charAt(0)==letter) {
				sectionPosition = i;
				return sectionPosition;
			}
		}
		return -1;
	}

	// 获取组名
	public String getGroupName(int groupIndex) {
		BrandGroupEntity groupEntity = getGroup(groupIndex);
		if (groupEntity != null) {
			return groupEntity.getGroupName();
		}
		return null;
	}

}
