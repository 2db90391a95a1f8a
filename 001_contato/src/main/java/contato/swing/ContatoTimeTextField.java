package contato.swing;

import contatocore.util.ContatoDateUtil;

import java.text.ParseException;
import java.util.Date;

import javax.swing.text.DefaultFormatterFactory;

/**
 * Formatted field that shows the time of a Date in the given pattern, e.g. "HH:mm:ss".
 */
public class ContatoTimeTextField extends ContatoFormattedTextField {

    private final String pattern;

    public ContatoTimeTextField(DefaultFormatterFactory factory, String pattern) {
        this.pattern = pattern;
        setFormatterFactory(factory);
        setHorizontalAlignment(CENTER);
    }

    public void setDate(Date date) {
        setValue(ContatoDateUtil.dateToStr(date, pattern));
    }

    /**
     * The time read back from the field, on the epoch's day; null when the field is empty or not
     * a valid time.
     */
    public Date getDate() {
        try {
            commitEdit();
            return ContatoDateUtil.strToDate((String) getValue(), pattern);
        } catch (ParseException | IllegalArgumentException ex) {
            return null;
        }
    }
}
