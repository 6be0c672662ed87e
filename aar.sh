#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips each AAR's classes onto the class path (target/classes)
# and links the app's and every AAR's resources with Debian's aapt, which writes R for the app and
# each library and the resources apk that Robolectric reads.
set -euo pipefail
t=target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
  d="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
