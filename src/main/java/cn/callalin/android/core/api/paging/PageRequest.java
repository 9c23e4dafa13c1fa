package cn.callalin.android.core.api.paging;

/**
 * A request for one page of a list, by cursor.
 */
public class PageRequest extends PageModel {
}
