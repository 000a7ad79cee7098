#!/bin/sh
# Puts the classes of each AAR in $1 (classes.jar and libs/*.jar, without META-INF) into $2.
# With a third argument, Debian's aapt then makes R and target/resources.ap_ from the app's
# resources, assets and manifest, and each AAR's resources.
set -e
res=""
for aar in "$1"/*.aar; do
  [ -f "$aar" ] || continue
  dir="${aar%.aar}"
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
  done
  [ -d "$dir/res" ] && res="$res -S $dir/res"
done
[ -n "$3" ] || exit 0
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages android.support.v7.recyclerview:android.support.compat -F target/resources.ap_
