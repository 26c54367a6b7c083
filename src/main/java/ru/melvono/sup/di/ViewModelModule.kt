/*
 * Registers Koin factories for each screen ViewModel, building every one by resolving its
 * constructor arguments from the container. An explicit get<T>() names the type to look up, while
 * a bare get() takes its type from the constructor parameter at that position, so arguments are
 * matched only by order. Each lambda runs only when a screen requests its ViewModel, so a
 * dependency missing from the loaded modules fails then, not when the module loads.
 */
package ru.melvono.sup.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.domain.projects.deleteProject.DeleteProjectUseCase
import ru.melvono.sup.domain.projects.getProjects.GetProjectsUseCase
import ru.melvono.sup.domain.projects.postProject.PostProjectUseCase
import ru.melvono.sup.domain.projects.updateProject.UpdateProjectUseCase
import ru.melvono.sup.domain.profile.getProfileResponse.GetProfileUseCase
import ru.melvono.sup.domain.profile.postProfile.PostProfileUseCase
import ru.melvono.sup.domain.session.SessionUseCase
import ru.melvono.sup.domain.signin.SignInUseCase
import ru.melvono.sup.domain.singout.SignOutUseCase
import ru.melvono.sup.domain.tasks.AddTaskUseCase
import ru.melvono.sup.domain.tasks.DeleteTaskUseCase
import ru.melvono.sup.domain.tasks.GetTasksForTeamUseCase
import ru.melvono.sup.domain.tasks.UpdateTaskUseCase
import ru.melvono.sup.domain.teams.getTeams.GetTeamsUseCase
import ru.melvono.sup.domain.teams.postTeam.PostTeamUseCase
import ru.melvono.sup.domain.teams.usecases.AddTeamMemberUseCase
import ru.melvono.sup.domain.teams.usecases.DeleteTeamUseCase
import ru.melvono.sup.domain.teams.usecases.GenerateInviteLinkUseCase
import ru.melvono.sup.domain.teams.usecases.GetTeamDetailsUseCase
import ru.melvono.sup.domain.teams.usecases.LeaveTeamUseCase
import ru.melvono.sup.domain.teams.usecases.RemoveTeamMemberUseCase
import ru.melvono.sup.domain.teams.usecases.UpdateTeamUseCase
import ru.melvono.sup.ui.screen.about.AboutViewModel
import ru.melvono.sup.ui.screen.addProject.AddProjectViewModel
import ru.melvono.sup.ui.screen.addTeam.AddTeamViewModel
import ru.melvono.sup.ui.screen.editProfile.EditProfileViewModel
import ru.melvono.sup.ui.screen.homepage.HomepageViewModel
import ru.melvono.sup.ui.screen.homepage.ManageTeamViewModel
import ru.melvono.sup.ui.screen.homepageDetails.HomepageDetailsViewModel
import ru.melvono.sup.ui.screen.profile.ProfileViewModel
import ru.melvono.sup.ui.screen.signin.SignInViewModel
import ru.melvono.sup.ui.screen.teams.TeamsViewModel

/**
 * ViewModel module
 * Регистрирует все ViewModel'ы
 *
 * - Все зависимости явно передаются в конструктор
 */
val viewModelModule = module {
    // Auth
    viewModel<SignInViewModel> {
        // Both use cases must be registered in another loaded module, because this module only
        // consumes them.
        SignInViewModel(get<SignInUseCase>(), get<SessionUseCase>())
    }

    // Profile
    viewModel<ProfileViewModel> {
        // The bare second argument is looked up by the type of the ViewModel's second constructor
        // parameter, so changing that parameter's type changes what Koin resolves here.
        ProfileViewModel(get<GetProfileUseCase>(), get())
    }
    viewModel<EditProfileViewModel> {
        EditProfileViewModel(get<PostProfileUseCase>())
    }

    // About
    viewModel<AboutViewModel> {
        // The bare second argument follows the same positional rule: its type comes from
        // AboutViewModel's second constructor parameter.
        AboutViewModel(get<SignOutUseCase>(), get())
    }

    // Homepage
    viewModel<HomepageViewModel> {
        // The last two bare get() calls take their types from the fourth and fifth constructor
        // parameters, so reordering those parameters must be mirrored here.
        HomepageViewModel(
            get<GetProjectsUseCase>(),
            get<GetTasksForTeamUseCase>(),
            get<UpdateTaskUseCase>(),
            get(),
            get()
        )
    }
    viewModel<HomepageDetailsViewModel> {
        // Nine arguments in constructor order; the explicit types make the compiler check that
        // each named position still matches, while the first and last bare get() calls rely on
        // inference alone.
        HomepageDetailsViewModel(
            get(),
            get<SharedTeamViewModel>(),
            get<DeleteProjectUseCase>(),
            get<UpdateProjectUseCase>(),
            get<GetTasksForTeamUseCase>(),
            get<AddTaskUseCase>(),
            get<UpdateTaskUseCase>(),
            get<DeleteTaskUseCase>(),
            get()
        )
    }
    viewModel<AddProjectViewModel> {
        AddProjectViewModel(get<PostProjectUseCase>(), get())
    }

    // Teams
    viewModel<TeamsViewModel> {
        TeamsViewModel(get<GetTeamsUseCase>(), get())
    }
    viewModel<AddTeamViewModel> {
        AddTeamViewModel(get<PostTeamUseCase>(), get())
    }
    viewModel<ManageTeamViewModel> {
        // Seven team use cases are named explicitly, followed by two dependencies inferred from
        // the last two constructor parameters.
        ManageTeamViewModel(
            get<GetTeamDetailsUseCase>(),
            get<UpdateTeamUseCase>(),
            get<AddTeamMemberUseCase>(),
            get<RemoveTeamMemberUseCase>(),
            get<DeleteTeamUseCase>(),
            get<LeaveTeamUseCase>(),
            get<GenerateInviteLinkUseCase>(),
            get(),
            get()
        )
    }
}
