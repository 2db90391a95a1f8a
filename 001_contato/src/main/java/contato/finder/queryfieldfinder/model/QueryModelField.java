/*
 * Mutable bean describing one attribute offered for searching: its property path, screen label,
 * Java type, size, length and the OpFinder that supplies its formatter and restrictions.
 * QueryUtilFinder fills one per annotated field and sets the class before the OpFinder, because
 * the restrictions are chosen from that class.
 */
package contato.finder.queryfieldfinder.model;

import contato.finder.queryfieldfinder.interfaces.OpFinder;

/**
 * Modela um atributo informado para ser usado na pesquisa
 *
 */
public class QueryModelField {
    /**
     * Atributo em si
     */
    private String atributo;
    
    /**
     * Nome do atributo na tela
     */    
    private String name;
    
    /**
     * Classe do atributo
     */
    private Class propertyClass;      
    
    /**
     * Tamanho do campo
     */
    private Integer size;
    

   /**
    * Filled from the annotation's length value and kept separately from size.
    */
   private Integer length;
    
    /**
     * Componente que armazena informes para pesquisa
     */
    private OpFinder opFinder;

    public QueryModelField() {

    }

    public String getAtributo() {
        return atributo;
    }

    public void setAtributo(String atributo) {
        this.atributo = atributo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getPropertyClass() {
        return propertyClass;
    }

    /**
     * Stores the type that FinderRestrictionsFactory and isWithTime read, so it has to be set
     * before either of them runs.
     */
    public void setPropertyClasse(Class beanClasse) {
        this.propertyClass = beanClasse;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // The label is the text shown wherever the field is rendered as a string, and it is null
        // until setName is called.
        return getName();
    }

    public OpFinder getOpFinder() {
        return opFinder;
    }

    public void setOpFinder(OpFinder opFinder) {
        this.opFinder = opFinder;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

}
