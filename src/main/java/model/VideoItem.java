package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of creation_table: a finished video and the project it was made from.
 */
@Entity(tableName = "creation_table")
public class VideoItem {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "theme_id")
    public int themeId ;

    @ColumnInfo(name = "theme_name")
    public String themeName;

    @ColumnInfo(name = "file_path")
    public String filePath;

    public VideoItem(int themeId, String themeName,String filePath) {

        this.themeId = themeId;
        this.themeName = themeName;
        this.filePath = filePath;

    }
}
