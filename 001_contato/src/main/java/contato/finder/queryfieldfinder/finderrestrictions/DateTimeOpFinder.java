/*
 * Plays the same role as the date-only finder, for values that include hours and minutes. The mask
 * field is shared by getDefaultValue and the fallback parse in processValue, and it matches the
 * ##/##/####-##:## input mask from getFormatter. convertValue sends keyword expressions through
 * getDate and getNextPreviousDays before any plain parse is tried.
 */
package contato.finder.queryfieldfinder.finderrestrictions;

import contato.finder.queryfieldfinder.interfaces.OpFinder;

import contatocore.util.ContatoDateUtil;
import contatocore.util.ContatoMaskFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.DefaultFormatterFactory;

public class DateTimeOpFinder  implements OpFinder{
    /**
     * Contains a '-', so a typed date-time splits into two tokens in processValue. Neither token
     * is a keyword, so data stays null and the whole string reaches strToDate with this mask.
     */
    private String mask = "dd/MM/yyyy-HH:mm";

    /**
     * A new list on every call; the between option carries -1, outside the 0 to 7 run.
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
        return ContatoMaskFactory.getMaskDate("##/##/####-##:##");
    }

    public Object getDefaultValue() {
        return ContatoDateUtil.dateToStr(new Date(), mask);
    }

    public Object convertValue(Object value) {
        return processValue(value.toString());
    }

    // Accepts keyword expressions such as CURRENTDATE+5 or FIRSTDAYMONTH-1, otherwise parses with the mask
    private Date processValue(String value){
        Date data = null;
        // CURRENTDATE-3 gives the tokens CURRENTDATE and 3. The first sets the base to the current
        // instant, time included, and the second shifts it by -3 days. Offsets placed before any
        // keyword are ignored.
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
            // Only input that matched no keyword gets here; text that does not fit the mask
            // returns null.
            if (data == null){
                try {
                    data = ContatoDateUtil.strToDate(value, mask);
                } catch (Exception ex) {
                   return null;
                }
            }
        }
        return data;
    }

    private Integer getNextPreviousDays(String opValue, String value){
        // Finds the nearest + or - to the left of opValue's first occurrence. For CURRENTDATE-3
        // the scan starts at index 11, finds - and returns -3; if no sign is found the offset is
        // 0.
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
