/*
 * Drives ContatoManageComponents over one screen built in buildScreen. The screen is a panel
 * holding text fields, a combo, a check box, a table, a toolbar with a navigator, and a sub-form.
 * Each component is marked by its own setter or by an ACCESS client property. Nested children,
 * such as the sub-form's field and the navigator's button, are expected to be reached as well.
 * Each test reads back isEnabled, cell editability, text or selection to see what a given state,
 * flag and operation did. JUnit builds a new instance per test, so the fields start fresh each
 * time.
 */
package contato.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoControllerSubResourceInterface;
import contato.interfaces.ContatoSpellCheker;
import contato.swing.ContatoButton;
import contato.swing.ContatoCheckBox;
import contato.swing.ContatoComboBox;
import contato.swing.ContatoDoubleTextField;
import contato.swing.ContatoPanel;
import contato.swing.ContatoTable;
import contato.swing.ContatoTextField;
import contato.swing.ContatoToolbarItens;
import contato.swing.ContatoToolbarNavigator;
import contato.swing.table.model.ContatoTableModel;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * A screen of library components, as a caller builds it, driven by the screen state.
 */
public class ContatoManageComponentsTest {

    private final ContatoPanel screen = new ContatoPanel();
    private final ContatoTextField readWrite = new ContatoTextField();
    private final ContatoTextField readOnly = new ContatoTextField();
    private final ContatoComboBox dontUpdate = new ContatoComboBox(new Object[]{"a", "b"});
    /**
     * Marked as not controlled and disabled by hand; every state the tests apply is expected to
     * leave it disabled.
     */
    private final ContatoCheckBox free = new ContatoCheckBox();
    private final ContatoTable table = new ContatoTable();
    private final ContatoToolbarItens toolbar = new ContatoToolbarItens();
    private final ContatoButton novo = new ContatoButton("Novo");
    private final ContatoButton salvar = new ContatoButton("Salvar");
    private final ContatoButton ajuda = new ContatoButton("Ajuda");
    private final ContatoToolbarNavigator navigator = new ContatoToolbarNavigator();
    private final ContatoButton proximo = new ContatoButton("Próximo");
    private final SubForm subForm = new SubForm();
    private final ContatoTextField subField = new ContatoTextField();

    /**
     * A panel implementing the sub-resource interface, so it is handled as a sub-form; the tests
     * expect its field to stay disabled in every state used here.
     */
    static class SubForm extends ContatoPanel implements ContatoControllerSubResourceInterface {
    }

    /**
     * A plain text field that records the last spell-check switch in checking, so the test can see
     * whether the call reached it; getSpellCheck returns null.
     */
    static class SpellField extends JTextField implements ContatoSpellCheker {

        boolean checking;

        public void startAutomaticSpellCheck() {
            checking = true;
        }

        public void stopAutomaticSpellCheck() {
            checking = false;
        }

        public SpellCheck getSpellCheck() {
            return null;
        }
    }

