/*
 * Panel for editing a date as text in a masked field, with an optional calendar button that opens
 * ContatoDateChooserFrame at the panel's screen position. In the no-argument constructor, the ALT
 * key opens the same chooser. The inner field's commitEdit is redirected to this class's
 * commitEdit. That method completes partial input from today's month and year, checks it, and
 * stores either a dd/MM/yyyy string or null as the field value. getDate commits first and then
 * parses that stored string, so every read reflects the current text. Focus events from the inner
 * field are re-sourced to this panel and passed to the single listener held in focusListener.
 */
package contato.swing;

import contato.exception.ContatoInvalidValueException;
import contato.interfaces.ContatoControllerComponent;
import contato.swing.datechooser.ContatoDateChooserFrame;

import contatocore.util.ContatoDateUtil;
import contatocore.util.ContatoMaskFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;

public class ContatoDateTextField extends ContatoPanel implements FocusListener, ContatoControllerComponent {

    private ContatoFormattedTextField dateTextField;
    /**
     * Built up front so enableDisableButton and setPreferredSizeComponente have a button to act on
     * even when the icon is hidden. In that case buildButton never runs and this button is never
     * added to the panel.
     */
    private ContatoButton buttonCalendar = new ContatoButton("");
    /**
     * Holds only one listener, because addFocusListener replaces it instead of adding another.
     */
    private FocusListener focusListener;

    public ContatoDateTextField() {
        // Overriding commitEdit makes the formatter's commit run this panel's parsing instead of
        // the default one.
        dateTextField = new ContatoFormattedTextField() {
            public void commitEdit() throws ParseException {
                ContatoDateTextField.this.commitEdit();
            }
        };
        dateTextField.setFormatterFactory(ContatoMaskFactory.getMaskDate());
        dateTextField.setHorizontalAlignment(ContatoFormattedTextField.CENTER);
        dateTextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // ALT opens the chooser, starting from the current date and placed at this panel's
                // screen position. The event is then passed on unchanged.
                if (e.getKeyCode() == KeyEvent.VK_ALT) {
                    pesquisarData();
                }
                super.keyPressed(e);
            }

