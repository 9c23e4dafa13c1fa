/*
 * Feeds a grouped list with pinned section headers: each AudioSerialGroup in data becomes a header
 * row, and each entry of its item list becomes a child row. Header and child rows are inflated
 * once and then reused through view holders kept in the view tag. Both kinds of row read their
 * data through getGroup and getAudioSerial, which return null when data is null. countItemsBefore
 * turns a section into a flat row offset, and findGroupByLetter finds a section by the first
 * letter of its name, so a caller can jump to a section.
 */
package com.solvino.qichebaojia.lib.app.audio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.callalin.android.core.utils.CollectionUtils

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.model.entity.AudioSerialGroup
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderAdapter

/**
 * @desc 车系语音点评首页 车系列表适配器
 */
class SerialAudioHomeAdapter(var data: List<AudioSerialGroup>?) : PinnedHeaderAdapter() {

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return getAudioSerial(groupPosition, childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are groupPosition * 100 + childPosition, so group 2, child 5 gives id 205.
        return (groupPosition * 100 + childPosition).toLong()
    }

    override fun getGroupCount(): Int {
        return CollectionUtils.size(data)
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Null data or a null item list count as zero children.
        return CollectionUtils.size(getGroup(groupPosition)?.getItemList()).toInt()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val inflater = LayoutInflater.from(parent.context)
        val holder: ItemViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mcbd__serial_audio_home_item, parent, false)
            holder = ItemViewHolder()
            holder.tvTitle = convertView!!.findViewById(R.id.tv_serial_audio_home_item_name)
            holder.countView = convertView.findViewById(R.id.tv_serial_audio_home_item_count)
            holder.dividerView = convertView.findViewById(R.id.v_serial_audio_home_item_divider)
            // Keeping the holder in the tag lets a recycled view take the else branch and skip the
            // findViewById lookups.
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ItemViewHolder
        }

        val serial = getAudioSerial(groupPosition, childPosition)
        holder.tvTitle?.setText(serial?.getSerial()?.getName())
        holder.countView?.setText("" + serial?.getAudioCount() + "条语音点评")
        // Only the last child of a group hides its divider, so a group of 3 hides it at
        // childPosition 2. INVISIBLE keeps the space the divider takes, so every row stays the
        // same height.
        holder.dividerView?.setVisibility(if (childPosition == getChildrenCount(groupPosition) - 1) View.INVISIBLE else View.VISIBLE)

        return convertView
    }

    override fun getGroupView(groupPosition: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val inflater = LayoutInflater.from(parent.context)
        val holder: SectionHeaderViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mcbd__common_brand_list_section_header_item, parent, false)
            holder = SectionHeaderViewHolder()
            holder.tvTitle = convertView!!.findViewById(R.id.tv_brand_list_section_header_title)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as SectionHeaderViewHolder
        }

        holder.tvTitle?.setText(getGroup(groupPosition)?.getGroupName())

        return convertView
    }

    fun getGroup(groupPosition: Int): AudioSerialGroup? {
        // Only null data yields null here; the index goes straight to List.get.
        return data?.get(groupPosition)
    }

    fun getAudioSerial(groupPosition: Int, childPosition: Int): AudioSerialGroup.AudioSerial? {
        val group = getGroup(groupPosition)
        return group?.getItemList()?.get(childPosition)
    }

    /**
     * Counts the flat rows above a group, one header plus its children for each earlier group.
     * With groups of 2 and 3 children, countItemsBefore(2) = (2+1) + (3+1) = 7. Group 0 gives 0.
     */
    fun countItemsBefore(groupPosition: Int): Int {
        var itemCount = 0
        for (i in 0..groupPosition - 1) {
            itemCount += getChildrenCount(i) + 1
        }
        return itemCount
    }

    /**
     * letter is matched against the char code of the uppercased first character of each group
     * name, so 'B'.code (66) finds a group named "b…". The result is the first matching index, or
     * -1 when nothing matches or data is null.
     */
    fun findGroupByLetter(letter: Int): Int {
        for (i in 0..groupCount - 1) {
            val group = data?.get(i) ?: continue
            if (group.getGroupName().uppercase()[0].code == letter) {
                return i
            }
        }

        return -1
    }

    fun getGroupName(groupPosition: Int): String? {
        return getGroup(groupPosition)?.getGroupName()
    }

    /**
     * Holds the three child-row views that getChildView looks up once per inflated row.
     */
    private class ItemViewHolder {
        var tvTitle: TextView? = null
        var countView: TextView? = null
        var dividerView: View? = null
    }

    /**
     * Holds the header title view for reuse by getGroupView.
     */
    private class SectionHeaderViewHolder {
        var tvTitle: TextView? = null
    }
}
