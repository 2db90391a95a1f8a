/*
 * Picks the OpFinder for a field from its Java class, which gives the caller the matching
 * operators, mask and conversion.
 */
package contato.finder.queryfieldfinder.finderrestrictions;

import contato.finder.queryfieldfinder.interfaces.OpFinder;

import java.sql.Timestamp;
import java.util.Date;

public class FinderRestrictionsFactory {

    public OpFinder getRestrictions(Class classe, boolean withTime) {
        // Matching uses equals, not instanceof, so a subclass such as java.sql.Date falls through
        // to the final StringOpFinder branch. A null class throws NullPointerException.
        if (classe.equals(String.class)) {
            return new StringOpFinder();
        } else if (classe.equals(Long.class)) {
            return new LongOpFinder();
        } else if (classe.equals(Short.class)) {
            return new ShortOpFinder();
        } else if (classe.equals(Integer.class)) {
            return new IntegerOpFinder();
        } else if (classe.equals(Double.class)) {
            return new DoubleOpFinder();
        } else if (classe.equals(Float.class)) {
            return new FloatOpFinder();
        } else if (classe.equals(Date.class)) {
            if (!withTime){
                return new DateOpFinder();
            } else {
                return new DateTimeOpFinder();
            }
        } else if (classe.equals(Timestamp.class)) {
            // Timestamp always gets the date-time finder, whatever withTime says.
            return new DateTimeOpFinder();
        } else {
            return new StringOpFinder();
        }
    }

    public OpFinder getRestrictions(Class classe) {
        return getRestrictions(classe, false);
    }
}
