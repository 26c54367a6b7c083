/*
 * Room row for the user profile; a null id lets Room generate the key on insert.
 */
package ru.melvono.sup.data.database.profile

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ProfileEntity(
    @PrimaryKey(true) val id: Int? = null,
    val username: String? = null,
    val name: String,
    val surname: String,
    val icon: String?
)
