/*
 * Formatted field holding a Double, with optional lower and upper bounds. Text starting with "="
 * is evaluated as a formula by the JEP parser. A check on focus loss can reject negative values.
 * commitEdit first replaces a formula with its formatted result, then tests the text against the
 * bounds, and text out of range is replaced by a fallback and selected. getDouble commits before
 * reading, so it reflects what is typed.
 */
package contato.swing;

import contato.dialog.ContatoDialogsHelper;
import contato.exception.ContatoInvalidValueException;

import contatocore.util.ContatoMaskFactory;

import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.nfunk.jep.JEP;

public class ContatoDoubleTextField extends ContatoFormattedTextField {

    private boolean verifyValor = true;
    private Double maxValue = null;
    private Double minValue = null;

    public ContatoDoubleTextField() {
        initTextField();
    }

    /**
     * initTextField first installs the default formatter, which is then replaced by one for the
     * given decimal size.
     */
    public ContatoDoubleTextField(int decimalSize) {
        initTextField();
        setFormatterFactory(ContatoMaskFactory.getDefaultDoubleFormatterDecimalSize(decimalSize));
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public void setMinMaxValue(Double minValue, Double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void commitEdit() throws ParseException {

        processarFormula();

        if (processarMinMaxValue(this.getText())) {
            super.commitEdit();
        } else {
            // The fallback is the minimum if set, else the maximum, else 0.0. For example, with no
            // minimum, a maximum of 100, and 150 typed, the field becomes 100.
            setDouble(minValue == null ? maxValue == null ? 0.0d : maxValue : minValue);
            selectAll();
        }
    }

    /**
     * On focus loss the text is committed, and a negative result is rejected with an error and set
     * to 0 when verifyValor is on. A parse failure also leaves 0.
     */
    @Override
    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            selectAll();
        } else if (e.getID() == FocusEvent.FOCUS_LOST) {
            try {
                commitEdit();
                if (isVerifyValor()) {
                    if (getDouble() < 0) {
                        ContatoDialogsHelper.showError("Valor inv\u00e1lido!");
                        setDouble(0.0d);
                    }
                }
            } catch (ParseException ex) {
                setValue(0D);
            }
        }
    }

    /**
     * A null value is first replaced by 0. If the commit then fails, the superclass commitEdit has
     * already set the value to null, so this can still return null.
     */
    public Double getDouble() {
        try {
            if (getValue() == null) {
                setValue(0D);
            }
            commitEdit();
        } catch (ParseException ex) {
            Logger.getLogger(ContatoDoubleTextField.class.getName()).log(Level.SEVERE, null, ex);
        }
        return (Double) getValue();
    }

    public void setDouble(Double value) {
        setValue(value);
    }

    @Override
    public void clear() {
        setValue(0.0D);
    }

    /**
     * Only Double is accepted. Any other type is reported and stored as null, which empties the
     * field; setValue(5) with an Integer, for example, clears it.
     */
    @Override
    public void setValue(Object value) {
        Double newValue = null;
        try {
            if (value != null) {
                if (value instanceof Double) {
                    newValue = (Double) value;
                } else {
                    throw new ContatoInvalidValueException("Invalid value: " + value.getClass() + " expected: java.util.Double");
                }
            }
        } catch (ContatoInvalidValueException ex) {
            ex.printStackTrace();
        }

        super.setValue(newValue);
    }

    /**
     * @return the verifyValor
     */
    public boolean isVerifyValor() {
        return verifyValor;
    }

    /**
     * @param verifyValor the verifyValor to set
     */
    public void setVerifyValor(boolean verifyValor) {
        this.verifyValor = verifyValor;
    }

    /**
     * For "=2*3+1" the parser evaluates "2*3+1" to 7.0, and the text becomes 7.0 in the default
     * double format. On a parse error the error is logged and the text is left as typed.
     */
    private void processarFormula() {
        if (getText() != null && this.getText().startsWith("=")) {
            try {
                JEP myParser = new JEP();
                myParser.parseExpression(getText().substring(1));
                if (myParser.hasError()) {
                    throw new ParseException(myParser.getErrorInfo(), 0);
                }
                Double valor = myParser.getValue();
                this.setText(ContatoMaskFactory.getDefaultDoubleFormatter().getDefaultFormatter().valueToString(valor));
            } catch (ParseException ex) {
                Logger.getLogger(ContatoDoubleTextField.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Reads the text with dots as grouping and the comma as decimal mark: "1.234,56" becomes
     * "1234.56", which is 1234.56. Returns true for empty or unparsable text and when no bound is
     * set.
     */
    private Boolean processarMinMaxValue(String value) {
        if (value != null && !value.isEmpty()) {
            try {
                Double doubleValue = Double.parseDouble(value.replace(".", "").replace(",", "."));

                if (minValue != null && maxValue != null) {
                    return doubleValue >= minValue && doubleValue <= maxValue;
                } else {
                    if (minValue != null) {
                        return doubleValue >= minValue;
                    }
                    if (maxValue != null) {
                        return doubleValue <= maxValue;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return true;
    }

    /**
     * The field starts at 0.0, aligned right.
     */
    private void initTextField() {
        setFormatterFactory(ContatoMaskFactory.getDefaultDoubleFormatter());
        setValue(0.0d);
        setHorizontalAlignment(RIGHT);
        setToolTipText("Campo numerico: ");
    }
}
