#!/usr/bin/env bash
# Run by the build (generate-sources): puts the classes of the unpacked AARs where javac and the tests
# find them, and has Debian's aapt make R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXTRA=com.yy.mobile.plugin.main:com.ixnofen:com.garvato.baseapi:com.yy.core:com.yy.common:com.yy.mobile.framework:com.opensource.svgaplayer:com.yy.mobile.leakcanary:com.yy.android.sharesdk:yang.brickfw

mkdir -p "$T/empty" "$T/aar-classes" "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"
res=()
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/aar-classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # each library reads its own R: the package its manifest names
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
done
rm -rf "$T/aar-classes/META-INF"
cp -r "$T/aar-classes/." "$T/classes/"
mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# R is compiled here, beside the classes, rather than as a source root: the compiler's excludes (which
# keep the first commit's com/yy/mobile/plugin/main/R.java out) would match aapt's R.java too
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -Xlint:-options -source 8 -target 8 -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"
# the code's classes hold R's ids as constants: when R changes, the compiler must rebuild them all
sum=$(cat $(cat "$T/r-sources.txt") | md5sum)
if [ "$sum" != "$(cat "$T/r.md5" 2>/dev/null)" ]; then rm -rf "$T/maven-status"; echo "$sum" > "$T/r.md5"; fi
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.yy.mobile.plugin.main
PROPS
