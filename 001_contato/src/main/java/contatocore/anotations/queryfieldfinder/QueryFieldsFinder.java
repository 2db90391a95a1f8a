package contatocore.anotations.queryfieldfinder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter with the search fields that QueryUtilFinder reads.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QueryFieldsFinder {

    QueryFieldFinder[] fields();
}
