package contato.finder.queryfieldfinder.finderrestrictions;

/**
 * One restriction of a search field: its code and the description a combo shows.
 */
public class RestrictionComboOption {

    private String description;
    private Integer restriction;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRestriction() {
        return restriction;
    }

    public void setRestriction(Integer restriction) {
        this.restriction = restriction;
    }

    @Override
    public String toString() {
        return description;
    }
}
