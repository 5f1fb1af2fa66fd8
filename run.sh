#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) with the replacement API server, and runs host commands
# from SCRIPT or standard input, one a line (README "Start"). Usage: bash run.sh [SCRIPT]
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
if ! curl -s -o /dev/null http://localhost:8787/api/geo; then
  nohup java stubs/server/ApiServer.java 8787 > target/server.log 2>&1 &
  for _ in $(seq 50); do curl -s -o /dev/null http://localhost:8787/api/geo && break; sleep 0.2; done
fi
mvn -q -B test-compile < /dev/null
[ -s target/test-cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt < /dev/null
CP=target/test-classes:target/classes:$(tr ':' '\n' < target/test-cp.txt | grep '\.jar$' | paste -sd:)
# native graphics (for `shot`) ships for x86_64 Linux only; elsewhere the window is drawn without pixels
GM=; [ "$(uname -m)" = x86_64 ] && GM=-Drobolectric.graphicsMode=NATIVE
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.util=ALL-UNNAMED $GM -cp "$CP" com.free.foreveryone.vpn.AppDriver < "${1:-/dev/stdin}"
