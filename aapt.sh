#!/bin/bash
# Unpacks the library AARs that Maven copied to target/aars and target/test-aars, puts their
# classes into target/classes and target/test-classes, compiles src/main/res and src/main/assets
# with every library AAR's res folder into target/resources.apk with Debian's aapt, generates the
# libraries' R classes, and tells Robolectric where the compiled resources are.
# Called by the Maven build: aapt.sh TARGET FRAMEWORK_RES
set -euo pipefail
cd "$(dirname "$0")"
target=$1 framework=$2
unpack() { # unpack ARCHIVE DIR
    mkdir -p "$2" && (cd "$2" && jar xf "$1")
}
for aar in "$target"/test-aars/*.aar; do
    unpack "$aar" "${aar%.aar}" && unpack "${aar%.aar}/classes.jar" "$target/test-classes"
done
res=(-S src/main/res) packages=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    unpack "$file" "$aar" && unpack "$aar/classes.jar" "$target/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    if [ -d "$aar/res" ]; then
        # aapt v1 does not know the <id name=".."/> shorthand
        find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$aar/res")
    fi
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
# The app keeps its own R.java
rm "$target/generated-sources/r/melvenia/christmasspirittest/R.java"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=melvenia.christmasspirittest
PROPS
