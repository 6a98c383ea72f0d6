#!/usr/bin/env bash
# The app's start: builds it, then runs com.gartedor.Start with Robolectric as the host and the
# stand-in servers of stubs/server. Each argument is a text to tap next (e.g. ./start.sh 同意).
cd "$(dirname "$0")"
mvn -B -q test-compile exec:exec@start -Dtaps="$*"
