#!/usr/bin/env bash
# Unpacks the AARs and the pull-to-refresh apklib that Maven copied to <build>/aar, puts their
# classes on the class path (<build>/classes), stages the assets with the pdf.js files that the
# agreement viewer uses (Debian's libjs-pdf) and links all resources with aapt into R classes.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
aar="$out/aar"
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=()
pkgs=()
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ptr="$aar/pulltorefresh"
if [ ! -d "$ptr" ]; then
  mkdir -p "$ptr" && unzip -qo "$aar"/*pulltorefresh*library.apklib -d "$ptr"
  # These two use android.util.FloatMath, which the SDK no longer has.
  rm -f "$ptr/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java" \
        "$ptr/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java"
fi
res_args+=(-S "$ptr/res")
pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ptr/AndroidManifest.xml" | head -1)")
extra="$(IFS=:; echo "${pkgs[*]}")"
assets="$out/assets"
rm -rf "$assets" && mkdir -p "$assets/pdfjs/build"
cp -r "$root/src/main/assets/." "$assets/"
cp /usr/share/javascript/pdf/build/pdf.js /usr/share/javascript/pdf/build/pdf.worker.js "$assets/pdfjs/build/"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -A "$assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.drarolin.led
PROPS