            private void pesquisarData() {
                setDate(ContatoDateChooserFrame.getDateForChoice(getDate(), ContatoDateTextField.this.getLocationOnScreen()));
            }
        });
        buildCalendarIcon(true);
        dateTextField.addFocusListener(this);
    }

    @Override
    public void requestFocus() {
        dateTextField.requestFocus();
    }

    /**
     * Replaces any earlier listener and does not call the superclass. The listener only receives
     * the inner field's events that focusGained and focusLost forward, not the panel's own focus
     * events.
     */
    @Override
    public synchronized void addFocusListener(FocusListener l) {
        this.focusListener = l;
    }

    public void setText(String text) {
        dateTextField.setValue(text);
    }

    public void selectAll() {
        dateTextField.selectAll();
    }

    public void addActionListener(ActionListener l) {
        dateTextField.addActionListener(l);
    }

    /**
     * Returns the dd/MM/yyyy text of the committed date, or the blank text "  /  /  " when there
     * is none.
     */
    public String getValue() {
        return getText();
    }

    @Override
    public void setReadOnly() {
        dateTextField.setReadOnly();
        enableDisableButton(false);
        // Read-only disables the button and the panel. setReadWriteDontUpdate, below, re-enables
        // the button but leaves the panel's enabled state as it is.
        super.setEnabled(false);
    }

    @Override
    public void setReadWrite() {
        dateTextField.setReadWrite();
        enableDisableButton(true);
        super.setEnabled(true);
    }

    @Override
    public void setReadWriteDontUpdate() {
        dateTextField.setReadWriteDontUpdate();
        enableDisableButton(true);
    }

    @Override
    public void setDontController() {
        dateTextField.setDontController();
    }

    public void setEditable(Boolean editable) {
        this.dateTextField.setEditable(editable);
        enableDisableButton(editable);
    }

    private void enableDisableButton(Boolean enableDisable) {
        this.buttonCalendar.setEnabled(enableDisable);
        if (!enableDisable) {
            this.buttonCalendar.setReadOnly();
        } else {
            this.buttonCalendar.setReadWrite();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enableDisableButton(enabled);
        this.dateTextField.setEnabled(enabled);
    }

    public String getText() {
        if (this.getDate() != null) {
            // getDate runs twice here, and each call commits the current text again.
            return ContatoDateUtil.dateToStr(getDate(), "dd/MM/yyyy");
        } else {
            return "  /  /  ";
        }
    }

    /**
     * This constructor's key listener passes keys through without the ALT shortcut, and the
     * calendar button is added only when showCalendarIcon is true.
     */
    public ContatoDateTextField(Boolean showCalendarIcon) {
        dateTextField = new ContatoFormattedTextField() {
            public void commitEdit() throws ParseException {
                ContatoDateTextField.this.commitEdit();
            }
        };
        dateTextField.setFormatterFactory(ContatoMaskFactory.getMaskDate());
        dateTextField.setHorizontalAlignment(ContatoFormattedTextField.CENTER);
        dateTextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
            }

            private void pesquisarData() {
                setDate(ContatoDateChooserFrame.getDateForChoice(getDate(), ContatoDateTextField.this.getLocationOnScreen()));
            }
        });
        buildCalendarIcon(showCalendarIcon);
        dateTextField.addFocusListener(this);
    }

    /**
     * Builds the constraints for one cell in row 0, at column gridx. weightx decides whether the
     * cell takes extra width, and insetsRight sets only the right gap.
     */
    private GridBagConstraints buildConstraints(Integer gridx, Integer insetsRight, Integer weightx) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.gridx = gridx;
        constraints.gridy = 0;
        constraints.weightx = weightx;
        constraints.insets.right = insetsRight;
        return constraints;
    }

    private void buildCalendarIcon(Boolean showCalendarIcon) {
        // With the icon, the field has weight 0 and the button weight 1, so the button's column
        // takes the extra width. Without it, the field gets weight 1.
        if (showCalendarIcon) {
            add(dateTextField, buildConstraints(0, 0, 0));
            add(buildButton(), buildConstraints(1, 0, 1));
        } else {
            add(dateTextField, buildConstraints(0, 0, 1));
        }

    }

    private ContatoButton buildButton() {
        // Replaces the button made at field initialisation, so the button added to the panel is
        // the one later enabled, disabled and resized.
        buttonCalendar = new ContatoButton("");
        buttonCalendar.setBorderPainted(false);
        Dimension d = new Dimension(19, 18);
        buttonCalendar.setSize(d);
        buttonCalendar.setPreferredSize(d);
        buttonCalendar.setMaximumSize(d);
        buttonCalendar.setMinimumSize(d);
        buttonCalendar.setIcon(new ImageIcon(getClass().getResource("/images/images60/calendar.png")));
        buttonCalendar.addActionListener(buildActionListener());
        return this.buttonCalendar;
    }

    private ActionListener buildActionListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                pesquisarData();
            }

            private void pesquisarData() {
                setDate(ContatoDateChooserFrame.getDateForChoice(getDate(), ContatoDateTextField.this.getLocationOnScreen()));
            }
        };
    }

    public ContatoDateTextField getInstance() {
        return this;
    }

    /**
     * Accepts only a Date or null. A Date is stored as its dd/MM/yyyy string. Any other type
     * throws, the stack trace is printed, and the field is cleared, because newValue stays null.
     */
    public void setValue(Object value) {
        Object newValue = null;
        try {
            if (value != null) {
                if (value instanceof java.util.Date) {
                    newValue = ContatoDateUtil.dateToStr((Date) value, "dd/MM/yyyy");
                } else {
                    throw new ContatoInvalidValueException("Invalid value: " + value.getClass() + " expected: " + Date.class.getName());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dateTextField.setValue(newValue);
    }

    public void commitEdit() throws ParseException {
        // The text is trimmed and routed by length. Three characters or fewer clears the field.
        // Length 10 is checked with strToDate. Length 8 is read as dd/MM/yy and rewritten with
        // dateToStr. Whatever string results is finally parsed as dd/MM/yyyy and stored, and a
        // parse failure clears the field.
        String newValue = dateTextField.getText().trim();
        try {
            if (newValue != null && newValue.length() > 3) {
                if (newValue.length() == 10) {
                    try {
                        ContatoDateUtil.strToDate(newValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ParseException("Data inválida!", 5);
                    }

                } else if (newValue.length() == 8) {
                    try {
                        newValue = ContatoDateUtil.dateToStr(ContatoDateUtil.strToDate(newValue, "dd/MM/yy"));
                        dateTextField.setText(newValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ParseException("Data inválida!", 5);
                    }
                } else if (newValue.replaceAll("  ", "").length() == 4) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    newValue = newValue.substring(0, 2).trim().replace("/", "");
                    newValue = (newValue.length() == 1 ? "0" + newValue : newValue) + "/" + String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                } else if (newValue.replaceAll("  ", "").length() == 6) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    String day = newValue.substring(0, 2).trim().replace("/", "");
                    String month = newValue.substring(2, 5).trim().replace("/", "");
                    newValue = (day.length() == 1 ? "0" + day : day) + "/" + (month.length() == 1 ? "0" + month : month) + "/" + calendar.get(Calendar.YEAR);
                }
                try {
                    setValue(ContatoDateUtil.strToDate(newValue, "dd/MM/yyyy"));
                } catch (Exception ex) {
                    dateTextField.setValue(null);
                }
            } else {
                dateTextField.setValue(null);
            }

        } catch (ParseException ex) {
            // Invalid 10- or 8-character input ends here: the field is cleared and focus goes back
            // to it, so the declared ParseException never leaves this method.
            dateTextField.setValue(null);
            dateTextField.requestFocus();
        }
    }

    /**
     * Each call commits the current text first, then parses the stored string with strToDate. A
     * missing or unparsable value gives null.
     */
    public Date getDate() {
        try {
            commitEdit();
        } catch (ParseException e) {
        }
        Object value = dateTextField.getValue();
        if (value != null) {
            try {
                return ContatoDateUtil.strToDate((String) value);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        // The panel's focus events are passed to the inner field's processFocusEvent instead of
        // being handled by the panel.
        dateTextField.processFocusEvent(e);
    }

    @Override
    public String getToolTipText() {
        // Builds the same HTML shape as ContatoButton's tooltip, but with the field's stored date
        // string under the bold tip.
        String text = null;
        if (this.dateTextField.getToolTipText() != null) {
            text = "";
            text += "<html><b>" + this.dateTextField.getToolTipText();
            text += "</b>" + (this.dateTextField.getValue() != null && this.dateTextField.getValue().toString().trim().length() > 0 ? "<br>" + this.dateTextField.getValue() : "");
            text += "</html>";
        }
        return text;
    }

    public void setDate(Date data) {
        data = ContatoDateUtil.strToDate(ContatoDateUtil.dateToStr(data));
        setValue(data);
    }

    public void focusGained(FocusEvent e) {
        if (focusListener != null) {
            // The event source is set to this panel, so the registered listener sees the panel
            // rather than the inner field.
            e.setSource(this);
            focusListener.focusGained(e);
        }
    }

    public void focusLost(FocusEvent e) {
        if (focusListener != null) {
            e.setSource(this);
            focusListener.focusLost(e);
        }
    }

    /**
     * When the icon is hidden, the button sizes apply to the unshown button made at field
     * initialisation.
     */
    public void setPreferredSizeComponente(int widthDate, int heightDate, int widthButton, int heightButton) {
        dateTextField.setPreferredSize(new Dimension(widthDate, heightDate));
        dateTextField.setMinimumSize(new Dimension(widthDate, heightDate));
        buttonCalendar.setPreferredSize(new Dimension(widthButton, heightButton));
        buttonCalendar.setMinimumSize(new Dimension(widthButton, heightButton));
    }

    public void setFont(Font font) {
        super.setFont(font);
        // The null checks matter because a superclass constructor may call setFont before this
        // class's fields are assigned.
        if (buttonCalendar != null) {
            buttonCalendar.setFont(font);
        }
        if (dateTextField != null) {
            dateTextField.setFont(font);
        }
    }
}
