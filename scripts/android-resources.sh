#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar (and target/aar-test), puts their jars on the class paths, and runs aapt to make
# R for every package the code names and the resources .ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=${1:-$ROOT/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 = folder of copied AARs, $2 = class output folder
    [ -d "$1" ] || return 0
    find "$1" -name '*.aar' | sort | while read -r aar; do
        dir=${aar%.aar}
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
            fi
        done
    done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

# App resources first: the leftmost -S wins.
RES=(-S src/main/res)
[ -d stubs/res ] && RES+=(-S stubs/res)
while read -r r; do RES+=(-S "$r"); done < <(find "$T/aar" -mindepth 1 -type d -name res -path '*/res' | sort)

# Every R package the code names, and the libraries whose classes use their own R.
PKGS=$( (grep -rhoE "import [a-z0-9_.]+\.R;" src/main/java stubs/src 2>/dev/null | sed 's/import //; s/\.R;//'
         grep -rhoE "\b[a-z][a-z0-9_]*(\.[a-z0-9_]+)+\.R\.[a-z]+" src/main/java stubs/src 2>/dev/null | sed -E 's/\.R\.[a-z]+$//'
         for f in $(grep -rlE "\bR\.[a-z]+\.[a-zA-Z_]" src/main/java stubs/src 2>/dev/null); do
             grep -qE "import [a-z0-9_.]+\.R;" "$f" || sed -n 's/^package \([a-z0-9_.]*\);.*/\1/p' "$f"
         done
         for m in $(find "$T/aar" -name AndroidManifest.xml -path '*/*/AndroidManifest.xml'); do
             [ -d "$(dirname "$m")/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1
         done) | sort -u | tr '\n' ':' | sed 's/:$//')

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${ASSETS[@]}" "${RES[@]}" \
    -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"

PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
