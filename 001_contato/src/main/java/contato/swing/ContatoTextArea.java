/*
 * A plain JTextArea under the library's name, adding nothing.
 */
package contato.swing;

public class ContatoTextArea extends javax.swing.JTextArea {
}
