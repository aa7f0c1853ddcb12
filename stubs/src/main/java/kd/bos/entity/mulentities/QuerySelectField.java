// Stand-in for the platform's QuerySelectField: a field a query entity selects, by alias, with its display name.
package kd.bos.entity.mulentities;

public class QuerySelectField {

    private String alias;
    private String displayName;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
