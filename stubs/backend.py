#!/usr/bin/python3
"""Stand-in for the app's Supabase backend (not the real service), for this machine only.

Serves the two parts the app uses through supabase-kt:
  /rest/v1/<table>  a small PostgREST: select (columns and many-to-one embeds such as
                    projects(id,name)), filters col=eq.v and or=(col.eq.v,...), limit; insert
                    (object or array, upsert with resolution=ignore-duplicates), update, delete,
                    with Prefer: return=representation. Data lives in PostgreSQL
                    (src/main/schema.sql, applied on start).
  /auth/v1/...      a plain sign-in stand-in: /otp makes a random 6-digit code and prints it to
                    this process's log; GET /stub/otp?email=... hands the last code to tests;
                    /verify turns the right code into a session (one user id per e-mail) and
                    refuses a wrong one with 403; /user reads and updates user_metadata from the
                    bearer token; /logout ends the session; /token refreshes it.

Run: /usr/bin/python3 stubs/backend.py   (needs Debian's python3-psycopg2)
Settings (environment): SUP_STUB_PORT (54321), SUP_STUB_DSN ("dbname=sup").
"""
import json
import os
import re
import secrets
import sys
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

import psycopg2
from psycopg2 import sql
from psycopg2.extras import Json

DSN = os.environ.get("SUP_STUB_DSN", "dbname=sup")
PORT = int(os.environ.get("SUP_STUB_PORT", "54321"))
SCHEMA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "schema.sql")

AUTH_SCHEMA = """
create schema if not exists stub_auth;
create table if not exists stub_auth.users (
    id uuid primary key, email text unique not null,
    user_metadata jsonb not null default '{}', created_at timestamptz default now());
create table if not exists stub_auth.codes (email text primary key, code text not null);
create table if not exists stub_auth.sessions (
    access_token text primary key, refresh_token text unique not null,
    user_id uuid not null references stub_auth.users(id));
"""

IDENT = re.compile(r"^[A-Za-z_][A-Za-z0-9_]*$")


class HttpError(Exception):
    def __init__(self, status, body):
        super().__init__(body)
        self.status, self.body = status, body


def connect():
    return psycopg2.connect(DSN)


def ident(name):
    if not IDENT.match(name):
        raise HttpError(400, {"message": f"bad identifier {name!r}"})
    return sql.Identifier(name)


# ---------------------------------------------------------------- REST


def parse_select(text):
    """'a,b,emb(c,d)' -> [('col','a'), ('col','b'), ('embed','emb', [...])]."""
    text = re.sub(r"\s+", "", text or "*")
    items, depth, cur = [], 0, ""
    for ch in text + ",":
        if ch == "," and depth == 0:
            if cur:
                m = re.match(r"^(\w+)\((.*)\)$", cur)
                items.append(("embed", m.group(1), parse_select(m.group(2))) if m else ("col", cur))
            cur = ""
            continue
        depth += ch == "("
        depth -= ch == ")"
        cur += ch
    return items


def foreign_key(cur, table, target):
    """The column of table that references target, and the referenced column."""
    cur.execute(
        """select a.attname, af.attname from pg_constraint c
           join pg_attribute a on a.attrelid = c.conrelid and a.attnum = c.conkey[1]
           join pg_attribute af on af.attrelid = c.confrelid and af.attnum = c.confkey[1]
           where c.contype = 'f' and c.conrelid = %s::regclass and c.confrelid = %s::regclass""",
        (table, target))
    row = cur.fetchone()
    if row is None:
        raise HttpError(400, {"message": f"no relationship between {table} and {target}"})
    return row


def select_list(cur, table, alias, items):
    parts = []
    for item in items:
        if item[0] == "col":
            parts.append(sql.SQL("{}.*").format(sql.Identifier(alias)) if item[1] == "*"
                         else sql.SQL("{}.{}").format(sql.Identifier(alias), ident(item[1])))
        else:
            target = item[1]
            local, remote = foreign_key(cur, table, target)
            inner = alias + "_" + target
            parts.append(sql.SQL("(select row_to_json(e) from (select {} from {} {} where {}.{} = {}.{}) e) as {}").format(
                select_list(cur, target, inner, item[2]), ident(target), sql.Identifier(inner),
                sql.Identifier(inner), ident(remote), sql.Identifier(alias), ident(local), ident(target)))
    return sql.SQL(", ").join(parts)


