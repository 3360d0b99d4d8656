/*
 * Room row of app_table holding an app's name, link, logo, banner, short description and install
 * button text.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "app_table")
public class AppEntity {
    /**
     * Room assigns a new id on insert when this field is 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;

    public String url;

    public String logo;

    public String banner;

    /**
     * The column is spelled sort_descrition, the same key ConfigItem reads from JSON.
     */
    @ColumnInfo(name = "sort_descrition")
    public String sortDescription;

    @ColumnInfo(name = "install_button")
    public String installButton;

    public AppEntity(int id, String name, String url, String logo, String banner, String sortDescription, String installButton) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.logo = logo;
        this.banner = banner;
        this.sortDescription = sortDescription;
        this.installButton = installButton;
    }

}
