package app.weizhang.adapter;

import cn.callalin.calmetec.entity.WeiZhang;

/**
 * 违章列表的列表项点击监听接口
 *
 */
public interface WeiZhangClickListener {

    /**
     * 当违章列表项被选中时调用
     *
     * @param item 列表项对应的违章信息
     */
    void onWeiZhangSelected(WeiZhang item);

}
