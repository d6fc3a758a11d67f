#!/usr/bin/env bash
# Runs ../shared/tools/gaps.py over the sources as the build sees them: the first commit's R.java,
# which stays out of the build, is hidden so that aapt's R is the one compiled. Arguments go to gaps.py
# (give --fixpoint and --out absolute paths); file names in its output read as in the tree.
set -euo pipefail
cd "$(dirname "$0")/.."
tools="$(cd .. && pwd)/shared/tools"
[ -d target/generated-sources/r ] || mvn -q -B -DskipTests generate-sources >/dev/null
cp=$(scripts/classpath.sh)
mkdir -p stubs
view=$(mktemp -d target/gaps-view.XXXXXX)
trap 'rm -rf "$view"' EXIT
mkdir -p "$view/src/main"
cp -al src/main/java "$view/src/main/java"
rm -f "$view/src/main/java/com/yy/mobile/plugin/main/R.java"
ln -s "$PWD/stubs" "$view/stubs"
ln -s "$PWD/target/generated-sources/r" "$view/r"
cd "$view" && python3 "$tools/gaps.py" --cp "$cp" --roots src/main/java stubs r "$@"
