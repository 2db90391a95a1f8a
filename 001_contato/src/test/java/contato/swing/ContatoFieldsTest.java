/*
 * Exercises the library's input fields as a screen would: the numeric field's parsing, formulas
 * and bounds; the date and date-time fields with their completion and picker; the combo box; the
 * basic text popup menu; and the formatted field's undo, focus colouring and length cap. Tests
 * that open windows show the component in a frame built on the event thread, and closeFrame
 * disposes it. Dialogs are awaited through SwingFinder's waitFor and one. Modal dialogs are
 * started with invokeLater so the test thread stays free to find and close them. An empty
 * invokeAndWait afterwards lets the queued handling finish before the assertions.
 */
package contato.swing;

import static contato.SwingFinder.all;
import static contato.SwingFinder.one;
import static contato.SwingFinder.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import contato.swing.datechooser.ContatoDateChooserFrame;
import contato.util.ContatoTextUtilities;

import contatocore.util.ContatoDateUtil;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The library's fields as a caller's screen uses them; dialogs and popups run under Xvfb.
 */
public class ContatoFieldsTest {

    /**
     * Set only by show(); stays null in tests that open no frame, which closeFrame allows for.
     */
    private JFrame frame;

    @After
    public void closeFrame() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void doubleFieldReadsBrazilianNumbersAndFormulas() throws Exception {
        ContatoDoubleTextField valor = new ContatoDoubleTextField();
        // A dot groups thousands and a comma marks decimals.
        valor.setText("1.234,56");
        assertEquals(1234.56, valor.getDouble(), 0);
        // A leading = makes the text a formula, here written with a dot decimal. Its result, 7, is
        // written back in the field's own two-decimal format.
        valor.setText("=2*3.5");
        assertEquals(7.0, valor.getDouble(), 0);
        assertEquals("7,00", valor.getText());
        // The constructor argument sets the number of decimals, so 1234.5 is shown with three.
        assertEquals("1.234,500", new ContatoDoubleTextField(3) {{ setDouble(1234.5); }}.getText());
    }

    @Test
    public void doubleFieldKeepsItsBounds() {
        ContatoDoubleTextField valor = new ContatoDoubleTextField();
        valor.setMinMaxValue(1.0, 10.0);
        // With both bounds set, 15 is expected to read as 1.0, the minimum, while the formula
        // result 10 sits on the upper bound and is kept; with only a maximum, 15 reads as 10.0.
        valor.setText("15");
        assertEquals(1.0, valor.getDouble(), 0);
        valor.setText("=2*5");
        assertEquals(10.0, valor.getDouble(), 0);
        valor = new ContatoDoubleTextField();
        valor.setMaxValue(10.0);
        valor.setText("15");
        assertEquals(10.0, valor.getDouble(), 0);
    }

