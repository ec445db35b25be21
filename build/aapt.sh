#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path (target/classes), and runs Debian's aapt over
# the app's and the AARs' resources. Output: R sources (target/generated-sources/r), the
# resources package target/resources.ap_, and the Robolectric test_config.properties naming it.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
shopt -s nullglob
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res=(-S "$top/src/main/res")
pkgs="com.mobile.widget.easy7:com.mobile.widget.face:com.mobile.widget.carinquirykit:com.mobile.support.common:com.example.authkit"
for aar in "$target"/aars/*.aar; do
  d="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    touch "$d"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes to target/test-classes
for aar in "$target"/test-aars/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] && continue
  unzip -qo "$aar" classes.jar -d "$target/test-aar" && mkdir -p "$target/test-classes" \
    && unzip -qo "$target/test-aar/classes.jar" -d "$target/test-classes"
done
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the committed com.mobile.scpsproex.Manifest holds the permission names
rm -f "$target/generated-sources/r/com/mobile/scpsproex/Manifest.java"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.mobile.scpsproex
PROPS
