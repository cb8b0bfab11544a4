#!/usr/bin/env bash
# Run by Maven (generate-sources) after the dependency plugin has copied the AARs to target/aar:
# puts each AAR's classes on the class paths (main ones into target/classes, test ones into
# target/test-classes), then has Debian's aapt make R.java for the app and each library, and
# target/app.apk with the resources and assets that Robolectric reads.
set -euo pipefail
res=(-S src/main/res)
packages=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case $aar in
        target/aar/main/*) unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' ;;
        *) unzip -qo "$dir/classes.jar" -d target/test-classes -x 'META-INF/*'; continue ;;
    esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/app.apk
