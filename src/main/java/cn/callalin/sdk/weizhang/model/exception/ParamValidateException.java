package cn.callalin.sdk.weizhang.model.exception;

/** A city-configuration input is missing or too short. */
public class ParamValidateException extends ValidationException {

    public ParamValidateException(String message) {
        super(message);
    }
}
