/*
 * Serializable pair of two public strings, key and value, set by the constructor.
 */
package app.model;

import java.io.Serializable;

public class NamedPath implements Serializable {
    public String key;
    public String value;

    public NamedPath(String key, String value){
        this.key=key;
        this.value=value;
    }
}
