#!/usr/bin/env bash
# Stops the stand-in backend that stubs/start.sh started.
cd "$(dirname "$0")/.."
[ -f target/stub.pid ] && kill "$(cat target/stub.pid)" 2>/dev/null
rm -f target/stub.pid
true
