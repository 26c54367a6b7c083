/*
 * Display model of a team member whose status defaults to ACCEPTED.
 */
package ru.melvono.sup.domain.teams

data class UiTeamMember(
    val userId: String,
    val name: String,
    val avatarUrl: String?,
    val role: UserRole,
    val status: MemberStatus = MemberStatus.ACCEPTED
)
