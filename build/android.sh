#!/bin/bash
# Called by maven-antrun-plugin in generate-sources.  Usage: android.sh <basedir> <builddir>
#  1. unpacks every AAR listed by dependency:build-classpath into <builddir>/aar/<artifactId-version>/
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test-scope AARs: target/test-classes),
#     which is how their classes get onto javac's and surefire's class path
#  3. runs Debian's aapt v1: R.java for the app and for every AAR package whose classes use an R class,
#     and <builddir>/resources.ap_ for Robolectric (binary resources mode)
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
GEN="$OUT/generated-sources/r"
rm -rf "$OUT/aar" "$GEN"; mkdir -p "$OUT/aar" "$GEN" "$OUT/classes" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")   # first -S wins: app, then AARs in Maven's resolution order
pkgs=()
unpack() {  # $1 = file with ':'-separated AAR paths, $2 = where their classes go
  local aar name d pkg ids j
  while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar); d="$OUT/aar/$name"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    [ "$2" = "$OUT/classes" ] && [ -f "$d/AndroidManifest.xml" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # an R class only for packages whose compiled classes use one (each R.java holds all ids, ~2 MB)
    if [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then pkgs+=("$pkg"); fi
  done < <(tr ':' '\n' < "$1")
}
unpack "$OUT/aars-main.txt" "$OUT/classes"
unpack "$OUT/aars-test.txt" "$OUT/test-classes"

extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
