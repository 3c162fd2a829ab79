#!/usr/bin/env bash
# Compiles the web stand-in (stubs/server) and runs it in the foreground on port 80 of ADDRESS (default 127.0.0.1),
# after writing target/hosts: stubs/hosts with its names pointed at ADDRESS.
set -e
cd "$(dirname "$0")/.."
address=${1:-127.0.0.1}
mkdir -p target/stub-server
sed "s/^127\.0\.0\.1 /$address /" stubs/hosts > target/hosts
javac -d target/stub-server stubs/server/*.java
exec java -cp target/stub-server WebServer stubs/data "$address"
