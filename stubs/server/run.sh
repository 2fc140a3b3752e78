#!/usr/bin/env bash
# Builds and starts the stand-in server (portal and plan service): bash stubs/server/run.sh [port]
# (port: argument, else $STANDIN_PORT, else 443). Makes target/stand-in/server.p12 (self-signed, one
# SAN for each name in stubs/hosts) and trust.p12 (for the app's -Djavax.net.ssl.trustStore), both
# with storepass changeit, compiles stubs/server/*.java and runs it in the foreground, logging to stdout.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/stand-in
mkdir -p "$out/classes"
if [ ! -f "$out/server.p12" ] || [ stubs/hosts -nt "$out/server.p12" ]; then
  san=$(awk '!/^#/ && NF > 1 && $2 != "localhost" {printf "%sdns:%s", sep, $2; sep=","}' stubs/hosts)
  rm -f "$out/server.p12" "$out/trust.p12"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=admin.rechargeportal.example \
    -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
fi
if [ ! -f "$out/trust.p12" ]; then
  keytool -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
  keytool -importcert -noprompt -alias standin -file "$out/server.cer" -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
fi
zxing=$out/lib/core-3.5.4.jar  # QR codes (WalletCalls), fetched from Maven Central once
[ -f "$zxing" ] || mvn -q -B dependency:copy -Dartifact=com.google.zxing:core:3.5.4 -DoutputDirectory="$out/lib"
javac -cp "$zxing" -d "$out/classes" stubs/server/*.java
exec java -Djava.awt.headless=true -cp "$out/classes:$zxing" StandInServer "${1:-${STANDIN_PORT:-443}}" stubs/server/seed.txt "$out/server.p12"
