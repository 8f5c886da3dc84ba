#!/bin/sh
# Build steps Maven has no plugin for: the support library's AARs onto the class paths,
# the resources through aapt (R and the resource package that Robolectric loads),
# and the native stand-in libraries (stubs/native) with gcc.
# Arguments: target folder, framework-res.apk, java.home.
set -e
T=$1; FRAMEWORK=$2; JAVA_HOME_DIR=$3
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/native"

# AARs: each into target/aar/<name>/, its classes.jar into the class path
RES_ARGS=""
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  case "$name" in
    androidx.*) dest="$T/test-classes" ;;
    *) dest="$T/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    case "$name" in androidx.*) ;; *) RES_ARGS="$RES_ARGS -S $dir/res" ;; esac
  fi
done

# Resources: app res first (highest priority), then the AARs'
ASSETS=""
[ -d "$ROOT/src/main/assets" ] && ASSETS="-A $ROOT/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$ROOT/src/main/res" $RES_ARGS $ASSETS \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the app's R is compiled here: the compiler leaves out every com/bellaza/invoice/R*.java (README)
javac -nowarn -encoding UTF-8 -d "$T/classes" "$T/generated-sources/r/com/bellaza/invoice/R.java"

# Native stand-ins
if [ -d "$ROOT/stubs/native" ]; then
  sh "$ROOT/stubs/native/build.sh" "$T/native" "$JAVA_HOME_DIR"
fi
