#!/usr/bin/env bash
# Builds what Gradle's Android plugin would: unpacks the AAR dependencies (classes into the class
# folders, resources beside them) and runs aapt for R and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; gen=$t/generated-sources/r; mkdir -p $gen $t/classes/com/android/tools $t/test-classes
res=(-S src/main/res); pkgs=()
for scope in main test; do
  for aar in $t/aar-$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar-$scope/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
pkgs+=(com.telvotec.x3dgame); extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.ptdxsmall.xxgame\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" "$PWD/src/main/assets" > $t/classes/com/android/tools/test_config.properties
