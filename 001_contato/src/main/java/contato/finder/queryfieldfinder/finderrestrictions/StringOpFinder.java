/*
 * Supplies the operator choices for text fields, and for any class the factory does not recognise.
 * Values pass through unchanged, and getFormatter offers no formatter. getMaskFormatter is a
 * separate static source of a plain String formatter.
 */
package contato.finder.queryfieldfinder.finderrestrictions;

import contato.finder.queryfieldfinder.interfaces.OpFinder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class StringOpFinder implements OpFinder{

    /**
     * Puts the contains option, code 10, first in the list. There is no range option and there are
     * no ordering comparisons.
     */
    public List getRestrictions() {
        List aux = new ArrayList();
        RestrictionComboOption opt = null;

        opt = new RestrictionComboOption();
        opt.setDescription("Contendo");
        opt.setRestriction(10);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Diferente de");
        opt.setRestriction(1);
        aux.add(opt);

        opt = new RestrictionComboOption();
        opt.setDescription("Igual a");
        opt.setRestriction(0);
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

    /**
     * Installs one insert-mode DefaultFormatter with String values in the default, display and
     * edit slots, so typing never overwrites text and the value comes back as a String.
     */
    public static DefaultFormatterFactory getMaskFormatter() throws ParseException{
       DefaultFormatterFactory f = new DefaultFormatterFactory();
       DefaultFormatter d = new DefaultFormatter();
       d.setOverwriteMode(false);
       d.setValueClass(String.class);
       f.setDefaultFormatter(d);
       f.setDisplayFormatter(d);
       f.setEditFormatter(d);
       return f;
     }

    public DefaultFormatterFactory getFormatter() {
        // Returns null, unlike the numeric and date finders, so any caller that uses this must
        // handle a missing factory.
        return null;
    }

    public Object getDefaultValue() {
        return "";
    }

    /**
     * Returns the same object, null and blank input included, with no trimming.
     */
    public Object convertValue(Object value) {
        return value;
    }

}
