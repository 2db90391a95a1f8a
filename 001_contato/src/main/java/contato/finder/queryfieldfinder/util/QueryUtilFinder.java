/*
 * Reads the QueryFieldsFinder annotations on a bean's getters and turns each listed
 * QueryFieldFinder into a QueryModelField that describes one searchable attribute. The constructor
 * prepares an AnnotationUtil for the bean class and takes the bean name from it. getQueryFields
 * then resolves each field's type by walking its dotted path with JavaBeans introspection, checks
 * date getters for a TIMESTAMP Temporal annotation, and asks FinderRestrictionsFactory for the
 * matching OpFinder. Fields that cannot be resolved are skipped, and an empty result is reported
 * as an error.
 */
package contato.finder.queryfieldfinder.util;

import contato.finder.annotations.AnnotationUtil;
import contato.finder.queryfieldfinder.exceptions.QueryFinderException;
import contato.finder.queryfieldfinder.finderrestrictions.FinderRestrictionsFactory;
import contato.finder.queryfieldfinder.model.QueryModelField;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Instancia todos os atributos anotados como QueryFieldFinder definidos na
 * esta entidade.
 *
 *
 */
public class QueryUtilFinder {

    /**
     * Supplies the annotated read methods and the bean name, and is built once in the constructor.
     */
    AnnotationUtil annotationUtil;
    /**
     * Root class where every field path starts; isWithTime also looks only at the methods declared
     * on it.
     */
    Class beanClass;
    private String beanName = "";

    /**
     * An IntrospectionException raised while building AnnotationUtil is rethrown as
     * QueryFinderException with the original as its cause.
     */
    public QueryUtilFinder(Class beanClass) throws QueryFinderException {
        try {
            this.beanClass = beanClass;
            this.annotationUtil =
                    new AnnotationUtil(beanClass);
            this.beanName = annotationUtil.getName();
        } catch (IntrospectionException ex) {
            throw new QueryFinderException(ex.getMessage(), ex);
        }
    }

    /**
     * One QueryFieldsFinder annotation can list several fields, so a single getter can yield many
     * entries, added in annotation order.
     */
    public List<QueryModelField> getQueryFields() throws QueryFinderException {
        Method[]  methods = annotationUtil.getAnnotatedBeanReadMethods(QueryFieldsFinder.class);
        
        ArrayList<QueryModelField> options = new ArrayList<QueryModelField>();
        for (Method m: methods) {
            QueryFieldsFinder q = m.getAnnotation(QueryFieldsFinder.class);
            for (QueryFieldFinder qf:q.fields()) {          
                try {
                    QueryModelField qm = new QueryModelField();
                    qm.setAtributo(qf.field());
                    // Property class must be set before isWithTime and the restrictions factory,
                    // which both read it.
                    qm.setPropertyClasse(getPropertyClass(qf.field()));
                    qm.setOpFinder(new FinderRestrictionsFactory().getRestrictions(qm.getPropertyClass(),isWithTime(qm)));
                    qm.setName(qf.name());
                    qm.setSize(qf.size());
                    qm.setLength(qf.length());
                    options.add(qm);
                } catch (QueryFinderException e) {
                    e.printStackTrace();
                }
            }            
        }               
       
        
        
        // The exception is thrown only when not a single entry could be built.
        if (options.isEmpty())
            throw new QueryFinderException("Nenhum atributo encontrado para ser utilizado na pesquisa.");    
        
        return options;
    }

    /**
     * Obtem a classe relativa a uma propriedade informada. Para localizar
     * propriedades dentro de outros beans ex grupoUsuarios.nomefantasia deve-se
     * indicar. testar se é uma propriedade do bean
     */
    private Class getPropertyClass(String field) throws QueryFinderException {
        
        try {
            String path = field;
            int index = 0;
            Class currentClass = beanClass;
            // Walks the path one segment at a time. For grupoUsuarios.nomefantasia, grupoUsuarios
            // is looked up on beanClass and its getter's return type becomes currentClass.
            // nomefantasia is then resolved on that class and returned. A path with no dot is
            // resolved directly on beanClass.
            do {
                index = path.indexOf(".");
                if (index > -1) {
                    String aux = path.substring(0, index);
                    currentClass = this.getReturnClass(aux, currentClass);
                    path = path.substring(index + 1);
                } else {
                    
                    return getReturnClass(path, currentClass);
                   
                }
            } while (index > -1);
            return currentClass;
        } catch (Exception ex) {

            // Any failure along the way, including a missing segment, is printed and rethrown with
            // the field and the bean class in the message.
            ex.printStackTrace();
            throw new QueryFinderException("Não foi possível achar a propriedade " + field + " na classe " + beanClass, ex);
        }        
    }

    /**
     * Matches the property by exact name among the class's introspected descriptors, inherited
     * ones included, and returns its getter's return type. A name with no descriptor raises
     * QueryFinderException.
     */
    private Class getReturnClass(String property, Class beanClass) throws IntrospectionException, QueryFinderException {
        BeanInfo bInfo = Introspector.getBeanInfo(beanClass);
        PropertyDescriptor[] props = bInfo.getPropertyDescriptors();
        for (PropertyDescriptor p : props) {
            if (p.getName().equals(property)) {
                return p.getReadMethod().getReturnType();
            }
        }
        throw new QueryFinderException("Não foi possível obter a classe do atributo");
    }

    public String getBeanName() {
        return beanName;
    }
    
   /** 
    * Indica se o atributo de data possui getter anotado com
    * @Temporal(TemporalType.TIMESTAMP), ou seja, se a hora deve ser considerada.
    * 
    */
    private boolean isWithTime(QueryModelField qm) {
        // Only properties typed exactly java.util.Date are checked; every other type, subclasses
        // included, gives false.
        if (qm.getPropertyClass().equals(Date.class)) {

            // getDeclaredMethods covers only methods declared on the root bean class, not
            // inherited getters or classes reached through a dotted path.
            Method[] mt = beanClass.getDeclaredMethods();
            Method found = null;
            for (Method m : mt) {
                // Matches the attribute's getter by name, ignoring case.
                if (m.getName().equalsIgnoreCase("get" + qm.getAtributo())) {
                    found = m;
                }
            }
            if (found == null) return false; 
            
            // Only TIMESTAMP counts; DATE, TIME or a missing Temporal annotation all give false.
            Temporal t = found.getAnnotation(Temporal.class);
            if (t != null && t.value().equals(TemporalType.TIMESTAMP)) {
                return true;
            }         
            return false;
        }
        return false;
    }
}
