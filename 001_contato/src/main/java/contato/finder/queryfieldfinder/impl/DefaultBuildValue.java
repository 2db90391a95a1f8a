/*
 * Converts a raw value to the Java type of a search property. Text properties get the value's
 * string form, non-blank values become the matching numeric wrapper or a Date, and anything else
 * comes back unchanged.
 */
package contato.finder.queryfieldfinder.impl;

import contato.finder.queryfieldfinder.interfaces.BuildValueInterface;

import contatocore.util.ContatoDateUtil;

import java.math.BigDecimal;
import java.util.Date;

public class DefaultBuildValue  implements BuildValueInterface {

    @Override
    public Object buildValue(Class propertyType, Object value) {
        if (value==null)                 return null;   
        if (String.class.equals(propertyType)) return value.toString();
        // Blank values skip every conversion and are returned as given, so a blank entry for an
        // Integer property stays a String.
        if (value.toString().trim().length() > 0) {
            // Numeric text is parsed by the wrapper constructors, which throw
            // NumberFormatException on non-numeric text. A Date is built only when the trimmed
            // value is exactly 10 characters long; other lengths fall through to the unchanged
            // return.
            if (Integer.class.equals(propertyType))
                return new Integer(value.toString());
            else if (Long.class.equals(propertyType))
                return new Long(value.toString());
            else if (Double.class.equals(propertyType))
                return new Double(value.toString());
            else if (BigDecimal.class.equals(propertyType))
                return new BigDecimal(value.toString());
            else if (Float.class.equals(propertyType))
                return new Float(value.toString());
            else if (Byte.class.equals(propertyType))
                return new Byte(value.toString());
            else if (Date.class.equals(propertyType) && value.toString().trim().length() == 10)
                return ContatoDateUtil.strToDate(value.toString());
        }
        return value;
    }
    
}
