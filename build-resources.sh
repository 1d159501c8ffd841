#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <target>/aars, puts their classes on the class path and
# links the app's resources with theirs through Debian's aapt (v1). Called by pom.xml.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

resources=(-S "$base/src/main/res")
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 refuses some AAR resources as shipped.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's/<id name=/<item type="id" name=/g; s#</id>#</item>#g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      resources+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${resources[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app-resources.apk"
# The project keeps these two R classes of its own, with their fixed ids.
rm -f "$target/generated-sources/r/org/raldarix/alligator/R.java" "$target/generated-sources/r/androidx/cardview/R.java"
