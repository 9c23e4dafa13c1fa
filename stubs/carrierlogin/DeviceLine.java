/*
 * Stand-in for the carrier one-key login SDK (China Mobile "cmcc" / China Telecom CtAuth), a
 * carrier service no registry serves. It answers from this device alone: the operator from the SIM,
 * the network from the connectivity service and the number from the SIM line (READ_PHONE_STATE);
 * tokens are issued locally and remembered with their number.
 */
package carrierlogin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceLine {
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_CUCC = 2;
    public static final int OPERATOR_CTCC = 3;
    public static final int OPERATOR_UNKNOWN = 0;

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private DeviceLine() {
    }

    public static int operator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return OPERATOR_UNKNOWN;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return OPERATOR_CMCC;
            case "46001": case "46006": case "46009":
                return OPERATOR_CUCC;
            case "46003": case "46005": case "46011":
                return OPERATOR_CTCC;
            default:
                return OPERATOR_UNKNOWN;
        }
    }

    /**
     * 1 mobile data, 2 Wi-Fi, 3 both, 0 none.
     */
    public static int networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean m = mobile != null && mobile.isConnected();
        boolean w = wifi != null && wifi.isConnected();
        return m && w ? 3 : m ? 1 : w ? 2 : 0;
    }

    /**
     * The SIM's own number, or null without permission or number.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String number(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm == null ? null : tm.getLine1Number();
        if (number == null) {
            return null;
        }
        number = number.replace("+86", "").replaceAll("[^0-9]", "");
        return number.length() == 0 ? null : number;
    }

    public static String mask(String number) {
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    public static String issueToken(String number) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, number);
        return token;
    }

    public static String numberOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }
}
