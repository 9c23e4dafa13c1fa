package provider;

/**
 * 上层向 Saturn SDK 提供数据的接口的公共父接口（车辆列表、用户车系、订阅列表等）
 */
public interface SaturnProvider {
}
