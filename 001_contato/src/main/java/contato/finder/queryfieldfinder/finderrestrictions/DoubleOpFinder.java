/*
 * Supplies operator choices, the decimal input formatter, a zero default and text-to-number
 * conversion for Double query fields. convertValue parses through the factory that getFormatter
 * returns, so typed values follow the same format the field uses for display. The restriction
 * codes match those of the other numeric and date finders.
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

public class DoubleOpFinder implements OpFinder{

    /**
     * A new list on every call. The range option uses -1 and the null checks use 6 and 7, the same
     * codes the other typed finders use.
     */
    public List getRestrictions() {
        List rest = new ArrayList();
        RestrictionComboOption opt = null;

        opt = new RestrictionComboOption();
        opt.setDescription("Igual a");
        opt.setRestriction(0);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Diferente de");
        opt.setRestriction(1);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Maior que");
        opt.setRestriction(2);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Maior igual a");
        opt.setRestriction(3);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Menor que");
        opt.setRestriction(4);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Menor igual ");
        opt.setRestriction(5);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Entre");
        opt.setRestriction(-1);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Nulo");
        opt.setRestriction(6);
        rest.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Não Nulo");
        opt.setRestriction(7);
        rest.add(opt);

        return rest;
    }

    public DefaultFormatterFactory getFormatter() {
        return ContatoFormatterUtil.getDefaultDoubleFormatter();
    }

    public Object getDefaultValue() {
        return new Double(0.00);
    }

    public Object convertValue(Object value) {
        // Null, empty or blank input gives 0.0 boxed as Double, not null, so an untouched field
        // converts to zero, the same value getDefaultValue returns.
        if (value != null && value.toString().trim().length() > 0){
            try {
                // Every dot becomes a comma before parsing, so a typed 1.5 reaches the formatter
                // as 1,5.
                String st = value.toString().replaceAll("\\.", ",");
                return this.getFormatter().getDefaultFormatter().stringToValue(st);
            } catch (ParseException ex) {
                // A parse failure gives null, as an invalid date does in DateOpFinder, so a bad
                // entry is not taken for zero.
                Logger.getLogger(DoubleOpFinder.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return 0.0;
    }
}
