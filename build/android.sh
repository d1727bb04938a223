#!/bin/bash
# Unpacks the AAR libraries onto the class path and links the app's resources
# with theirs through Debian's aapt: R classes and the resource apk that Robolectric reads.
set -e
packages="$1"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res
res_args=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done
for aar in $t/test-aar/*.aar; do
  [ -e "$aar" ] || continue
  unzip -q -o "$aar" classes.jar -d $t/test-aar/x && unzip -q -o $t/test-aar/x/classes.jar -d $t/test-classes
  rm -rf $t/test-aar/x
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$packages"
