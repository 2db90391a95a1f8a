/*
 * Swing button that shows a hand cursor while the mouse is over it, wraps any tooltip in HTML with
 * the button text beneath it, and stores an integer in its "ACCESS" client property through the
 * access setters. Both constructors run the same setup in the same order: cursor listener, ACCESS
 * set to 1, focus switched off, and an extra TAB forward traversal key.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoControllerComponent;

import java.awt.AWTKeyStroke;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;

public class ContatoButton extends JButton implements ContatoControllerComponent {

    public ContatoButton() {
        initEventMouse();
        setReadWrite();
        // A non-focusable button does not take keyboard focus when clicked, so focus stays on
        // whatever field held it.
        setFocusable(false);
        setTabFocusLost();
    }

    public ContatoButton(String text) {
        super(text);
        initEventMouse();
        setReadWrite();
        setFocusable(false);
        setTabFocusLost();
    }

    /**
     * Entering the button sets the hand cursor and leaving it restores the default cursor, so the
     * hand is shown only while the pointer is over the button.
     */
    private void initEventMouse() {

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Returns null when no tooltip is set. Otherwise, with tooltip "Salvar" and text "OK", the
     * result is "<html><b>Salvar</b><br>OK</html>"; blank or null text drops the "<br>" part.
     */
    @Override
    public String getToolTipText() {
        String text = null;
        if (super.getToolTipText() != null) {
            text = "";
            text += "<html><b>" + super.getToolTipText();
            text += "</b>" + (getText() != null && getText().trim().length() > 0 ? "<br>" + getText() : "");
            text += "</html>";
        }
        return text;
    }

    @Override
    public void setReadOnly() {
        putClientProperty("ACCESS", 0);
    }

    @Override
    public void setReadWrite() {
        putClientProperty("ACCESS", 1);
    }

    @Override
    public void setReadWriteDontUpdate() {
        putClientProperty("ACCESS", 2);
    }

    @Override
    public void setDontController() {
        putClientProperty("ACCESS", ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }

    private void setTabFocusLost() {
        // Adds plain TAB to the forward focus traversal keys
        Set conj = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        conj.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, conj);
    }
}
