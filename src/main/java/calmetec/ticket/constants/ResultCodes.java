/*
 * Two int state constants with consecutive values, 0x100 and 0x101.
 */
package calmetec.ticket.constants;

public interface ResultCodes {

    int stateNormal = 0x100;
    int stateAlternate = 0x101;

}
