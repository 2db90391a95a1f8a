/*
 * Supplies the operator choices, input mask, default text and value conversion for date-only query
 * fields. getFormatter and getDefaultValue share the dd/MM/yyyy layout, so the default text fits
 * the mask. convertValue hands the text to processValue. processValue resolves keyword expressions
 * with getDate and getNextPreviousDays, and falls back to ContatoDateUtil.strToDate for ordinary
 * dates. No fields are kept, so every call starts from scratch.
 */
package contato.finder.queryfieldfinder.finderrestrictions;

import contato.finder.queryfieldfinder.interfaces.OpFinder;

import contatocore.util.ContatoDateUtil;
import contatocore.util.ContatoMaskFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.DefaultFormatterFactory;

public class DateOpFinder implements OpFinder{


    /**
     * Builds a new list on every call, so a caller can change it without affecting later calls.
     * The between-dates option carries -1 instead of continuing the 0 to 7 run.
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
        opt.setDescription("Entre datas");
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
        return ContatoMaskFactory.getMaskDate("##/##/####");
    }

    public Object getDefaultValue() {
        // Returns a String, not a Date, so the field starts with today's date in the layout the
        // mask expects.
        return ContatoDateUtil.dateToStr(new Date(), "dd/MM/yyyy");
    }

    public Object convertValue(Object value) {
        return processValue(value.toString());
    }

    // Accepts keyword expressions such as CURRENTDATE+5 or FIRSTDAYMONTH-1, otherwise parses a plain date
    private Date processValue(String value){
        Date data = null;
        // Splits on every + and -. CURRENTDATE+5 gives the tokens CURRENTDATE and 5: the keyword
        // sets the base date, then 5 is passed to nextPreviousDays with the sign found by
        // getNextPreviousDays. Numeric tokens that come before any keyword are skipped, because
        // data is still null.
        String[] opValues = value.split("\\-|\\+");
        for(String opValue : opValues){
            if(getDate(opValue) != null){
                data = getDate(opValue);
            } else {
                if (data != null){
                    data = ContatoDateUtil.nextPreviousDays(data, getNextPreviousDays(opValue, value));
                }
            }
        }
        if (value != null){
            // Reached only when no keyword matched; the whole original string is parsed, and a
            // parse failure gives null instead of throwing.
            if (data == null){
                try {
                    data = ContatoDateUtil.strToDate(value);
                } catch (Exception ex) {
                   return null;
                }
            }
        }
        return data;
    }

    private Integer getNextPreviousDays(String opValue, String value){
        // Scans left from the character just before the first occurrence of opValue. For
        // CURRENTDATE+5, indexOf gives 12, so the scan starts at 11, finds + and returns 5. If
        // there is no sign to the left the offset is 0, and a token that is not an integer makes
        // parseInt throw NumberFormatException.
        for(int i = value.indexOf(opValue) - 1; i >= 0; i--){
            if (value.substring(i, (i + 1)).equals("+")){
                return Integer.parseInt(opValue.trim());
            } else if (value.substring(i, (i + 1)).equals("-")){
                return Integer.parseInt(opValue.trim()) * (-1);
            }
        }
        return 0;
    }

    private Date getDate(String value){
        if(value.contains("CURRENTDATE")){
            return new Date();
        } else if (value.contains("FIRSTDAYMONTH")){
            return ContatoDateUtil.getFirstDayMonth(new Date());
        } else if (value.contains("LASTDAYMONTH")){
            return ContatoDateUtil.getLastDayMonth(new Date());
        } else{
            return null;
        }
    }

}
