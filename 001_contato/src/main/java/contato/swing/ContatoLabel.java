/*
 * A plain JLabel under the library's name, adding nothing.
 */
package contato.swing;

public class ContatoLabel extends javax.swing.JLabel {
}
