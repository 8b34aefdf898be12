#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths
# and compiles src/main/res with Debian's aapt into the resource apk and the R classes.
set -euo pipefail
target="$1"          # ${project.build.directory}
framework="$2"       # framework-res.apk
extra_packages="$3"  # R packages to generate beside com.selravo.wjz
base="$(cd "$(dirname "$0")/.." && pwd)"

rm -rf "$target/aar"
unpack() { # $1 = folder of AARs, $2 = where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name="$(basename "$aar" .aar)"
        mkdir -p "$target/aar/$name"
        unzip -qo "$aar" 'classes.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$target/aar/$name" 2>/dev/null || true
        if [ -f "$target/aar/$name/classes.jar" ]; then
            unzip -qo "$target/aar/$name/classes.jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
        fi
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# assets: the app's own over the AARs' (as Gradle merges them)
rm -rf "$target/assets"; mkdir -p "$target/assets"
for assets in "$target"/aar/*/assets; do
    [ -d "$assets" ] && cp -r "$assets/." "$target/assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
res_args=(-S "$base/src/main/res" -A "$target/assets")
for res in "$target"/aar/*/res; do
    [ -n "$(ls -A "$res" 2>/dev/null)" ] && res_args+=(-S "$res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra_packages"

props="$target/test-classes/com/android/tools/test_config.properties"
mkdir -p "$(dirname "$props")"
cat > "$props" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.selravo.wjz
PROPS
