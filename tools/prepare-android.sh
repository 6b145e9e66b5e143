#!/usr/bin/env bash
# Prepares what javac and Robolectric need from the Android libraries before compiling:
# unpacks each AAR that Maven copied to target/aar-files, puts its classes on the class path
# (target/classes), and lets Debian's aapt make R (final ids, for the app and each AAR package)
# and the resource package that Robolectric reads (test_config.properties).
# Usage: prepare-android.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

for f in "$target"/aar-files/*.aar; do
    d=$aars/$(basename "$f" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -q "$f" -d "$d"
    # aapt v1 knows no <id> tag (write it as an <item type="id">) and takes a format on a
    # framework attribute for a new definition of it (leave the format out)
    if [ -f "$d/res/values/values.xml" ]; then
        sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$d/res/values/values.xml"
    fi
    # nor an @id/ that the layout declares further down: make each one an @+id/
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$target/classes"
done

res_args=()
for r in "$aars"/*/res; do res_args+=(-S "$r"); done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars"/*/AndroidManifest.xml | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/app.ap_" \
    --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.rennolor
PROPS
