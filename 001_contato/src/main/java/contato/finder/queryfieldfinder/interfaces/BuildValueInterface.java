/*
 * Contract for turning a raw value into a value of a given property type.
 */
package contato.finder.queryfieldfinder.interfaces;

public interface BuildValueInterface {
    public Object buildValue(Class propertyType,Object value);
}
