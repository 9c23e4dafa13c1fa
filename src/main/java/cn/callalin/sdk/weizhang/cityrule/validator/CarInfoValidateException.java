package cn.callalin.sdk.weizhang.cityrule.validator;

/**
 * 车辆信息输入不符合城市规则
 */
public class CarInfoValidateException extends Exception {

    public CarInfoValidateException(String message) {
        super(message);
    }
}
