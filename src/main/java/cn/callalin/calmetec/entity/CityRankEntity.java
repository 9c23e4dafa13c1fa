package cn.callalin.calmetec.entity;

/**
 * 城市违章排行中的一条违章地点：与 {@link WeiZhang} 同一份数据
 */
public class CityRankEntity extends WeiZhang {
}
