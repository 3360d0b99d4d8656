package app.download.db;

import model.AppEntity;

import java.util.List;

/**
 * The other apps listed on the home screen, from the config's data array.
 */
public interface AppDao {
    void insert(AppEntity app);

    void deleteAll();

    List<AppEntity> getAllLists();
}
