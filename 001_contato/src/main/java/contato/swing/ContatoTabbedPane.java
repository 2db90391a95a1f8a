/*
 * A plain JTabbedPane under the library's name, adding nothing.
 */
package contato.swing;

public class ContatoTabbedPane extends javax.swing.JTabbedPane {
}
