#!/usr/bin/env bash
# Starts the app as a person uses it: builds it, then runs driver.AppDriver (src/test/kotlin/driver), which starts
# the replacement server and launches BenuActivity under Robolectric, reading commands from standard input.
# Arguments are Java options, e.g. the server's settings: ./run-app.sh -Dlekarna.stub.tokenTtl=5
set -euo pipefail
cd "$(dirname "$0")"
cp=$(mktemp)
mvn -B -q -pl app -am test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$cp" >&2
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "$@" \
  -cp "app/target/test-classes:app/target/classes:$(cat "$cp")" driver.AppDriverKt
