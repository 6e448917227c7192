#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class path, their res beside ours) and runs
# aapt once: it makes every R class (final ids) and the resource APK that Robolectric loads.
# Usage: android-res.sh <build directory> <framework-res.apk>
set -euo pipefail
out=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar-unpacked"
res_args=() packages=()
while IFS= read -r aar; do
  name=${aar#"$out/aars/"}
  dir="$out/aar-unpacked/${name//\//_}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in */androidx/test/*) dest="$out/test-classes" ;; *) dest="$out/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done < <(find "$out/aars" -name '*.aar' | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
  -J "$out/generated-sources/r" --custom-package com.apps.lock.pattern.lock \
  --extra-packages "$extra" -F "$out/resources.apk"
