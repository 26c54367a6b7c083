/*
 * Room access to the single stored profile.
 */
package ru.melvono.sup.data.database.profile

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {

    @Query("DELETE FROM ProfileEntity")
    suspend fun deleteAll()

    /**
     * Uses the default abort strategy, so inserting an id already present fails unless deleteAll
     * ran first.
     */
    @Insert
    suspend fun replaceProfile(profile: ProfileEntity)

    @Query("SELECT * from ProfileEntity LIMIT 1")
    fun getProfile(): Flow<ProfileEntity>
}
