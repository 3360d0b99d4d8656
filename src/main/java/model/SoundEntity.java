package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of sound_table. Room assigns id on insert; name and url are set only through the
 * constructor.
 */
@Entity(tableName = "sound_table")
public class SoundEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public final String name;
    @ColumnInfo(name = "sound_url")
    public final String url;


    public SoundEntity(String name, String url) {
        this.name = name;
        this.url = url;

    }

}
