#!/usr/bin/env bash
# Unpacks the AARs that Maven fetched (target/aar-files), puts their classes beside the app's
# (target/classes) and links src/main/res with their res/ through Debian's aapt: writes R.java for the
# app and for each library package (target/generated-sources/r) and the resource package target/app.ap_
# that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
unpack() { python3 -m zipfile -e "$1" "$2"; }
args=(-S src/main/res)
pkgs=()
mkdir -p target/classes target/generated-sources/r
for f in target/aar-files/*.aar; do
  d=target/aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unpack "$f" "$d"
    unpack "$d/classes.jar" target/classes
  fi
  if [ -d "$d/res" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
if [ ! -f target/test-aars/monitor.jar ]; then
  unpack target/test-aars/monitor-*.aar target/test-aars/monitor
  mv target/test-aars/monitor/classes.jar target/test-aars/monitor.jar
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -A src/main/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/app.ap_
