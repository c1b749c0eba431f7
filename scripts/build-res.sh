#!/usr/bin/env bash
# Compiles the app's res/ together with every AAR's res/ with Debian's aapt, writes R.java for the app
# and each library package, and unzips the AARs' classes onto the class path.
# Usage: build-res.sh BUILD_DIR   (run by maven-antrun in generate-sources)
set -euo pipefail
build=${1:-target}
aar_dir="$build/aar"
ex="$build/aar-exploded"
sig_file="$ex/.signature"
mkdir -p "$ex" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

signature() { for f in "$aar_dir"/*/*.aar; do stat -c '%n %s %Y' "$f"; done; }
sig=$(signature)

unpack() { # $1 = scope (main|test), $2 = classes dir
    local a name dest
    # design first, so that coordinatorlayout 28's CoordinatorLayout classes overwrite design 27's copy
    for a in $(ls "$aar_dir/$1"/*.aar 2>/dev/null | sort | awk '/design/{print; next} {rest=rest $0 "\n"} END{printf "%s", rest}'); do
        name=$(basename "$a" .aar)
        dest="$ex/$1/$name"
        rm -rf "$dest"; mkdir -p "$dest"
        unzip -q -o "$a" -d "$dest"
        if [ -f "$dest/classes.jar" ]; then
            unzip -q -o "$dest/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
        fi
    done
}

if [ ! -f "$sig_file" ] || [ "$(cat "$sig_file")" != "$sig" ] || [ ! -d "$build/classes/android/support" ]; then
    unpack main "$build/classes"
    unpack test "$build/test-classes"
    # design 27 re-declares styleables that support 28 libraries declare too: drop its copies.
    design_values="$ex/main/com.android.support.design/res/values/values.xml"
    if [ -f "$design_values" ] && ! grep -q 'dedup-done' "$design_values"; then
        others=$(cat $(ls "$ex"/main/*/res/values/values.xml | grep -v '/com.android.support.design/') 2>/dev/null \
            | grep -o '<declare-styleable name="[^"]*"' | sed 's/.*name="//; s/"//' | sort -u)
        for s in $others; do
            perl -0pi -e "s#<declare-styleable name=\"\Q$s\E\">.*?</declare-styleable>##s" "$design_values"
        done
        perl -0pi -e 's#</resources>\s*$#<!-- dedup-done -->\n</resources>\n#' "$design_values"
    fi
    echo "$sig" > "$sig_file"
    rm -f "$build/app-resources.ap_"
fi

apk="$build/app-resources.ap_"
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$apk" 2>/dev/null | head -1)" ]; then
    echo "resources up to date"
    exit 0
fi

res_args=(-S src/main/res)
packages=()
for d in "$ex"/main/*/; do
    manifest="$d/AndroidManifest.xml"
    [ -f "$manifest" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | sed 's/package="//; s/"//')
    has_res=0
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res_args+=(-S "$d/res"); has_res=1
    fi
    if [ $has_res -eq 1 ] || [ -s "$d/R.txt" ]; then
        packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$build/generated-sources/r"; mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$build/generated-sources/r" \
    -F "$apk"
