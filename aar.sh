#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks every AAR that Maven copied to target/aar,
# puts its classes in target/classes, and has aapt make R for the app and each AAR package, and
# the resource apk (with Helpshift's assets) that Robolectric loads.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r
res=() pkgs=() assets=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  [ -d "$dir/res" ] || continue
  res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
# The app's Manifest class is src/main/java's own.
find generated-sources/r -name Manifest.java -delete
