package cn.callalin.sdk.weizhang.model.exception;

/**
 * 查询参数校验失败（旧版城市规则）
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
