#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs and the PullToRefresh apklib that Maven copied
# into target/aars, then runs Debian's aapt over the app's and the libraries' resources to make the
# R classes (target/generated-sources/r) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/aars
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

rm -rf $A/pulltorefresh $A/x
mkdir -p $A/pulltorefresh $A/x
unzip -qo $A/pulltorefresh.apklib -d $A/pulltorefresh
res=(-S src/main/res -S $A/pulltorefresh/res)
pkgs=(com.bh.bhhttplib.http com.handmark.pulltorefresh.library)

# Unpacks one AAR's classes (and bundled jars) into the given class folder.
unpack() {
  local aar=$1 out=$2 d=$A/x/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    # exit 11: a jar that holds nothing but META-INF
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
  done
  return 0
}

for aar in $A/main/*.aar; do
  unpack "$aar" $T/classes
  d=$A/x/$(basename "$aar" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in $A/test/*.aar; do
  [ -f "$A/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
