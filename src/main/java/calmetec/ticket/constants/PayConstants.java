/*
 * Two string constants: an empty value and the alipay channel name.
 */
package calmetec.ticket.constants;

public interface PayConstants {
    String emptyValue = "";
    String alipayChannel = "alipay";
}
