package contato.swing;

import contatocore.util.ContatoFormatterUtil;

import java.text.ParseException;

/**
 * Formatted field whose value is an Integer.
 */
public class ContatoIntegerTextField extends ContatoFormattedTextField {

    public ContatoIntegerTextField() {
        setFormatterFactory(ContatoFormatterUtil.getDefaultIntegerFormatter());
        setHorizontalAlignment(RIGHT);
    }

    /**
     * Commits the typed text first, so text typed or set by setText is read; null when the text is
     * not a number.
     */
    public Integer getInteger() {
        try {
            commitEdit();
        } catch (ParseException ex) {
        }
        return (Integer) getValue();
    }

    public void setInteger(Integer value) {
        setValue(value);
    }
}
