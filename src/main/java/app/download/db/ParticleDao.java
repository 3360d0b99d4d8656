package app.download.db;

/**
 * The downloaded particles; ParticleRepository and ParticleViewModel read them through
 * ParticleDaoImpl.
 */
public interface ParticleDao {
}
