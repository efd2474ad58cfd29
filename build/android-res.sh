#!/bin/bash
# Unpacks the AAR libraries, compiles the app's resources with Debian's aapt 1 (generating ir.renmezo.R and the R class of
# each library package that reads its own R) and tells Robolectric where the resources are.
# Called by the pom in generate-sources: android-res.sh <folder of the copied AARs> <R source folder> <target folder>
set -euo pipefail
aars="$1"; rdir="$2"; target="$3"
base="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"
res=(); packages=()
for aar in "$aars"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    # These two R classes are committed with the app's sources.
    case "$package" in androidx.cardview|org.welrolia.roundedlayout|"") ;; *) packages+=("$package") ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=ir.renmezo
PROPS
