package com.solvino.qichebaojia.lib.entrancepage;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

/**
 * The known entrance pages: First (pages whose elements lead on), Second (the pages holding the
 * order forms) and Protocol (pages opened by a route, recorded as "to" pages).
 */
public class EntrancePage extends EntrancePageBase {

    public enum EntrancePageType {
        FIRST, SECOND, PROTOCOL
    }

    public enum First {
        SY_SS("1-SY-SS", "首页-搜索"),
        SY_CK("1-SY-CK", "首页-拍照识车"),
        CXKY_PPLB("1-CXKY-PPLB", "车型库-品牌列表"),
        CXKY_RMPP("1-CXKY-RMPP", "车型库-热门品牌"),
        CXKY_TJXC("1-CXKY-TJXC", "车型库-条件选车"),
        CXKY_XCBQ("1-CXKY-XCBQ", "车型库-选车标签"),
        CXKY_XCTJ("1-CXKY-XCTJ", "车型库-选车推荐"),
        CXIY_JZCX("1-CXIY-JZCX", "车系页-竞争车型");

        public final EntrancePageBase entrancePage;

        First(String id, String name) {
            entrancePage = new EntrancePageBase(id, name, null);
        }
    }

    public enum Second {
        WBGCF("2-WBGCF", "五步购车法", "10014"),
        PPZY("2-PPZY", "品牌主页", "10007"),
        GCJSY("2-GCJSY", "购车计算页", "10017"),
        CPDBY("2-CPDBY", "参配对比页", "10019"),
        CCCDBY("2-CCCDBY", "车车对比页", "10020"),
        JJLB("2-JJLB", "降价列表", null);

        public final EntrancePageBase entrancePage;

        Second(String id, String name, String pageId) {
            entrancePage = new EntrancePageBase(id, name, pageId);
        }

        public static Second parseById(String id) {
            for (Second second : values()) {
                if (second.entrancePage.getId().equals(id)) {
                    return second;
                }
            }
            return null;
        }
    }

    public enum Protocol {
        TO_GCGN, TO_FJKC, TO_SUV, TO_GXTJ, TO_RXPH, TO_QJXC, TO_SSXC, TO_GXXC, TO_GCJS, TO_GCJS_JG, TO_FKB,
        TO_JJLB, TO_JJXQ, TO_JXSXQ, TO_MCYH, TO_TJXC, TO_TJXC_JG, TO_BNKJ, TO_QCRW, TO_XNY, TO_QJKC, TO_PZSC, TO_DNA;

        public final EntrancePageBase entrancePage;

        Protocol() {
            entrancePage = new EntrancePageBase("P-" + name().substring(3), name(), null);
        }
    }

    private final EntrancePageType type;

    public EntrancePage(EntrancePageType type, String id, String name, String pageId) {
        super(id, name, pageId);
        this.type = type;
    }

    /**
     * A page made at run time, e.g. for a remote entrance item. The id is the point the item
     * carries; the statistics page names the page when no title is given.
     */
    public static EntrancePage create(EntrancePageType type, StatProvider statProvider, String parentId,
                                      String pageId, String point, String title) {
        String name = title != null ? title : (statProvider == null ? null : statProvider.getStatName());
        String id = parentId == null ? point : parentId + "-" + point;
        return new EntrancePage(type, id, name, pageId);
    }

    public EntrancePageType getType() {
        return type;
    }
}
