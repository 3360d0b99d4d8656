package app.download.db;

import model.VideoItem;

/**
 * The finished videos; CreationViewModel lists and deletes them through CreationDaoImpl.
 */
public interface CreationDao {
    void insert(VideoItem creation);
}
