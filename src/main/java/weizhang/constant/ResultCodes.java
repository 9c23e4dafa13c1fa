/*
 * Integer state codes 1001 to 1003 used as result return codes.
 */
package weizhang.constant;

/**
 * 结果返回码
 */
public interface ResultCodes {

    int STATE_CODE_1001 = 1001;

    int STATE_CODE_1002 = 1002;

    int STATE_CODE_1003 = 1003;

}
