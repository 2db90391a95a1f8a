/*
 * Base formatted text field with Ctrl+Z and Ctrl+Y undo and redo, a basic popup text menu, and a
 * background colour while focused. It keeps an access mode under the "ACCESS" client property and
 * gives an HTML tooltip showing the current text. commitEdit empties the value when the text fails
 * to parse and still rethrows, so callers see both the failure and the cleared value.
 * ContatoDoubleTextField builds on its focus handling and commit.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.controller.ContatoFixedLengthDocument;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;
import contato.util.ContatoTextUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class ContatoFormattedTextField extends JFormattedTextField implements ContatoControllerComponent, ContatoClearComponent, ColorFocus {

    /**
     * Background captured at the end of construction and restored on every focus loss, so a colour
     * set later is replaced once focus leaves.
     */
    Color def = null;

    public ContatoFormattedTextField() {
        initRedoAndUndo();
        setPreferredSize(new Dimension(70, 18));
        setMinimumSize(new Dimension(70, 18));
        setReadWrite();
        // On focus loss, valid text is committed and invalid text reverts to the last committed
        // value.
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        ContatoTextUtilities.initBasicPopupTextMenu(this);
        def = getBackground();
    }

    /**
     * Replaces the document with a ContatoFixedLengthDocument built from size.
     */
    public void setFixedSize(int size) {
        setDocument(new ContatoFixedLengthDocument(size));
    }

    /**
     * One UndoManager is shared by the document listener and both actions. Undo or redo with
     * nothing to act on is skipped, and any Cannot*Exception is swallowed.
     */
    private void initRedoAndUndo() {
        final UndoManager undo = new UndoManager();
        Document doc = getDocument();
        // Listen for undo and redo events
        doc.addUndoableEditListener(new UndoableEditListener() {

            public void undoableEditHappened(UndoableEditEvent evt) {
                undo.addEdit(evt.getEdit());

            }
        });
        getActionMap().put("Undo",
                new AbstractAction("Undo") {

                    public void actionPerformed(ActionEvent evt
                    ) {
                        try {
                            if (undo.canUndo()) {
                                undo.undo();
                            }
                        } catch (CannotUndoException e) {
                        }
                    }
                });
        getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
        getActionMap().put("Redo",
                new AbstractAction("Redo") {

                    public void actionPerformed(ActionEvent evt) {
                        try {
                            if (undo.canRedo()) {
                                undo.redo();
                            }
                        } catch (CannotRedoException e) {
                        }
                    }
                });
        getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
    }

    @Override
    public String getText() {
        return super.getText();
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        // Text is selected on both gain and loss of focus, and the colour is switched each time.
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            selectAll();
            changeCollorFocusGained();
        } else if (e.getID() == FocusEvent.FOCUS_LOST) {
            selectAll();
            changeCollorFocusLost();
        }
    }

    @Override
    public void commitEdit() throws ParseException {
        try {
            super.commitEdit();
        } catch (ParseException ex) {
            setValue(null);
            throw ex;
        }
    }

    /**
     * Any commit error is ignored, and the displayed text is returned whether or not it parsed.
     */
    public String getString() {
        try {
            commitEdit();
        } catch (ParseException e) {
        }
        return this.getText();
    }

    public void setString(String str) {
        setValue(str);
    }

    public void setReadOnly() {
        putClientProperty("ACCESS", 0);
    }

    public void setReadWrite() {
        putClientProperty("ACCESS", 1);
    }

    public void setReadWriteDontUpdate() {
        putClientProperty("ACCESS", 2);
    }

    /**
     * Both value and text are cleared, so neither leaves stale content.
     */
    @Override
    public void clear() {
        setValue(null);
        setText(null);
    }

    /**
     * Returns null without a base tooltip. Otherwise the base text is shown in bold with the
     * current non-blank text below it.
     */
    @Override
    public String getToolTipText() {
        String text = null;

        if (super.getToolTipText() != null) {
            text = "";
            text += "<html><b>" + super.getToolTipText();
            text += "</b>" + ((getText() != null && getText().trim().length() > 0) ? "<br>" + getText() : "");
            text += "</html>";
        }

        return text;
    }

    @Override
    public void setDontController() {
        putClientProperty("ACCESS", ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }

    @Override
    public void changeCollorFocusGained() {
        setBackground(ColorFocus.COLOR_FOCUS_GAINED);
    }

    @Override
    public void changeCollorFocusLost() {
        setBackground(def);
    }
}
