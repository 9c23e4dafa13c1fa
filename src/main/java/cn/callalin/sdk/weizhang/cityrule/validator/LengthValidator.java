package cn.callalin.sdk.weizhang.cityrule.validator;

/**
 * 长度校验：minLength &lt;= 长度 &lt;= maxLength（maxLength 为0时不限上限）。
 */
public class LengthValidator implements CarInfoLineValidator {

    private final String label;
    private final int minLength;
    private final int maxLength;

    public LengthValidator(String label, int minLength, int maxLength) {
        this.label = label;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void validate(String value) throws CarInfoValidateException {
        int length = value == null ? 0 : value.trim().length();
        if (length < minLength || (maxLength > 0 && length > maxLength)) {
            String name = label == null ? "" : label;
            if (maxLength > 0 && maxLength == minLength) {
                throw new CarInfoValidateException("请输入" + minLength + "位" + name);
            } else if (length < minLength) {
                throw new CarInfoValidateException(name + "至少" + minLength + "位");
            } else {
                throw new CarInfoValidateException(name + "最多" + maxLength + "位");
            }
        }
    }
}
