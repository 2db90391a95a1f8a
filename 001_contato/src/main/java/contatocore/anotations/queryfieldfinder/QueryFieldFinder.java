package contatocore.anotations.queryfieldfinder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One search field of a bean: the property path (e.g. "grupo.nome"), the name shown on screen and
 * the field's size and length.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface QueryFieldFinder {

    String field();

    String name();

    int size();

    int length();
}
