/*
 * Pairs a sort-letter string with an array of group strings; the array is kept and returned as
 * passed, not copied.
 */
package cn.callalin.calmetec.entity;

public class CityGroup {
    private String sortLetters; // 排序字母
    private String[] group;

    public CityGroup(String sortLetters, String[] group) {
        this.sortLetters = sortLetters;
        this.group = group;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String[] getGroup() {
        return group;
    }
}
