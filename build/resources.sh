#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts every AAR's classes in one folder for the
# class paths, then has Debian's aapt make R, for every package whose R the code names and for each
# AAR's package, and the resource package that Robolectric loads.
#   build/resources.sh [build directory]
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "${1:-$root/target}" && cd "${1:-$root/target}" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# the packages whose R the code names
packages=(
  com.prilafen.hhmall
  cn.prilafen.android.cash
  cn.prilafen.android.lib
  cn.prilafen.android.lib.base
  cn.prilafen.android.lib.base.statusbar
  cn.prilafen.android.media.tencent
  cn.prilafen.android.nereus
  cn.prilafen.android.pontos
  cn.prilafen.android.resource
  cn.prilafen.android.resources
  cn.prilafen.android.share
  cn.prilafen.android.user
  cn.prilafen.android.stages_search
  cn.prilafen.android.weex
  com.prilafen.app.photoselect_library
  com.prilafen.media.base
  com.alletor.apm
  com.galtaria.lib_safakeyboard
  com.prilafen.keyboard
)

classes=$out/aar-classes
stamp=$classes/.unpacked
resdirs=()
list=$(ls "$out"/aar/*.aar | sort)
if [ ! -f "$stamp" ] || [ "$list" != "$(cat "$stamp")" ]; then
  rm -rf "$classes" "$out/aar-unpacked"
  mkdir -p "$classes"
  for aar in "$out"/aar/*.aar; do
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
  done
fi
for dir in "$out"/aar-unpacked/*/; do
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    resdirs+=(-S "${dir}res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
echo "$list" > "$stamp"

extra=$(printf '%s\n' "${packages[@]:1}" | sort -u | paste -sd: -)
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${resdirs[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"

config=$out/generated-test-resources/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=${packages[0]}
EOF
