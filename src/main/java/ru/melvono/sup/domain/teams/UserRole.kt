/*
 * Fixed set of roles a team member can hold, including UNKNOWN.
 */
package ru.melvono.sup.domain.teams

enum class UserRole {
    ADMIN,
    MEMBER,
    UNKNOWN
}
