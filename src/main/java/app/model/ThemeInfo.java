/*
 * Title, path and ThemeItem list, created empty, with level defaulting to "A".
 */
package app.model;

import java.util.ArrayList;

public class ThemeInfo {
    public String title;

    public ArrayList<ThemeItem> items;

    public String path;

    public String level="A";

    public ThemeInfo(){
        items = new ArrayList<>();
    }
}