    @Test
    public void doubleFieldRejectsANegativeWithTheErrorMessage() throws Exception {
        ContatoDoubleTextField valor = new ContatoDoubleTextField();
        valor.setText("-5");
        // The focus loss is queued on the event thread because the error message it opens is modal
        // and would block this thread until closed.
        SwingUtilities.invokeLater(() -> valor.processFocusEvent(new FocusEvent(valor, FocusEvent.FOCUS_LOST)));
        JOptionPane message = waitFor(() -> one(null, JOptionPane.class, JOptionPane::isShowing));
        assertEquals("Valor inválido!", message.getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
        // The focus event goes on once the message is closed.
        SwingUtilities.invokeAndWait(() -> { });
        // Once the message is closed, the rejected negative leaves the field at zero.
        assertEquals(0.0, valor.getDouble(), 0);

        // With verification off no message opens, so the event can be processed on this thread and
        // -5 is kept.
        valor.setVerifyValor(false);
        valor.setText("-5");
        valor.processFocusEvent(new FocusEvent(valor, FocusEvent.FOCUS_LOST));
        assertEquals(-5.0, valor.getDouble(), 0);
    }

    @Test
    public void dateFieldCompletesShortDatesAndClearsInvalidOnes() {
        ContatoDateTextField data = new ContatoDateTextField();
        Calendar today = Calendar.getInstance();
        // Calendar months count from zero, hence the +1; the month is padded to two digits like
        // the field's own output.
        String monthYear = String.format("/%02d/%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        assertEquals("25/12/2024", typeDate(data, "25/12/2024"));
        // A two-digit year is expected to become 2024, and the inner field's text is rewritten in
        // full.
        assertEquals("05/03/2024", typeDate(data, "05/03/24"));
        assertEquals("05/03/2024", inner(data).getText());
        // A lone day takes the current month and year; a day and month take the current year.
        assertEquals("05" + monthYear, typeDate(data, "5"));
        assertEquals("05/03/" + today.get(Calendar.YEAR), typeDate(data, "05/03"));
        // An impossible date gives no date and resets the inner field to its empty mask. The outer
        // field's getText shows a shorter mask with a two-digit year slot.
        assertNull(typeDate(data, "31/02/2024"));
        assertEquals("  /  /    ", inner(data).getText());
        assertEquals("  /  /  ", data.getText());
    }

    @Test
    public void dateFieldWithoutIconPassesItsFocusToTheListener() {
        ContatoDateTextField data = new ContatoDateTextField(false);
        List<Object> sources = new ArrayList<Object>();
        data.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                sources.add(e.getSource());
            }
        });
        // The inner field's listeners are called directly with the inner field as source. The
        // listener added to the outer field must receive the outer field as source, exactly once.
        for (FocusListener l : inner(data).getFocusListeners()) {
            l.focusGained(new FocusEvent(inner(data), FocusEvent.FOCUS_GAINED));
        }
        assertEquals(Arrays.asList(data), sources);
    }

    @Test
    public void calendarButtonAndAltOpenThePickerAndSetItsChoice() throws Exception {
        ContatoDateTextField data = new ContatoDateTextField();
        show(data);
        data.setDate(ContatoDateUtil.strToDate("25/12/2024"));
        // The only button inside the date field is its calendar button. Its click is queued
        // because the picker it opens is awaited in choose().
        JButton calendar = one(data, ContatoButton.class, b -> true);
        SwingUtilities.invokeLater(calendar::doClick);
        choose("10/01/2025");
        assertEquals("10/01/2025", ContatoDateUtil.dateToStr(data.getDate()));

        JFormattedTextField field = inner(data);
        // A bare Alt press, with VK_ALT as the key and the Alt mask set, is the other way to open
        // the picker; the listeners are called on the event thread.
        KeyEvent alt = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.invokeLater(() -> {
            for (KeyListener l : field.getKeyListeners()) {
                l.keyPressed(alt);
            }
        });
        // Closed without a choice, the picker leaves the date as it was.
        ContatoDateChooserFrame picker = waitFor(() -> one(null, ContatoDateChooserFrame.class, Component::isShowing));
        SwingUtilities.invokeAndWait(picker::dispose);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("10/01/2025", ContatoDateUtil.dateToStr(data.getDate()));
    }

    @Test
    public void dateTimeFieldJoinsDateAndTime() {
        // A date with seconds is expected back equal, with the seconds kept in the text; a null
        // date leaves getDate null and the empty date-time mask.
        ContatoDateTimeTextField dataHora = new ContatoDateTimeTextField();
        Date natal = ContatoDateUtil.strToDate("25/12/2024 10:30:15", "dd/MM/yyyy HH:mm:ss");
        dataHora.setDate(natal);
        assertEquals(natal, dataHora.getDate());
        assertEquals("25/12/2024 10:30:15", dataHora.getText());
        dataHora.setDate(null);
        assertNull(dataHora.getDate());
        assertEquals("  /  /     :  ", dataHora.getText());
    }

    @Test
    public void comboTakesItemsInAndOutAndClearsItsSelection() throws Exception {
        ContatoComboBox combo = new ContatoComboBox();
        // Loading items leaves nothing selected.
        combo.setObjects(Arrays.asList("Rio", "Natal"));
        assertNull(combo.getSelectedItem());
        assertEquals(Arrays.asList("Rio", "Natal"), combo.getObjects());
        combo.setSelectedItem("Natal");
        // The selected item's text becomes the tooltip.
        assertEquals("Natal", combo.getToolTipText());
        // clear() only drops the selection. clearData() below is what removes the items, and
        // setObjects(null) leaves an empty list rather than null.
        combo.clear();
        assertNull(combo.getSelectedItem());
        assertEquals(2, combo.getItemCount());

        show(combo);
        combo.setSelectedIndex(0);
        // A right click (BUTTON3) fed straight to the combo's mouse listeners opens its popup,
        // whose Limpar Seleção item clears the selection.
        MouseEvent right = new MouseEvent(combo, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3);
        SwingUtilities.invokeAndWait(() -> {
            for (MouseListener l : combo.getMouseListeners()) {
                l.mouseClicked(right);
            }
        });
        JMenuItem limpar = waitFor(() -> one(null, JMenuItem.class, i -> "Limpar Seleção".equals(i.getText()) && i.isShowing()));
        SwingUtilities.invokeAndWait(limpar::doClick);
        assertNull(combo.getSelectedItem());

        combo.clearData();
        assertEquals(0, combo.getItemCount());
        combo.setObjects(null);
        assertEquals(0, combo.getObjects().size());
    }

    @Test
    public void popupMenuWorksOnTheTextOfItsComponent() throws Exception {
        JTextField text = new JTextField("contato");
        ContatoTextUtilities.initBasicPopupTextMenu(text);
        List<String> labels = new ArrayList<String>();
        // The popup offers four items in a fixed order, which run() relies on by index.
        for (Component c : text.getComponentPopupMenu().getComponents()) {
            labels.add(((JMenuItem) c).getText());
        }
        assertEquals("[Copiar, Recortar, Colar, Selecionar tudo]", labels.toString());
        // Select-all then copy puts the whole text on the system clipboard; cut then empties the
        // field and paste restores it.
        SwingUtilities.invokeAndWait(() -> {
            run(text, 3);
            run(text, 0);
        });
        assertEquals("contato", text.getSelectedText());
        assertEquals("contato", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        SwingUtilities.invokeAndWait(() -> run(text, 1));
        assertEquals("", text.getText());
        SwingUtilities.invokeAndWait(() -> run(text, 2));
        assertEquals("contato", text.getText());
    }

    @Test
    public void formattedFieldUndoesRedoesAndMarksItsFocus() {
        ContatoFormattedTextField field = new ContatoFormattedTextField();
        // Control Z and control Y are bound to the action keys Undo and Redo, which the action map
        // resolves to working actions.
        assertEquals("Undo", field.getInputMap().get(KeyStroke.getKeyStroke("control Z")));
        assertEquals("Redo", field.getInputMap().get(KeyStroke.getKeyStroke("control Y")));
        field.setText("abc");
        // Undoing the setText returns the field to empty, and redo brings abc back.
        field.getActionMap().get("Undo").actionPerformed(null);
        assertEquals("", field.getText());
        field.getActionMap().get("Redo").actionPerformed(null);
        assertEquals("abc", field.getText());

        java.awt.Color normal = field.getBackground();
        // Gaining focus swaps in the shared focus colour and selects all the text; losing it
        // restores the very same Color instance.
        field.processFocusEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        assertSame(ColorFocus.COLOR_FOCUS_GAINED, field.getBackground());
        assertEquals("abc", field.getSelectedText());
        field.processFocusEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        assertSame(normal, field.getBackground());
    }

    @Test
    public void fixedSizeFieldTakesNoTextPastItsLength() throws Exception {
        ContatoFormattedTextField field = new ContatoFormattedTextField();
        field.setFixedSize(3);
        // With a cap of 3, setText keeps only the first three characters. An insert into the
        // document is cut to the room left, so of yz! only yz fits after x.
        field.setText("abcdef");
        assertEquals("abc", field.getText());
        field.setText("x");
        field.getDocument().insertString(1, "yz!", null);
        assertEquals("xyz", field.getText());
    }

    /**
     * Runs the popup's item at index on the text component, as clicking it does while the
     * component has the focus.
     */
    private static void run(JTextField text, int index) {
        // Index 0 is copy, 1 cut, 2 paste and 3 select all, in the order checked above.
        JMenuItem item = (JMenuItem) text.getComponentPopupMenu().getComponent(index);
        item.getAction().actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, null));
    }

    private static JFormattedTextField inner(ContatoDateTextField data) {
        // The formatted text field is the date field's first child.
        return (JFormattedTextField) data.getComponent(0);
    }

    private static String typeDate(ContatoDateTextField data, String typed) {
        // The value is cleared before the text is set, so each call starts from an empty field.
        // The result is the field's date as day/month/year, or null when it holds none.
        inner(data).setValue(null);
        inner(data).setText(typed);
        return ContatoDateUtil.dateToStr(data.getDate());
    }

    private void show(Component c) throws Exception {
        // Built on the event thread and kept in frame for closeFrame to dispose.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(c);
            frame.pack();
            frame.setVisible(true);
        });
    }

    private static void choose(String date) throws Exception {
        ContatoDateChooserFrame picker = waitFor(() -> one(null, ContatoDateChooserFrame.class, Component::isShowing));
        SwingUtilities.invokeAndWait(() -> {
            // Both steps run as one event-thread task: the spinner is set to the date and the
            // picker's OK button is pressed.
            one(picker, JSpinner.class, s -> true).setValue(ContatoDateUtil.strToDate(date));
            all(picker, JButton.class, b -> "OK".equals(b.getText())).get(0).doClick();
        });
        // The field takes the choice once the picker is closed.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
