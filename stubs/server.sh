#!/usr/bin/env bash
# Compiles the web stand-in (stubs/server) and runs it on 127.0.0.1:80 in the foreground.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/stub-server
javac -d target/stub-server stubs/server/*.java
exec java -cp target/stub-server WebServer stubs/data "$@"
