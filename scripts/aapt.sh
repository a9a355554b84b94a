#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar (and target/aar-test), puts their classes on the
# class path, and runs Debian's aapt over the app's res/ and the libraries' res/ to make
# com.Bridetix.R, each library's R and target/resources.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")/.."
gen="$1"
target=target
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$target/aar-x"
res_args=()
pkgs=()

unpack() { # aar-folder classes-folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$target/aar-x/$name"
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
        fi
        [ "$2" = "$target/classes" ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] || continue
        if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -q -a "${pkg//.//}/R\\$"; then
            pkgs+=("$pkg")
        fi
    done
}

unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -J "$gen" -F "$target/resources.ap_"
# androidx/cardview/R.java is the app's own and keeps its ids (res/values/public.xml pins them).
rm -f "$gen/androidx/cardview/R.java"
