/*
 * Limits and names shared by the monitor file code.
 */
package app.calmetec.monitor;

/**
 * 监控相关常量
 */
public interface MonitorConstants {


    /**
     * 监控文件最多最大个数
     */
    int MAX_FILE_COUNT = 10;
    /**
     * 监控文件父目录
     */
    String APP_DIR_NAME = "calmetec";

    /**
     * Joins the name prefix and the timestamp in monitor file names.
     */
    String SEPARATOR = "-";
    String INDENT = "    "; // 四个空格
}
