/*
 * Stand-in for the carrier one-key login SDK (China Mobile "cmcc" / China Telecom CtAuth), a
 * carrier service no registry serves. It answers from this device alone: the operator from the SIM,
 * the network from the connectivity service and the number from the SIM line (READ_PHONE_STATE);
 * tokens are issued locally and remembered with their number.
 */
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}
