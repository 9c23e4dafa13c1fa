package cn.callalin.sdk.weizhang.cityrule.validator;

import java.io.Serializable;

/**
 * 城市规则中一行输入的校验器
 */
public interface CarInfoLineValidator extends Serializable {

    void validate(String value) throws CarInfoValidateException;
}
