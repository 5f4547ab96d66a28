#!/bin/bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources).
# $1 = build directory, holding aars/<scope>/<group>.<artifact>-<version>.aar copied by maven-dependency-plugin.
# - unzips each AAR into the folder of its name;
# - puts each AAR's classes.jar and libs/*.jar onto the class path: compile AARs into classes/, test AARs into test-classes/;
# - runs Debian's aapt over src/main/res plus every AAR's res/ and assets/: R for the app and each library package,
#   and the resource apk resources.ap_;
# - writes Robolectric's test_config.properties pointing at the manifest and that apk.
set -euo pipefail
out=$(realpath "$1")
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    echo "aapt and android-framework-res are missing: apt-get install -y aapt android-framework-res" >&2
    exit 1
fi

stamp="$out/aars/classes.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$out/aars" -name '*.aar' -newer "$stamp")" ]; then
    for aar in "$out"/aars/*/*.aar; do
        rm -rf "${aar%.aar}"
        unzip -qo "$aar" -d "${aar%.aar}"
    done
    for scope in compile test; do
        dest=classes
        [ "$scope" = test ] && dest=test-classes
        mkdir -p "$out/$dest"
        for jar in "$out"/aars/"$scope"/*/classes.jar "$out"/aars/"$scope"/*/libs/*.jar; do
            [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out/$dest"
        done
    done
    touch "$stamp"
fi

packages=()
resdirs=(-S src/main/res)
rm -rf "$out/assets"
mkdir -p "$out/assets" "$out/generated-sources/r"
for aar in "$out"/aars/compile/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        resdirs+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$aar/assets" ]; then
        cp -r "$aar/assets/." "$out/assets/"
    fi
done
if [ -d src/main/assets ]; then
    cp -r src/main/assets/. "$out/assets/"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${resdirs[@]}" -A "$out/assets" -I "$framework" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$out/resources.ap_
android_custom_package=com.norvator.messenger
PROPERTIES
