/*
 * Room row of particle_table describing one particle effect: its p_id, its theme and prefab names,
 * and a url and a path each for its thumbnail and its particle file. All fields are final, so Room
 * builds rows through the constructor, whose parameters match them.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "particle_table")
public class ParticleEntity {

    /**
     * Local key, generated on insert when 0, separate from pId, which holds the p_id value.
     */
    @PrimaryKey(autoGenerate = true)
    public final int id;

    @ColumnInfo(name = "p_id")
    public final int pId;

    @ColumnInfo(name = "theme_name")
    public final String themeName;

    @ColumnInfo(name = "prefab_name")
    public final String prefabName;

    @ColumnInfo(name = "thumb_url")
    public final String thumbUrl;

    @ColumnInfo(name = "thumb_path")
    public final String thumbPath;

    @ColumnInfo(name = "particle_url")
    public final String particleUrl;

    @ColumnInfo(name = "particle_path")
    public final String particlePath;


    public ParticleEntity(int id, int pId, String themeName, String prefabName,
                          String thumbUrl,
                          String thumbPath, String particleUrl, String particlePath) {
        this.id = id;
        this.pId = pId;
        this.themeName = themeName;
        this.prefabName = prefabName;
        this.thumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
        this.particleUrl = particleUrl;
        this.particlePath = particlePath;
    }

}
