/*
 * Per-type search helper that supplies a field's input formatter, its restrictions, a default
 * value and the conversion of entered values.
 */
package contato.finder.queryfieldfinder.interfaces;

import java.util.List;

import javax.swing.text.DefaultFormatterFactory;

public interface OpFinder {
    /**
     * Retorna o formatador utilizado
     */
    public DefaultFormatterFactory getFormatter();
    
    
    public List getRestrictions();
    
    public Object getDefaultValue();
    
    public Object convertValue(Object value);
}
