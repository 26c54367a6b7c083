#!/usr/bin/env bash
# Starts PostgreSQL with a fresh database "sup" and the stand-in backend (stubs/backend.py) on
# localhost:54321; its log, with the sign-in codes, goes to target/stub.log.
set -euo pipefail
cd "$(dirname "$0")/.."
cluster=$(pg_lsclusters -h | awk 'NR==1 {print $1" "$2}')
pg_ctlcluster $cluster start 2>/dev/null || true
su postgres -c "psql -qc \"do \\\$\\\$ begin create role root superuser login; exception when duplicate_object then null; end \\\$\\\$\""
su postgres -c "dropdb --if-exists sup && createdb -O root sup"
mkdir -p target
nohup /usr/bin/python3 stubs/backend.py > target/stub.log 2>&1 &
echo $! > target/stub.pid
for _ in $(seq 50); do
  grep -q "stand-in backend on" target/stub.log && exit 0
  sleep 0.2
done
cat target/stub.log
exit 1
