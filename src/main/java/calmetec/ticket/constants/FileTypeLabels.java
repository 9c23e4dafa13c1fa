/*
 * Five labels that FileTypeMapper returns for the file names P, Q, M, N and O.
 */
package calmetec.ticket.constants;

public interface FileTypeLabels {
    String labelFirst = "";
    String labelSecond = "";
    String labelThird = "";
    String labelFourth = "";
    String labelFifth = "";
}
