/*
 * Registers the app's domain use cases with Koin so consumers can obtain them by type. Each entry
 * is a factory whose lambda builds the use case from dependencies resolved with get(). Koin looks
 * each one up by the constructor parameter's type across all modules loaded alongside this one. No
 * entry is a single, so every injection yields a new use case instance.
 */
package ru.melvono.sup.di

import org.koin.dsl.module
import ru.melvono.sup.domain.addProject.InsertProjectUseCase
import ru.melvono.sup.domain.profile.getProfileResponse.GetProfileUseCase
import ru.melvono.sup.domain.profile.postProfile.PostProfileUseCase
import ru.melvono.sup.domain.projects.deleteProject.DeleteProjectUseCase
import ru.melvono.sup.domain.projects.getProjects.GetProjectsUseCase
import ru.melvono.sup.domain.projects.postProject.PostProjectUseCase
import ru.melvono.sup.domain.projects.updateProject.UpdateProjectUseCase
import ru.melvono.sup.domain.session.SessionUseCase
import ru.melvono.sup.domain.signin.SignInUseCase
import ru.melvono.sup.domain.singout.SignOutUseCase
import ru.melvono.sup.domain.tasks.AddTaskUseCase
import ru.melvono.sup.domain.tasks.DeleteTaskUseCase
import ru.melvono.sup.domain.tasks.GetTasksForTeamUseCase
import ru.melvono.sup.domain.tasks.UpdateTaskUseCase
import ru.melvono.sup.domain.teams.getTeams.GetTeamsUseCase
import ru.melvono.sup.domain.teams.postTeam.PostTeamMemberUseCase
import ru.melvono.sup.domain.teams.postTeam.PostTeamUseCase
import ru.melvono.sup.domain.teams.usecases.AddTeamMemberUseCase
import ru.melvono.sup.domain.teams.usecases.DeleteTeamUseCase
import ru.melvono.sup.domain.teams.usecases.GenerateInviteLinkUseCase
import ru.melvono.sup.domain.teams.usecases.GetTeamDetailsUseCase
import ru.melvono.sup.domain.teams.usecases.JoinTeamByTokenUseCase
import ru.melvono.sup.domain.teams.usecases.LeaveTeamUseCase
import ru.melvono.sup.domain.teams.usecases.RemoveTeamMemberUseCase
import ru.melvono.sup.domain.teams.usecases.UpdateTeamUseCase

/**
 * A factory lambda runs on each request. If a get() has no matching definition, Koin fails when
 * that use case is first resolved, not when this module loads.
 */
val useCaseModule = module {
    factory {  SignInUseCase(get()) }
    factory { SessionUseCase(get()) }
    factory { SignOutUseCase(get())  }
    // This use case takes two resolved dependencies, so both parameter types need definitions.
    factory { GetProfileUseCase(get(), get()) }
    factory { GetProjectsUseCase(get()) }
    factory { GetTeamsUseCase(get()) }
    factory { PostProfileUseCase(get()) }
    factory { InsertProjectUseCase(get()) }
    factory { DeleteProjectUseCase(get()) }
    factory { UpdateProjectUseCase(get()) }
    factory { PostTeamUseCase(get()) }
    factory { PostTeamMemberUseCase(get()) }
    factory { PostProjectUseCase(get()) }
    // The order of entries has no effect, because each lambda runs only when its type is
    // requested.
    factory { GenerateInviteLinkUseCase(get()) }
    factory { LeaveTeamUseCase(get()) }
    factory { DeleteTeamUseCase(get()) }
    factory { RemoveTeamMemberUseCase(get()) }
    factory { AddTeamMemberUseCase(get()) }
    factory { UpdateTeamUseCase(get()) }
    factory { GetTeamDetailsUseCase(get()) }
    factory { JoinTeamByTokenUseCase(get()) }
    factory { GetTasksForTeamUseCase(get()) }
    factory { AddTaskUseCase(get()) }
    factory { UpdateTaskUseCase(get()) }
    factory { DeleteTaskUseCase(get()) }
}
