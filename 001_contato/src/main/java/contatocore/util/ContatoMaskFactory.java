/*
 * Makes DefaultFormatterFactory objects: mask formatters built from a pattern of digit slots, and
 * number formatters that read and show Brazilian symbols and return a chosen number class.
 */
package contatocore.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Formatter factories for the library's fields: masks whose values are the typed text, and
 * Brazilian numbers ("1.234,56") whose values are Double.
 */
public class ContatoMaskFactory {

    /**
     * Its symbols give the dot as the grouping mark and the comma as the decimal mark.
     */
    static final Locale BRASIL = new Locale("pt", "BR");

    public static DefaultFormatterFactory getMaskDate() {
        return getMaskDate("##/##/####");
    }

    public static DefaultFormatterFactory getMaskDate(String mask) {
        try {
            return new DefaultFormatterFactory(new MaskFormatter(mask));
        } catch (ParseException ex) {
            // The checked ParseException is rethrown unchecked, so callers need no try.
            throw new IllegalArgumentException("Máscara inválida: " + mask, ex);
        }
    }

    public static DefaultFormatterFactory getMaskTime() {
        // Same formatter as for dates, only with a time mask.
        return getMaskDate("##:##:##");
    }

    public static DefaultFormatterFactory getDefaultDoubleFormatter() {
        return getDefaultDoubleFormatterDecimalSize(2);
    }

    /**
     * decimalSize digits after the comma, e.g. 3 shows 1234.5 as "1.234,500".
     */
    public static DefaultFormatterFactory getDefaultDoubleFormatterDecimalSize(int decimalSize) {
        // A decimalSize of 0 or below drops the fraction and gives "#,##0"; 2 gives "#,##0.00".
        String pattern = decimalSize > 0 ? "#,##0." + "0".repeat(decimalSize) : "#,##0";
        return getNumberFormatter(pattern, Double.class);
    }

    static DefaultFormatterFactory getNumberFormatter(String pattern, Class valueClass) {
        NumberFormatter formatter = new NumberFormatter(new DecimalFormat(pattern, new DecimalFormatSymbols(BRASIL)));
        // Without a value class, parsed values could come back as Long for whole numbers; this
        // makes them of valueClass, such as Double.
        formatter.setValueClass(valueClass);
        return new DefaultFormatterFactory(formatter);
    }
}
