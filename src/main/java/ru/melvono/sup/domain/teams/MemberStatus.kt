/*
 * Two states for a team member: accepted or still pending.
 */
package ru.melvono.sup.domain.teams

enum class MemberStatus {
    ACCEPTED,
    PENDING
}
