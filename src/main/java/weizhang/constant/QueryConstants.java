/*
 * Shared query keys and codes: total count, engine, frame and parameter error flags, plus two
 * codes.
 */
package weizhang.constant;

/**
 * 查询常量类
 */
public interface QueryConstants {

    String TOTAL_COUNT_KEY = "zongshu";
    // 发动机错误
    String EIN_ERROR_KEY = "IsWrongEin";
    // 车架错误
    String VIN_ERROR_KEY = "IsWrongVin";
    // 参数有误
    String PARA_ERROR_KEY = "IsWrongPara";

    long CODE_105 = 105;
    String CODE_02 = "02";

}
