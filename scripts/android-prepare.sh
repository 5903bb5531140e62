
    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi#!/usr/bin/env bash

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi# Build step run by Maven in generate-sources (see pom.xml):

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi#  1. stages src/main/java into target/staged-src, less the pom's staged.excluded list;

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi#  2. unpacks the classes of the AARs Maven copied (target/aars, target/test-aars), since Maven

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi#     never puts an AAR's classes on a class path;

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi#  3. fixes the AARs' res for Debian's aapt v1 and links them with src/main/res into R classes for

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi#     every R package the code imports and into the resource apk Robolectric reads.

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiset -euo pipefail

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiFRAMEWORK_RES="$1"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiEXCLUDED="${2:-}"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; ficd "$(dirname "$0")/.."

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiT=target

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi# 1. staged sources

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; firm -rf $T/staged-src

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fimkdir -p $T/staged-src

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; ficp -r src/main/java/. $T/staged-src/

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiwhile read -r p; do

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  p="$(echo "$p" | xargs)"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [ -z "$p" ] && continue

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  for f in $T/staged-src/$p; do rm -rf "$f"; done   # entries may be globs ('$' does not pass Maven)

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fidone <<< "$EXCLUDED"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi# 2. AAR classes

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiunpack() { # aar, dest

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  local aar="$1" dest="$2" tmp

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  tmp=$(mktemp -d)

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x "META-INF/*" -d "$dest" 2>/dev/null 
    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi|| true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  done

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  rm -rf "$tmp"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi}

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fimkdir -p $T/classes $T/test-classes $T/aar-res

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fifor a in $T/aars/*.aar; do

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [ -f "$a" ] || continue

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  unpack "$a" $T/classes

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  n=$(basename "$a" .aar)

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  rm -rf "$T/aar-res/$n"; mkdir -p "$T/aar-res/$n"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  unzip -q -o "$a" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$T/aar-res/$n" 2>/dev/null || true

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fidone

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fifor a in $T/test-aars/*.aar; do

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [ -f "$a" ] || continue

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [ -f "$T/aars/$(basename "$a")" ] && continue

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  unpack "$a" $T/test-classes

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fidone

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi# 3. res fixes for aapt v1, then link

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fifor d in $T/aar-res/*/res; do

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [ -d "$d" ] || continue

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  find "$d" -name '*.xml' -path '*/values*' -exec sed -i -E \

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  find "$d" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fidone

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi# library order: dependants before their dependencies

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiORDER="material constraintlayout preference appcompat-resources appcompat browser viewpager2 recyclerview

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fifragment activity coordinatorlayout cardview transition dynamicanimation vectordrawable-animated vectordrawable

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fidrawerlayout customview viewpager core"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiRES_ARGS=(); PKGS=()

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiadded=" "

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiaddlib() {

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  local dir="$1"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [[ "$added" == *" $dir "* ]] && return 0

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  added="$added$dir "

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  [ -d "$T/aar-res/$dir/res" ] && RES_ARGS+=(-S "$T/aar-res/$dir/res")

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  if [ -s "$T/aar-res/$dir/R.txt" ]; then

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi    PKGS+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$T/aar-res/$dir/AndroidManifest.xml" | head -1)")

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi}

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fifor o in $ORDER; do

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  for dir in $(ls $T/aar-res | grep -E "^$o-[0-9]" || true); do addlib "$dir"; done

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fidone

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fifor dir in $(ls $T/aar-res); do addlib "$dir"; done

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiAPP_PKGS="com.ixlevan.rooms.controller:com.ixlevan.rooms.host:com.ixlevan.rooms.common:com.selvedex.uikit:com.selvedex.widgets:com.selvedex.pal.rcv:com.avaya.cloudoffice.rooms"

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiEXTRA=$(IFS=:; echo "${PKGS[*]}")

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fimkdir -p $T/generated-sources/r src/main/assets

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiaapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi  --extra-packages "$EXTRA:$APP_PKGS" -J $T/generated-sources/r -F $T/resources.ap_

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fi

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fimkdir -p $T/test-classes/com/android/tools

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; ficat > $T/test-classes/com/android/tools/test_config.properties <<PROPS

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiandroid_merged_manifest=$(pwd)/src/main/AndroidManifest.xml

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiandroid_resource_apk=$(pwd)/$T/resources.ap_

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiandroid_custom_package=com.ixlevan.rooms

    # Kotlin finds top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" "META-INF/*.kotlin_module" -d "$dest" 2>/dev/null || true; fiPROPS
