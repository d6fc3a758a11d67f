#!/usr/bin/env bash
# Prints the compile class path (served jars, Android, the unpacked AAR classes) for ../shared/tools/gaps.py.
# Run `mvn -q -DskipTests generate-sources` once first: it unpacks the AARs and makes R.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
echo "$(cat target/classpath.txt):$PWD/target/aar-classes"
