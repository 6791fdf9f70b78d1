#!/usr/bin/env bash
# Build step, run by Maven in generate-sources after the AARs are copied to target/aars and
# target/test-aars. Maven puts no AAR on a class path: this unpacks their classes into
# target/classes (target/test-classes for the test ones), then links the app's resources with
# theirs through Debian's aapt into target/resources.apk, writing the AARs' R classes from that
# same table into target/generated-sources/r. The app's own R.java is the checked-in one.
set -euo pipefail
root=$(pwd)
out="$root/target"
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

res=()
packages=()
unpack() { # folder of AARs, folder for their classes, link their resources (yes/no)
    for aar in "$1"/*.aar; do
        dir="$out/aar/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
        if [ "$3" = yes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
        fi
        if [ "$3" = yes ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$out/aars" "$out/classes" yes
unpack "$out/test-aars" "$out/test-classes" no
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"

# aapt1 knows <item type="id" name="…"/> but not the shorter <id name="…"/>.
grep -rl '<id name=' "$out/aar" --include='*.xml' | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/resources.apk" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$out/generated-sources/r/com/galvator/defaultscreen/R.java"
