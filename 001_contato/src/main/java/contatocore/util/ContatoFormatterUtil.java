package contatocore.util;

import javax.swing.text.DefaultFormatterFactory;

/**
 * Number formatters by type. Whole numbers have no grouping; Double and Float read a comma as the
 * decimal mark, as ContatoMaskFactory does.
 */
public class ContatoFormatterUtil {

    public static DefaultFormatterFactory getDefaultIntegerFormatter() {
        return ContatoMaskFactory.getNumberFormatter("#0", Integer.class);
    }

    public static DefaultFormatterFactory getDefaultLongFormatter() {
        return ContatoMaskFactory.getNumberFormatter("#0", Long.class);
    }

    public static DefaultFormatterFactory getDefaultShortFormatter() {
        return ContatoMaskFactory.getNumberFormatter("#0", Short.class);
    }

    public static DefaultFormatterFactory getDefaultDoubleFormatter() {
        return ContatoMaskFactory.getDefaultDoubleFormatter();
    }

    public static DefaultFormatterFactory getDefaultFloatFormatter() {
        return ContatoMaskFactory.getNumberFormatter("#,##0.00", Float.class);
    }
}
