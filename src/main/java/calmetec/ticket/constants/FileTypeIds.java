/*
 * Three int constants whose values match codes in FileTypeMapper.FileTypeCode.
 */
package calmetec.ticket.constants;

public interface FileTypeIds {

    int carLicenseOriginalCode = 0x1001;
    int carLicenseRepetitionCode = 0x1010;
    int driveLicenseOriginalBackCode = 0x1100;

}