def condition(col, op_value):
    op, _, value = op_value.partition(".")
    if op == "eq":
        return sql.SQL("{}::text = %s").format(ident(col)), [value]
    if op == "is" and value == "null":
        return sql.SQL("{} is null").format(ident(col)), []
    raise HttpError(400, {"message": f"operator {op!r} is not served"})


def where_clause(params):
    conds, values = [], []
    for key, value in params:
        if key in ("select", "limit", "columns", "on_conflict", "order", "offset"):
            continue
        if key == "or":
            ors = []
            for term in value.strip("()").split(","):
                col, _, rest = term.partition(".")
                c, v = condition(col, rest)
                ors.append(c)
                values += v
            conds.append(sql.SQL("({})").format(sql.SQL(" or ").join(ors)))
        else:
            c, v = condition(key, value)
            conds.append(c)
            values += v
    if not conds:
        return sql.SQL(""), values
    return sql.SQL(" where ") + sql.SQL(" and ").join(conds), values


def rows_as_json(cur, query, values):
    cur.execute(sql.SQL("select coalesce(json_agg(r), '[]'::json) from ({}) r").format(query), values)
    return cur.fetchone()[0]


def select_rows(cur, table, params, keys=None):
    """Rows of table matching params' filters (or, with keys, those with these primary keys)."""
    items = parse_select(dict(params).get("select"))
    query = sql.SQL("select {} from {} t").format(select_list(cur, table, "t", items), ident(table))
    if keys is not None:
        query += sql.SQL(" where t.ctid = any(%s::tid[])")
        values = [keys]
    else:
        where, values = where_clause(params)
        query += where
    limit = dict(params).get("limit")
    if limit:
        query += sql.SQL(" limit %s")
        values.append(int(limit))
    return rows_as_json(cur, query, values)


def rest(method, table, params, body, prefer):
    with connect() as conn, conn.cursor() as cur:
        ident(table)
        wants_rows = "return=representation" in prefer
        if method == "GET":
            return 200, select_rows(cur, table, params)
        if method == "POST":
            rows = body if isinstance(body, list) else [body]
            ignore = "resolution=ignore-duplicates" in prefer
            tids = []
            for row in rows:
                cols = [ident(c) for c in row]
                query = sql.SQL("insert into {} ({}) values ({})").format(
                    ident(table), sql.SQL(", ").join(cols), sql.SQL(", ").join(sql.Placeholder() * len(cols)))
                if ignore:
                    query += sql.SQL(" on conflict do nothing")
                cur.execute(query + sql.SQL(" returning ctid::text"),
                            [Json(v) if isinstance(v, (dict, list)) else v for v in row.values()])
                tids += [r[0] for r in cur.fetchall()]
            return 201, select_rows(cur, table, params, tids) if wants_rows else None
        where, values = where_clause(params)
        if method == "PATCH":
            sets = sql.SQL(", ").join(sql.SQL("{} = %s").format(ident(c)) for c in body)
            cur.execute(sql.SQL("update {} set {}").format(ident(table), sets) + where +
                        sql.SQL(" returning ctid::text"), list(body.values()) + values)
            tids = [r[0] for r in cur.fetchall()]
            return 200, select_rows(cur, table, params, tids) if wants_rows else None
        if method == "DELETE":
            removed = rows_as_json(cur, sql.SQL("select * from {}").format(ident(table)) + where, values)
            cur.execute(sql.SQL("delete from {}").format(ident(table)) + where, values)
            return 200, removed if wants_rows else None
    raise HttpError(405, {"message": "method not allowed"})


# ---------------------------------------------------------------- auth


def user_json(cur, user_id):
    cur.execute("select id::text, email, user_metadata, created_at from stub_auth.users where id = %s", (user_id,))
    uid, email, meta, created = cur.fetchone()
    return {"id": uid, "aud": "authenticated", "role": "authenticated", "email": email,
            "user_metadata": meta, "app_metadata": {"provider": "email", "providers": ["email"]},
            "created_at": created.isoformat(), "updated_at": created.isoformat()}


def new_session(cur, user_id):
    access, refresh = secrets.token_hex(24), secrets.token_hex(24)
    cur.execute("insert into stub_auth.sessions values (%s, %s, %s)", (access, refresh, user_id))
    return {"access_token": access, "refresh_token": refresh, "token_type": "bearer",
            "expires_in": 3600, "expires_at": int(time.time()) + 3600, "user": user_json(cur, user_id)}


