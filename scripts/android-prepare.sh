#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. stages src/main/java into target/staged-src, less the pom's staged.excluded list;
#  2. unpacks the classes of the AARs Maven copied (target/aars, target/test-aars), since Maven
#     never puts an AAR's classes on a class path;
#  3. fixes the AARs' res for Debian's aapt v1 and links them with src/main/res into R classes for
#     every R package the code imports and into the resource apk Robolectric reads.
set -euo pipefail
FRAMEWORK_RES="$1"
EXCLUDED="${2:-}"
cd "$(dirname "$0")/.."
T=target

# 1. staged sources (entries starting with "test:" name test sources of parts still out)
rm -rf $T/staged-src $T/staged-test-src
mkdir -p $T/staged-src $T/staged-test-src
cp -r src/main/java/. $T/staged-src/
[ -d src/test/java ] && cp -r src/test/java/. $T/staged-test-src/
while read -r p; do
  p="$(echo "$p" | xargs)"
  [ -z "$p" ] && continue
  d=$T/staged-src
  if [[ "$p" == test:* ]]; then d=$T/staged-test-src; p="${p#test:}"; fi
  for f in $d/$p; do rm -rf "$f"; done   # entries may be globs ('$' does not pass Maven)
done <<< "$EXCLUDED"

# 2. AAR classes
unpack() { # aar, dest
  local aar="$1" dest="$2" tmp
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x "META-INF/*" -d "$dest" 2>/dev/null || true; fi
    # Kotlin finds the top-level functions of a jar (core-ktx isVisible ...) only through its .kotlin_module
    if [ -f "$j" ]; then unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true; fi
  done
  rm -rf "$tmp"
}
mkdir -p $T/classes $T/test-classes $T/aar-res
for a in $T/aars/*.aar; do
  [ -f "$a" ] || continue
  unpack "$a" $T/classes
  n=$(basename "$a" .aar)
  rm -rf "$T/aar-res/$n"; mkdir -p "$T/aar-res/$n"
  unzip -q -o "$a" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$T/aar-res/$n" 2>/dev/null || true
done
for a in $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$T/aars/$(basename "$a")" ] && continue
  unpack "$a" $T/test-classes
done

# 3. res fixes for aapt v1, then link
for d in $T/aar-res/*/res; do
  [ -d "$d" ] || continue
  find "$d" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$d" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done

# library order: dependants before their dependencies
ORDER="material constraintlayout preference appcompat-resources appcompat browser viewpager2 recyclerview
fragment activity coordinatorlayout cardview transition dynamicanimation vectordrawable-animated vectordrawable
drawerlayout customview viewpager core"
RES_ARGS=(); PKGS=()
added=" "
addlib() {
  local dir="$1"
  [[ "$added" == *" $dir "* ]] && return 0
  added="$added$dir "
  [ -d "$T/aar-res/$dir/res" ] && RES_ARGS+=(-S "$T/aar-res/$dir/res")
  if [ -s "$T/aar-res/$dir/R.txt" ]; then
    PKGS+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$T/aar-res/$dir/AndroidManifest.xml" | head -1)")
  fi
}
for o in $ORDER; do
  for dir in $(ls $T/aar-res | grep -E "^$o-[0-9]" || true); do addlib "$dir"; done
done
for dir in $(ls $T/aar-res); do addlib "$dir"; done

APP_PKGS="com.ixlevan.rooms.controller:com.ixlevan.rooms.host:com.ixlevan.rooms.common:com.selvedex.uikit:com.selvedex.widgets:com.selvedex.pal.rcv:com.avaya.cloudoffice.rooms"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
mkdir -p $T/generated-sources/r src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  --extra-packages "$EXTRA:$APP_PKGS" -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.ixlevan.rooms
PROPS
