#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars: their classes go into target/classes, their
# resources into aapt's run, which writes R for the app and for each library, and the resource apk
# that Robolectric loads (named in src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf target/aar "$gen"
mkdir -p target/aar target/classes "$gen"
res=()
packages=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
  done
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
