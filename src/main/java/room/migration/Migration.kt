package room.migration

import O3.b_2
import be.m_2

/**
 * Defines a migration between two database versions a [startVersion] and an [endVersion].
 *
 * @property startVersion The start version of the database.
 * @property endVersion The end version of the database after this migration is applied.
 */
public abstract class Migration(
    public val startVersion: Int,
    public val endVersion: Int
) {

    /**
     * Subclasses must override this. The default always throws m_2.
     */
    public open fun migrate(db: b_2) {
        throw m_2(
            "Migration functionality with a SupportSQLiteDatabase (without a provided " +
                "SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