    @Before
    public void buildScreen() {
        readOnly.setReadOnly();
        dontUpdate.setReadWriteDontUpdate();
        free.setDontController();
        free.setEnabled(false);
        // A one-column model over the single row "linha", so cell (0, 0) exists for the
        // editability checks.
        table.setModel(new ContatoTableModel(Arrays.asList("linha")) {
            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return getObjects().get(row);
            }
        });
        // These ACCESS values decide each button's response. State 1 enables salvar (3) and ajuda
        // (4), state 0 enables novo (0) and ajuda, and the fallback state 4 leaves only ajuda.
        novo.putClientProperty("ACCESS", 0);
        salvar.putClientProperty("ACCESS", 3);
        ajuda.putClientProperty("ACCESS", 4);
        // The navigator goes inside the toolbar, so proximo is reached only through the toolbar.
        navigator.add(proximo);
        for (JComponent c : new JComponent[]{novo, salvar, ajuda, navigator}) {
            toolbar.add(c);
        }
        subForm.add(subField);
        for (JComponent c : new JComponent[]{readWrite, readOnly, dontUpdate, free, table, toolbar, subForm}) {
            screen.add(c);
        }
    }

    @Test
    public void eachStateEnablesTheComponentsByTheirAccess() {
        // State 1 leaves read-only, dont-update and uncontrolled components disabled but makes the
        // table's cells editable.
        ContatoManageComponents.manageComponentsState(screen, 1, true, 1);
        assertEquals("true false false false true", enabled(readWrite, readOnly, dontUpdate, free, table));
        assertTrue(((ContatoTableModel) table.getModel()).isCellEditable(0, 0));
        assertEquals("false true true false", enabled(novo, salvar, ajuda, proximo));
        // Operations 0 and 1 put a sub-form in state 0.
        assertFalse(subField.isEnabled());

        // Moving to state 2 also enables the combo marked read-write-dont-update.
        ContatoManageComponents.manageComponentsState(screen, 2, true, 2);
        assertEquals("true false true false true", enabled(readWrite, readOnly, dontUpdate, free, table));
        assertFalse(subField.isEnabled());

        // State 0 disables every field and locks the table's cells.
        ContatoManageComponents.manageComponentsState(screen, 0, true, 0);
        assertEquals("false false false false false", enabled(readWrite, readOnly, dontUpdate, free, table));
        assertFalse(((ContatoTableModel) table.getModel()).isCellEditable(0, 0));
        // Browsing: only the new button and the navigation buttons.
        assertEquals("true false true true", enabled(novo, salvar, ajuda, proximo));
    }

    @Test
    public void toolbarsTablesAndContainersThatKeepTheirOwnState() {
        // Without managed buttons the toolbar is put in state 4: only ACCESS 4 stays enabled.
        ContatoManageComponents.manageComponentsState(screen, 1, false, 1);
        assertEquals("false false true", enabled(novo, salvar, ajuda));

        // A table whose ACCESS_KEY_TABLE is 1 is expected to stay enabled even in state 0, which
        // otherwise disables it.
        table.putClientProperty(ContatoConstants.ACCESS_KEY_TABLE, 1);
        ContatoManageComponents.manageComponentsState(screen, 0, true, 0);
        assertTrue(table.isEnabled());

        // With ACCESS 0 on the screen itself, state 1 no longer enables readWrite, unlike the
        // result seen in the first test.
        screen.putClientProperty("ACCESS", 0);
        ContatoManageComponents.manageComponentsState(screen, 1, true, 1);
        assertFalse(readWrite.isEnabled());

        // The toolbar keeps the state it was given for a later refresh of its navigation buttons.
        ContatoManageComponents.manageToolbarItens(new ContatoPanel() {
            {
                // Adding the toolbar here takes it off the screen, as a Swing component has one
                // parent only, so toolbar.getParent() below returns this panel.
                add(toolbar);
            }
        }, 2, true);
        proximo.setEnabled(true);
        ContatoManageComponents.manageToolbarNavigateItens(toolbar.getParent());
        assertFalse(proximo.isEnabled());
        // A navigator standing on the screen is refreshed itself, not walked into.
        ContatoToolbarNavigator solto = new ContatoToolbarNavigator();
        ContatoButton anterior = new ContatoButton("Anterior");
        anterior.setEnabled(false);
        solto.add(anterior);
        screen.add(solto);
        ContatoManageComponents.manageToolbarNavigateItens(screen);
        assertTrue(anterior.isEnabled());
    }

    @Test
    public void externalStateLeavesComponentsWithoutAccessAlone() {
        ContatoTextField noAccess = new ContatoTextField();
        noAccess.putClientProperty("ACCESS", null);
        noAccess.setEnabled(false);
        screen.add(noAccess);
        // The external variant treats readWrite, readOnly and dontUpdate as state 1 does, while
        // noAccess keeps the disabled flag it had.
        ContatoManageComponents.manageComponentsStateExternal(screen, 1, true, 1);
        assertEquals("true false false false", enabled(readWrite, readOnly, dontUpdate, noAccess));
        assertEquals("false true true", enabled(novo, salvar, ajuda));
        // Sub-forms are always put in state 4 here.
        assertFalse(subField.isEnabled());
    }

    @Test
    public void clearContainerEmptiesEveryClearableComponent() {
        readWrite.setText("texto");
        free.setSelected(true);
        dontUpdate.setSelectedIndex(1);
        subField.setText("sub");
        // Added after setup, so the clearing is shown to reach late additions and to reset
        // numbers.
        ContatoDoubleTextField valor = new ContatoDoubleTextField();
        valor.setDouble(9.5);
        screen.add(valor);
        // Clearing is expected to empty text, including the nested subField, and to untick boxes.
        // It also drops the combo's selection while keeping its two items, and sets the numeric
        // field to zero.
        ContatoManageComponents.clearContainer(screen);
        assertEquals("", readWrite.getText());
        assertEquals("", subField.getText());
        assertFalse(free.isSelected());
        assertNull(dontUpdate.getSelectedItem());
        assertEquals(2, dontUpdate.getItemCount());
        assertEquals(0.0, valor.getDouble(), 0);
    }

    @Test
    public void spellCheckIsSwitchedOnTheCallersComponents() {
        SpellField spell = new SpellField();
        // Placed inside the sub-form, the field is reached only through a nested container.
        subForm.add(spell);
        ContatoManageComponents.manageSpellCheckComponents(screen, true);
        assertTrue(spell.checking);
        ContatoManageComponents.manageSpellCheckComponents(screen, false);
        assertFalse(spell.checking);
    }

    private static String enabled(JComponent... components) {
        StringBuilder sb = new StringBuilder();
        for (JComponent c : components) {
            // A space goes before every value but the first, so the result reads "true false" with
            // no leading or trailing blank.
            sb.append(sb.length() > 0 ? " " : "").append(c.isEnabled());
        }
        return sb.toString();
    }
}
