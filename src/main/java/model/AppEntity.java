package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "entity_table")
public class AppEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;

    @ColumnInfo(name = "thumb_url")
    public String thumbUrl;

    @ColumnInfo(name = "thumb_path")
    public String thumbPath;

    @ColumnInfo(name = "particle_url")
    public String particleUrl;

    @ColumnInfo(name = "particle_path")
    public String particlePath;

    @ColumnInfo(name = "preview_url")
    public String previewUrl;

    /**
     * Room fills rows through this constructor, matching each parameter name to the field of the
     * same name.
     */
    public AppEntity(int id, String name, String thumbUrl, String thumbPath, String particleUrl, String particlePath, String previewUrl) {
        this.id = id;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
        this.particleUrl = particleUrl;
        this.particlePath = particlePath;
        this.previewUrl = previewUrl;
    }

}
