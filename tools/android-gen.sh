#!/bin/bash
# Android code generation for the Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied the AARs to target/aar/main and target/aar/test.
#  1. AARs: classes.jar of main AARs -> target/classes (so javac and Surefire see them),
#           classes.jar of test AARs -> target/test-classes (androidx.test:monitor, ...);
#           res/ of main AARs is handed to aapt as an overlay.
#  2. aapt:  R.java for the app and for every AAR package that has resources (same ids),
#            plus the compiled resource package target/resources.ap_ that Robolectric loads.
#  3. aidl:  src/main/aidl/**/*.aidl -> target/generated-sources/aidl
#  4. target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Needs Debian's aapt, aidl, android-framework-res and unzip.
set -euo pipefail
cd "${1:-.}"
B=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

rm -rf "$B/aar-unpacked" "$B/generated-sources/r" "$B/generated-sources/aidl"
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/generated-sources/aidl"

res=(-S src/main/res)
libs=()
for scope in main test; do
  dest=$B/classes
  [ "$scope" = test ] && dest=$B/test-classes
  for aar in "$B/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$B/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
    if [ "$scope" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      libs+=("$(manifest_package "$d/AndroidManifest.xml")")
    fi
  done
done

extra=()
if [ ${#libs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${libs[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res[@]}" -I "$FRAMEWORK" "${extra[@]}" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"

if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -print0 |
    xargs -0 -r aidl --lang=java -I src/main/aidl -o "$B/generated-sources/aidl"
fi

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$B/resources.ap_
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
