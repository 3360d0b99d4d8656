/*
 * Plain holder pairing a group name with a list of strings.
 */
package app.model;

import java.util.ArrayList;

public class ItemGroup {
    public String groupName;
    public ArrayList<String> values;
}
