/*
 * Supplies operator choices, the long input formatter, a zero default and text-to-number
 * conversion for Long query fields. convertValue parses through the factory that getFormatter
 * returns, so typed input and display share one format. Restriction codes are shared with the
 * other numeric finders.
 */
package contato.finder.queryfieldfinder.finderrestrictions;

import contato.finder.queryfieldfinder.interfaces.OpFinder;

import contatocore.util.ContatoFormatterUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.DefaultFormatterFactory;

public class LongOpFinder implements OpFinder {

    public LongOpFinder() {
    }


    /**
     * A new list on every call. The range option carries -1 and the null checks carry 6 and 7.
     */
    public List getRestrictions() {
        List aux = new ArrayList();
        RestrictionComboOption opt = null;

        opt = new RestrictionComboOption();
        opt.setDescription("Igual a");
        opt.setRestriction(0);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Diferente de");
        opt.setRestriction(1);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Maior que");
        opt.setRestriction(2);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Maior igual a");
        opt.setRestriction(3);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Menor que");
        opt.setRestriction(4);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Menor igual a");
        opt.setRestriction(5);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Entre");
        opt.setRestriction(-1);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Nulo");
        opt.setRestriction(6);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Não Nulo");
        opt.setRestriction(7);
        aux.add(opt);
        return aux;
    }

    public DefaultFormatterFactory getFormatter() {
        return ContatoFormatterUtil.getDefaultLongFormatter();
    }

    public Object getDefaultValue() {
        return new Long(0);
    }


    public Object convertValue(Object value) {
        // Null, empty or blank input returns Long 0, the value getDefaultValue returns, not null.
        if (value != null && value.toString().trim().length() > 0){
            try {
                // The raw text goes to the long formatter as typed, with no dot-to-comma swap as
                // in the decimal finders.
                return this.getFormatter().getDefaultFormatter().stringToValue(value.toString());
            } catch (ParseException ex) {
                // A parse failure gives null, as an invalid date does in DateOpFinder, so a bad
                // entry is not taken for zero.
                Logger.getLogger(LongOpFinder.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
        // 0L autoboxes to Long, so empty input gives the same type as the default value.
        return 0L;
    }

}
