/*
 * Parameter keys that FileTypeMapper.getInputParamIcon switches on to pick help icons.
 */
package calmetec.ticket.constants;

public interface InputParamKeys {
    String frameNoKey = "frameNo";
    String enginNoKey = "enginNo";
    String dirFileNoKey = "dirFileNo";
    String dirNoKey = "dirNo";
    String chipNoKey = "chipNo";
}
