package contato.dialog;

import javax.swing.JOptionPane;

/**
 * Modal messages with no parent window.
 */
public class ContatoDialogsHelper {

    public static void showError(String message) {
        JOptionPane.showMessageDialog(null, message, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
