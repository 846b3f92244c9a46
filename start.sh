#!/bin/sh
# The start (see README): builds the app, then runs it under Robolectric (src/test/.../AppConsole.java),
# which reads typed commands from standard input until it ends. BUILD_DIR picks another build folder.
cd "$(dirname "$0")" || exit 1
T=${BUILD_DIR:-$PWD/target}
mvn -q test-compile dependency:build-classpath -DbuildDir="$T" -Dmdep.includeScope=test \
  -Dmdep.outputFile="$T/start-classpath.txt" </dev/null >&2 || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -Dconsole.log="$T/console-stderr.log" \
  -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -cp "$T/test-classes:$T/classes:$(cat "$T/start-classpath.txt")" com.solvodor.screen.AppConsole
