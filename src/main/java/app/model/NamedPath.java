package app.model;

public class NamedPath {
    public String key;
    public String value;

    /**
     * Stores both strings as given, with no null check or copy.
     */
    public NamedPath(String key, String value){
        this.key=key;
        this.value=value;
    }
}
