package contato.swing;

/**
 * Progress bar that paints its string, so setString shows the current step.
 */
public class ContatoProgressBar extends javax.swing.JProgressBar {

    public ContatoProgressBar() {
        setStringPainted(true);
    }
}
