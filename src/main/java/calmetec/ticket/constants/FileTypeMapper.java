/*
 * Translates the five one-letter file names (P, Q, M, N, O) into a label, a sample icon and a
 * request code, maps codes back to labels and names, and gives each input parameter key an
 * optional help icon. The name-based switches and the code-based switches list the same five
 * entries in the same order, so adding a file type means extending every one of them together,
 * plus isValidFileTypeCode. Every method is static and keeps no state.
 */
package calmetec.ticket.constants;

import android.graphics.drawable.Drawable;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;

public class FileTypeMapper {

    // Prevents instantiation of this helper class.
    private FileTypeMapper() {}

    /**
     * Request codes for the five file names; driveLicenseOriginalBack shares 0x1100 with
     * FileTypeIds.driveLicenseOriginalBackCode, and the first two share values with the other
     * FileTypeIds entries.
     */
    public interface FileTypeCode {
        int carLicenseOriginalFront = 0x1001;
        int carLicenseRepetitionFront = 0x1010;
        int driveLicenseOriginalFront = 0x1011;

        int driveLicenseOriginalBack = 0x1100;
        int driveLicenseRepetitionFront = 0x1101;
    }

    public static String getFileTypeLabel(String name) {
        String result = "";
        // A switch on a String calls hashCode on it, so a null name throws NullPointerException;
        // names outside the five cases keep the initial result.
        switch (name) {
            case "P":
                result = FileTypeLabels.labelFirst;
                break;
            case "Q":
                result = FileTypeLabels.labelSecond;
                break;
            case "M":
                result = FileTypeLabels.labelThird;
                break;
            case "N":
                result = FileTypeLabels.labelFourth;
                break;
            case "O":
                result = FileTypeLabels.labelFifth;
                break;
            default:
                break;
        }

        return result;
    }

    public static Drawable getFileTypeIcon(String name) {
        Drawable result = null;
        // Unknown names return null, and CarFileItemView then shows no dialog; a null name throws,
        // as in getFileTypeLabel.
        switch (name) {
            case "P":
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_car_license_original_front);
                break;
            case "Q":
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_car_license_repetition_front);
                break;
            case "M":
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_drive_license_original_front);
                break;
            case "N":
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_drive_license_original_back);
                break;
            case "O":
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_drive_license_repetition_front);
                break;
            default:
                break;
        }

        return result;
    }

    public static int getFileTypeCode(String name) {
        // -1 marks a name with no code; CarFileItemView passes the result straight to
        // startActivityForResult, where a negative request code means no result comes back to
        // onActivityResult.
        int result = -1;
        switch (name) {
            case "P":
                result = FileTypeCode.carLicenseOriginalFront;
                break;
            case "Q":
                result = FileTypeCode.carLicenseRepetitionFront;
                break;
            case "M":
                result = FileTypeCode.driveLicenseOriginalFront;
                break;
            case "N":
                result = FileTypeCode.driveLicenseOriginalBack;
                break;
            case "O":
                result = FileTypeCode.driveLicenseRepetitionFront;
                break;
            default:
                break;
        }

        return result;
    }

    public static String getFileTypeLabelByCode(int code) {
        String result = "";
        // Mirror of getFileTypeLabel keyed by code: getFileTypeLabelByCode(getFileTypeCode("M"))
        // gives the same label as getFileTypeLabel("M"). The case labels compile only because the
        // FileTypeCode fields are constant ints.
        switch (code) {
            case FileTypeCode.carLicenseOriginalFront:
                result = FileTypeLabels.labelFirst;
                break;
            case FileTypeCode.carLicenseRepetitionFront:
                result = FileTypeLabels.labelSecond;
                break;
            case FileTypeCode.driveLicenseOriginalFront:
                result = FileTypeLabels.labelThird;
                break;
            case FileTypeCode.driveLicenseOriginalBack:
                result = FileTypeLabels.labelFourth;
                break;
            case FileTypeCode.driveLicenseRepetitionFront:
                result = FileTypeLabels.labelFifth;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The file name ("P", "Q", "M", "N", "O") of a request code; the name keys the file views and
     * the uploaded files, as in getFileTypeCode.
     */
    public static String getFileTypeNameByCode(int code) {
        // For each of the five names, getFileTypeNameByCode(getFileTypeCode(name)) returns the
        // name, e.g. "N" goes to 0x1100 and back to "N"; -1 and any other code fall to the default
        // branch.
        switch (code) {
            case FileTypeCode.carLicenseOriginalFront:
                return "P";
            case FileTypeCode.carLicenseRepetitionFront:
                return "Q";
            case FileTypeCode.driveLicenseOriginalFront:
                return "M";
            case FileTypeCode.driveLicenseOriginalBack:
                return "N";
            case FileTypeCode.driveLicenseRepetitionFront:
                return "O";
            default:
                return "";
        }
    }

    public static boolean isValidFileTypeCode(int code) {
        // True exactly for the codes that getFileTypeNameByCode maps to a letter, so the -1 from
        // getFileTypeCode fails.
        return code == FileTypeCode.carLicenseOriginalFront ||
                code == FileTypeCode.carLicenseRepetitionFront ||
                code == FileTypeCode.driveLicenseOriginalFront ||
                code == FileTypeCode.driveLicenseOriginalBack ||
                code == FileTypeCode.driveLicenseRepetitionFront;
    }

    public static Drawable getInputParamIcon(String param) {
        Drawable result = null;
        // The cases match the InputParamKeys values; the frame and engine number keys share one
        // help image, dirNo and chipNo share another, and unknown params yield null, which
        // CarInfoItemView treats as no icon. A null param throws on the switch.
        switch (param) {
            case InputParamKeys.frameNoKey:
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__edit_car_vin_ein_help);
                break;
            case InputParamKeys.enginNoKey:
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__edit_car_vin_ein_help);
                break;
            case InputParamKeys.dirNoKey:
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_query_score_id_code);
                break;
            case InputParamKeys.dirFileNoKey:
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_query_score_number);
                break;
            case InputParamKeys.chipNoKey:
                result = CalmetecUtils.getDrawable(R.drawable.calmetec__ic_query_score_id_code);
                break;
            default:
                break;
        }

        return result;
    }

}
