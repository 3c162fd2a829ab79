#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the class path
# (target/classes, the test-only ones target/test-classes), rewrites the values that Debian's aapt v1 rejects, and
# packages the app's resources with all the AARs' into one resource APK, writing R for every package that has one.
# Usage: tools/aapt.sh FRAMEWORK_APK GEN_DIR RESOURCE_APK
set -euo pipefail
framework=$1 gen=$2 apk=$3
cd "$(dirname "$0")/.."
work=target/aar
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" target/classes target/test-classes
res_args=(-S src/main/res)
packages=()

unpack() { # AAR, folder for its classes
    local aar=$1 classes=$2 dir
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    echo "$dir"
}

main_aars=$(tr ':' '\n' < target/aars-main.txt)
for aar in $main_aars; do
    dir=$(unpack "$aar" target/classes)
    [ -d "$dir/res" ] || continue
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    if [ -s "$dir/R.txt" ]; then
        mkdir -p "$dir/res/values"
        declared=$(cat "$dir"/res/values*/*.xml 2>/dev/null | grep -oE '<item (type="id" name="[^"]*"|name="[^"]*" type="id")' \
            | grep -oE 'name="[^"]*"' | cut -d'"' -f2 || true)
        { echo '<resources>'
          awk '$2 == "id" {print $3}' "$dir/R.txt" | grep -vxF -f <(echo "$declared") \
              | sed 's#.*#<item type="id" name="&"/>#' || true
          echo '</resources>'; } > "$dir/res/values/aaa_ids.xml"
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    res_args+=(-S "$dir/res")
done
for aar in $(tr ':' '\n' < target/aars-test.txt); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" target/test-classes > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    -J "$gen" -F "$apk" "${res_args[@]}" "${assets[@]}" --extra-packages "$extra"
