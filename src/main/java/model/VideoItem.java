package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Maps the same table name, particle_table, as ParticleEntity, but only its id, p_id, prefab_name
 * and theme_name columns.
 */
@Entity(tableName = "particle_table")
public class VideoItem {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "p_id")
    public int pId ;

    @ColumnInfo(name = "prefab_name")
    public String prefabName;

    @ColumnInfo(name = "theme_name")
    public String themeName;

    public VideoItem(int pId, String prefabName,String themeName) {

        this.pId = pId;
        this.prefabName = prefabName;
        this.themeName = themeName;

    }
}
