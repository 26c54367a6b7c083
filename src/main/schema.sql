-- The backend tables the app reads and writes (data/repository/SUPRepoImp and the @Serializable
-- classes in domain/), for PostgreSQL. The stand-in backend (stubs/) applies it on start.
create extension if not exists pgcrypto;

create table if not exists profiles (
    id uuid primary key,
    username text,
    avatar_url text,
    role text,
    created_at timestamptz default now()
);

create table if not exists teams (
    id serial primary key,
    name text not null,
    description text,
    created_by uuid references profiles(id),
    created_at timestamptz default now(),
    updated_at timestamptz,
    invite_token text unique
);

create table if not exists team_members (
    id serial primary key,
    user_id uuid not null references profiles(id),
    team_id int not null references teams(id) on delete cascade,
    role text not null,
    created_at timestamptz default now()
);

create table if not exists projects (
    id serial primary key,
    name text not null,
    description text,
    created_by uuid references profiles(id),
    created_at timestamptz default now(),
    updated_at timestamptz
);

create table if not exists project_teams (
    id serial primary key,
    project_id int not null references projects(id) on delete cascade,
    team_id int not null references teams(id) on delete cascade
);

create table if not exists tasks (
    id uuid primary key default gen_random_uuid(),
    title text not null,
    description text,
    priority int not null default 0,
    status text not null default 'todo',
    team_id int references teams(id) on delete cascade,
    project_id int references projects(id) on delete cascade,
    assigned_to uuid references profiles(id),
    deadline timestamptz,
    created_at timestamptz default now(),
    updated_at timestamptz default now(),
    -- Set by an update to clear deadline or assigned_to (UpdateTaskData); the trigger applies them.
    reset_deadline boolean,
    reset_assignee boolean
);

create or replace function tasks_apply_resets() returns trigger language plpgsql as $$
begin
    if new.reset_deadline then new.deadline := null; end if;
    if new.reset_assignee then new.assigned_to := null; end if;
    new.reset_deadline := null;
    new.reset_assignee := null;
    new.updated_at := now();
    return new;
end $$;

drop trigger if exists tasks_apply_resets on tasks;
create trigger tasks_apply_resets before insert or update on tasks
    for each row execute function tasks_apply_resets();
