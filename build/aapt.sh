#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied on the class path and compiles src/main/res
# with their resources through Debian's aapt (resource apk + the libraries' R classes).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/aar-x
gen=$target/generated-sources/aapt
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"

res=()
pkgs=()
unpack() { # folder of AARs, folder for their classes
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/$(basename "$(dirname "$aar")")
        [ -d "$dir" ] && continue  # the tests' copy of an app AAR
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
            # aapt1 reads neither <id name=".."/> nor a format on android: attributes in styleables
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' {} +
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    -J "$gen" --custom-package "${pkgs[0]}" ${extra:+--extra-packages "$extra"} \
    -F "$target/resources.ap_"
