#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): unpacks the androidx .aar files that
# maven-dependency-plugin copied, makes R.java and the resource package with Debian's aapt,
# and puts each aar's classes into target/classes, where javac and Robolectric find them.
# Usage: build-res.sh AAR_DIR R_DIR CLASSES_DIR RESOURCE_APK
set -euo pipefail
shopt -s nullglob
aars=$1 gen=$2 classes=$3 apk=$4
cd "$(dirname "$0")"
rm -rf "$aars/x" "$gen"
mkdir -p "$aars/x" "$gen" "$classes"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  d="$aars/x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes"; fi
  [ -d "$d/res" ] || continue
  # aapt v1 reads neither <id name="x"/> nor a format on a redeclared android: attribute
  for xml in "$d"/res/values*/*.xml; do
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<attr [^>]*name="android:/ s# format="[^"]*"##' "$xml"
  done
  res+=(-S "$d/res")
  pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk"
