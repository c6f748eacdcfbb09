#!/usr/bin/env bash
# Called by Maven (pom.xml): unpacks the AARs that copy-dependencies put in target/aar/<main|test>
# into the class folder given, and for main compiles the app's resources with the AARs' through
# aapt, writing R for the app and the libraries and the resource apk that Robolectric loads.
set -euo pipefail
mode=$1 classes=$2
cd "$(dirname "$0")/target"
mkdir -p "$classes"
res=() packages=()
for aar in aar/$mode/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
[ "$mode" = main ] || exit 0
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -J generated-sources/r -F hbs.ap_ \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
