/*
 * Combo box that gives every instance the same setup: ACCESS set to 1, a 250x20 preferred and
 * minimum size, a right-click menu and a tooltip renderer. On focus gain it paints its background
 * with ColorFocus.COLOR_FOCUS_GAINED, and on focus loss it restores the background captured when
 * it was built. The "Limpar Seleção" menu item clears the selection. The shared renderer draws the
 * cells and also builds every tooltip from the selected item. getObjects copies the model's items
 * into a list, and setObjects swaps in a new DefaultComboBoxModel built from a list and leaves
 * nothing selected.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ContatoComboBox extends JComboBox implements ContatoClearComponent, ContatoControllerComponent, ColorFocus {

    /**
     * The same renderer instance paints the list cells and supplies the tooltip text returned by
     * getToolTipText.
     */
    ContatoComboBoxTipRenderer rend = new ContatoComboBoxTipRenderer();
    /**
     * Background read in each constructor after setup. changeCollorFocusLost always restores this
     * value, so a background set later is replaced on the next focus loss.
     */
    Color def = null;

    public ContatoComboBox() {

        setReadWrite();
        setPreferredSize(new Dimension(250, 20));
        setMinimumSize(new Dimension(250, 20));
        addMouseListener(new MousePopup());
        def = this.getBackground();
        setRenderer(rend);

    }

    public ContatoComboBox(ComboBoxModel dataModel) {
        super(dataModel);
        setReadWrite();
        setPreferredSize(new Dimension(250, 20));
        setMinimumSize(new Dimension(250, 20));
        addMouseListener(new MousePopup());
        def = this.getBackground();
        setRenderer(rend);
    }

    public ContatoComboBox(Object[] items) {
        super(items);
        setReadWrite();
        setPreferredSize(new Dimension(250, 20));
        setMinimumSize(new Dimension(250, 20));
        addMouseListener(new MousePopup());
        def = this.getBackground();
        setRenderer(rend);
    }

    public ContatoComboBox(Vector items) {
        super(items);
        setReadWrite();
        setPreferredSize(new Dimension(250, 20));
        setMinimumSize(new Dimension(250, 20));
        addMouseListener(new MousePopup());
        def = this.getBackground();
        setRenderer(rend);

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
    public void clear() {
        // clear keeps the items and only removes the selection; clearData swaps in an empty model,
        // which drops every item.
        setSelectedIndex(-1);
    }

    public void clearData() {
        setModel(new DefaultComboBoxModel());
    }

    @Override
    public String getToolTipText() {
        // With no tooltip set on the renderer itself, this returns the selected item's text, or ""
        // when nothing is selected, so it never returns null.
        return rend.getToolTipText(getSelectedItem());
    }

    @Override
    public void setDontController() {
        putClientProperty("ACCESS", ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        // The superclass handles the event first, then the background is switched according to
        // whether focus was gained or lost.
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            changeCollorFocusGained();
        } else if (e.getID() == FocusEvent.FOCUS_LOST) {
            changeCollorFocusLost();
        }
    }

    @Override
    public void changeCollorFocusGained() {
        setBackground(ColorFocus.COLOR_FOCUS_GAINED);
    }

    @Override
    public void changeCollorFocusLost() {
        setBackground(def);
    }

    private class MousePopup extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only mouse button 3 opens the menu, and it opens at the click position inside the
            // combo.
            if (e.getButton() == MouseEvent.BUTTON3) {
                showPopupClear((ContatoComboBox) e.getSource(), e.getX(), e.getY());
            }
        }

        private void showPopupClear(final ContatoComboBox combo, int x, int y) {
            JPopupMenu j = new JPopupMenu();
            JMenuItem it = new JMenuItem("Limpar Seleção");
            j.add(it);
            it.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Both the model's selected item and the combo's selected index are cleared.
                    combo.getModel().setSelectedItem(null);
                    combo.setSelectedIndex(-1);
                }
            });
            j.show(combo, x, y);
        }
    }

    public class ContatoComboBoxTipRenderer extends BasicComboBoxRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Index -1 is the value shown in the closed combo itself. Only real popup rows set
                // the list's tooltip, so hovering a selected row shows that item.
                if (-1 < index) {
                    list.setToolTipText(getToolTipText(value));
                }
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());
            return this;
        }

        /**
         * With no renderer tooltip and item "X", the result is "X". With tooltip "Cliente", it is
         * "<html><b>Cliente</b><br>X</html>". A null or blank item gives "" or the bold tip alone.
         */
        private String getToolTipText(Object o) {
            String text = "";
            if (super.getToolTipText() != null) {
                text = "";
                text += "<html><b>" + super.getToolTipText();
                text += "</b>" + (o != null && o.toString().trim().length() > 0 ? "<br>" + o.toString() : "");
                text += "</html>";
            } else {
                text += (o != null && o.toString() != null && o.toString().trim().length() > 0 ? o.toString() : "");
            }
            return text;
        }
    }

    /**
     * Copies the items in model order into a new list; an empty model gives an empty list.
     */
    public List getObjects() {
        List ret = new ArrayList();
        for (int index = 0; index < this.getModel().getSize(); index++) {
            ret.add(this.getModel().getElementAt(index));
        }
        return ret;
    }

    /**
     * Null is treated as an empty list through a single recursive call, so the combo ends up with
     * an empty model and no selection.
     */
    public void setObjects(List objects) {
        if (objects != null) {
            DefaultComboBoxModel model = new DefaultComboBoxModel(objects.toArray());
            this.setModel(model);
            this.setSelectedIndex(-1);
        } else {
            setObjects(new ArrayList());
        }
    }
}
