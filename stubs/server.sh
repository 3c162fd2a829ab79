#!/usr/bin/env bash
# Compiles the web stand-in (stubs/server) and runs it in the foreground on ports 80 and 443 of ADDRESS (default
# 127.0.0.1), after writing target/hosts: stubs/hosts with its names pointed at ADDRESS, and, once, a self-signed
# key for those names (target/stub-server/stub.p12) with the trust store that the tests' JVM is given
# (target/stub-trust.p12).
set -e
cd "$(dirname "$0")/.."
address=${1:-127.0.0.1}
mkdir -p target/stub-server
sed "s/^127\.0\.0\.1 /$address /" stubs/hosts > target/hosts
if [ ! -f target/stub-trust.p12 ]; then
    names=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep '[a-z]' | sed 's/^/dns:/' | paste -sd,)
    rm -f target/stub-server/stub.p12 target/stub-server/stub.cer
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$names" \
        -keystore target/stub-server/stub.p12 -storetype PKCS12 -storepass changeit -noprompt
    keytool -exportcert -alias stub -keystore target/stub-server/stub.p12 -storepass changeit -file target/stub-server/stub.cer
    keytool -importcert -alias stub -file target/stub-server/stub.cer -keystore target/stub-trust.p12 -storetype PKCS12 \
        -storepass changeit -noprompt
fi
javac -d target/stub-server stubs/server/*.java
exec java -cp target/stub-server WebServer stubs/data "$address" target/stub-server/stub.p12
