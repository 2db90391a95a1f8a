package contato.finder.queryfieldfinder.model;

import java.util.List;

/**
 * Holder for the searchable fields; the list is null until set.
 */
public class QueryModelFields {

    /**
     * Lista de objetos QuerModeField que representam os atributos disponiveis para
     * pesquisa
     */
    private List<QueryModelField> queryModelFiels;

    public QueryModelFields() {

    }

    public List<QueryModelField> getQueryModelFiels() {
        // Returns the stored list itself, so changes made by the caller are seen here.
        return queryModelFiels;
    }

    
    public void setQueryModelFiels(List<QueryModelField> queryModelFiels) {
        this.queryModelFiels = queryModelFiels;
    }   
        
}
