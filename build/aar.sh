#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar/<scope>/<artifact>/, links
# their resources with the app's by Debian's aapt into R classes and target/resources.ap_, and
# writes the config through which Robolectric finds that resource package and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
app_package=com.pellenix.bible_quiz_tamil_2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "aapt and android-framework-res are needed: apt-get install -y aapt android-framework-res" >&2
    exit 1
}

rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-unpacked/ids/values" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
ids=$target/aar-unpacked/ids.lst
: > "$ids"
declare -A lib_types

for aar in "$target"/aar/*/*/*.aar; do
    scope=$(basename "$(dirname "$(dirname "$aar")")")
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither API 30+ folders nor these newer forms.
        rm -rf "$dir"/res/*-v3?
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name=#<item type="id" name=#g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        awk '$2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt" >> "$ids"
        lib_types[$package]="${lib_types[$package]:-} $(awk '{ print $2 }' "$dir/R.txt" | sort -u | tr '\n' ' ')"
    fi
done
{ echo '<resources>'; sort -u "$ids"; echo '</resources>'; } > "$target/aar-unpacked/ids/values/ids.xml"
res_args+=(-S "$target/aar-unpacked/ids")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Library code reads R classes of its own packages: each extends the app's, which holds every id.
app_r=$target/generated-sources/r/${app_package//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
for package in "${!lib_types[@]}"; do
    [ "$package" = "$app_package" ] && continue
    out=$target/generated-sources/r/${package//.//}
    mkdir -p "$out"
    {
        echo "package $package;"
        echo "public final class R {"
        for type in $(echo "${lib_types[$package]}" | tr ' ' '\n' | sort -u); do
            echo "    public static class $type extends $app_package.R.$type {}"
        done
        echo "}"
    } > "$out/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
