package app.download.db;

/**
 * The downloaded sounds; SoundViewModel runs its queries through SoundDaoImpl.
 */
public interface SoundDao {
}
