/*
 * Serializable holder pairing a name with a list of NamedPath entries.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Catalog implements Serializable {
    public String catalogName;
    public ArrayList<NamedPath> entries;
}
