/*
 * Introspects a bean class once in the constructor and answers later questions from that BeanInfo:
 * the bean's name and which getters carry a given annotation.
 */
package contato.finder.annotations;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the annotations on a bean's getters.
 */
public class AnnotationUtil {

    private final BeanInfo beanInfo;

    public AnnotationUtil(Class beanClass) throws IntrospectionException {
        beanInfo = Introspector.getBeanInfo(beanClass);
    }

    /**
     * The bean's name, e.g. "Cliente" for the class Cliente.
     */
    public String getName() {
        return beanInfo.getBeanDescriptor().getName();
    }

    /**
     * Only properties with a read method are checked, so annotations on setters or on methods that
     * are not getters are missed; the array is empty when none match.
     */
    public Method[] getAnnotatedBeanReadMethods(Class<? extends Annotation> annotation) {
        List<Method> methods = new ArrayList<Method>();
        for (PropertyDescriptor p : beanInfo.getPropertyDescriptors()) {
            Method read = p.getReadMethod();
            if (read != null && read.isAnnotationPresent(annotation)) {
                methods.add(read);
            }
        }
        return methods.toArray(new Method[0]);
    }
}
