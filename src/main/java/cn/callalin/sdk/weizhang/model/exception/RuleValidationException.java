package cn.callalin.sdk.weizhang.model.exception;

/** A city-rule input is missing or too short. */
public class RuleValidationException extends ParamValidateException {

    public RuleValidationException(String message) {
        super(message);
    }
}
