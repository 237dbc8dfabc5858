#!/usr/bin/env bash
# Builds R and the resource apk with Debian's aapt: the app's res first, then every AAR's res
# in the order Maven lists them (dependents before dependencies). R is also written for each
# library package, whose classes read their own R; the AARs' classes go into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/generated-sources/r $t/classes $t/aars
res=(-S src/main/res) pkgs=()
for aar in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aars/$(basename "$(dirname "$(dirname "$aar")")")
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] && pkgs+=("$pkg")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_ --output-text-symbols $t
