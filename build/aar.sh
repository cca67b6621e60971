#!/usr/bin/env bash
# Puts each unpacked AAR's classes.jar into target/classes (so javac and the tests see it),
# runs Debian's aapt over the app's and the AARs' resources to write R.java and the resource
# package, and tells Robolectric where the manifest and that package are.
set -euo pipefail
framework=$1
root=$(pwd)
target=$root/target
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}/
  [[ -d $aar ]] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$target/classes"
  done
  [[ -d ${aar}res ]] && res+=(-S "${aar}res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=cn.obvelio.xinandao
PROPS