def bearer_user(cur, headers):
    token = (headers.get("Authorization") or "").removeprefix("Bearer ").strip()
    cur.execute("select user_id from stub_auth.sessions where access_token = %s", (token,))
    row = cur.fetchone()
    if row is None:
        raise HttpError(401, {"code": 401, "error_code": "bad_jwt", "msg": "invalid session"})
    return row[0], token


def auth(method, path, params, body, headers):
    with connect() as conn, conn.cursor() as cur:
        if path == "otp" and method == "POST":
            email = body["email"].strip().lower()
            code = f"{secrets.randbelow(10 ** 6):06d}"
            cur.execute("insert into stub_auth.codes values (%s, %s) on conflict (email) do update set code = %s",
                        (email, code, code))
            print(f"[auth] code for {email}: {code}", flush=True)
            return 200, {}
        if path == "verify" and method == "POST":
            email = (body.get("email") or "").strip().lower()
            cur.execute("delete from stub_auth.codes where email = %s and code = %s returning email",
                        (email, body.get("token")))
            if cur.fetchone() is None:
                raise HttpError(403, {"code": 403, "error_code": "otp_expired",
                                      "msg": "Token has expired or is invalid"})
            cur.execute("insert into stub_auth.users (id, email) values (%s, %s) on conflict (email) do nothing",
                        (str(uuid.uuid4()), email))
            cur.execute("select id from stub_auth.users where email = %s", (email,))
            return 200, new_session(cur, cur.fetchone()[0])
        if path == "token" and dict(params).get("grant_type") == "refresh_token":
            cur.execute("delete from stub_auth.sessions where refresh_token = %s returning user_id",
                        (body.get("refresh_token"),))
            row = cur.fetchone()
            if row is None:
                raise HttpError(400, {"code": 400, "error_code": "refresh_token_not_found",
                                      "msg": "Invalid Refresh Token"})
            return 200, new_session(cur, row[0])
        user_id, token = bearer_user(cur, headers)
        if path == "user" and method == "GET":
            return 200, user_json(cur, user_id)
        if path == "user" and method == "PUT":
            cur.execute("update stub_auth.users set user_metadata = user_metadata || %s where id = %s",
                        (Json(body.get("data") or {}), user_id))
            return 200, user_json(cur, user_id)
        if path == "logout" and method == "POST":
            cur.execute("delete from stub_auth.sessions where access_token = %s", (token,))
            return 204, None
    raise HttpError(404, {"msg": "not found"})


def last_code(params):
    with connect() as conn, conn.cursor() as cur:
        cur.execute("select code from stub_auth.codes where email = %s", (dict(params).get("email", "").lower(),))
        row = cur.fetchone()
        return (200, {"code": row[0]}) if row else (404, {"msg": "no code"})


# ---------------------------------------------------------------- server


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_any(self):
        url = urlsplit(self.path)
        params = parse_qsl(url.query, keep_blank_values=True)
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            body = json.loads(raw) if raw else {}
            parts = url.path.strip("/").split("/")
            if parts[:2] == ["rest", "v1"] and len(parts) == 3:
                status, out = rest(self.command, parts[2], params, body, self.headers.get("Prefer") or "")
            elif parts[:2] == ["auth", "v1"] and len(parts) == 3:
                status, out = auth(self.command, parts[2], params, body, self.headers)
            elif url.path == "/stub/otp":
                status, out = last_code(params)
            else:
                raise HttpError(404, {"message": "not found"})
        except HttpError as e:
            status, out = e.status, e.body
        except psycopg2.Error as e:
            status, out = 400, {"code": e.pgcode, "message": str(e).strip(), "details": None, "hint": None}
        data = b"" if out is None else json.dumps(out).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PATCH = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        print(f"[http] {self.command} {self.path} -> {args[1] if len(args) > 1 else ''}", flush=True)


def main():
    with connect() as conn, conn.cursor() as cur:
        cur.execute(open(SCHEMA).read())
        cur.execute(AUTH_SCHEMA)
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    print(f"stand-in backend on http://localhost:{PORT}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        sys.exit(0)


if __name__ == "__main__":
    main()
