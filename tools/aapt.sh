#!/usr/bin/env bash
# Called by Maven in generate-sources (exec-maven-plugin), from the project's root.
# Maven puts no AAR on a class path: the classes of each AAR that maven-dependency-plugin copied
# go into target/classes (the app's) and target/test-classes (Robolectric's). Debian's aapt then
# makes R for the app and its libraries and the resource apk, which Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
t=target
res=()
pkgs=()
for file in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -q "$file" -d "$aar"
    case $aar in
        "$t"/aar-test/*) classes=$t/test-classes ;;
        *) classes=$t/classes
           [ -d "$aar/res" ] && res+=(-S "$aar/res")
           pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")") ;;
    esac
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.vallavan.www.myapplication
PROPS
