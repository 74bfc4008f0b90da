#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR where javac and
# surefire see them, and links the app's and the AARs' resources with Debian's aapt into R classes and
# the resource package Robolectric loads (see ../shared/ANDROID-BUILD.md).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" src/main/res
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
res_args=()
packages=()
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  if [ -f "$aar/classes.jar" ] && [ ! -f "$T/aars/.$name.unzipped" ]; then
    unzip -qo "$aar/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
    touch "$T/aars/.$name.unzipped"
  fi
  # Resources of the Google Play parts are not needed: their classes that the app calls use none.
  case "$name" in play-services-*) continue ;; esac
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    if [ ! -d "$T/aar-res/$name" ]; then
      cp -r "$aar/res" "$T/aar-res/$name"
      find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    res_args+=(-S "$T/aar-res/$name")
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" 2>/dev/null | head -n 1 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"
