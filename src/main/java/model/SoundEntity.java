package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of sound_table. Room assigns id on insert; the url and the downloaded file's path are set
 * only through the constructor.
 */
@Entity(tableName = "sound_table")
public class SoundEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "sound_url")
    public final String soundUrl;
    @ColumnInfo(name = "sound_path")
    public final String soundPath;


    public SoundEntity(String soundUrl, String soundPath) {
        this.soundUrl = soundUrl;
        this.soundPath = soundPath;

    }

}
