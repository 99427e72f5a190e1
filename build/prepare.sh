#!/usr/bin/env bash
# Build step run by Maven (generate-sources), and by build/check.sh:
#   bash build/prepare.sh TARGET_DIR [OUT_DIR]
# (with OUT_DIR, only R and the resource apk are made, into OUT_DIR: build/check.sh)
# 1. unpacks each AAR that Maven copied to TARGET/aars/{main,test}: its classes.jar and libs/*.jar
#    go to TARGET/aar-classes (main) or TARGET/aar-test-classes (test only), then onto the
#    class path (TARGET/classes, TARGET/test-classes);
# 2. rewrites two newer value forms that Debian's aapt v1 rejects in the AARs' resources;
# 3. runs aapt over src/main/res and every AAR's res: R for the app and for each library, and
#    the resource apk;
# 4. points Robolectric at the manifest and that apk (com/android/tools/test_config.properties).
set -euo pipefail
T=$(cd "$1" && pwd)
ROOT=$(cd "$(dirname "$0")/.." && pwd)
OUT=${2:-$T}
R_OUT=$OUT/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "prepare.sh: aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() { # $1 = aars dir, $2 = classes dir, $3 = skip list dir (or empty)
  local aar dir name
  for aar in "$1"/*/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ -n "$3" ] && [ -d "$T/aar/$name" ]; then continue; fi
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
      fi
      mkdir -p "$2"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      done
      touch "$dir/.done"
    fi
  done
}
if [ "$OUT" = "$T" ]; then
unpack "$T/aars/main" "$T/aar-classes" ""
unpack "$T/aars/test" "$T/aar-test-classes" skip
mkdir -p "$T/classes" "$T/test-classes"
cp -r "$T/aar-classes/." "$T/classes/"
[ -d "$T/aar-test-classes" ] && cp -r "$T/aar-test-classes/." "$T/test-classes/"
fi

# API 31+ framework attributes that androidx uses and the API 29 framework-res lacks, with their
# real public ids, in a small second framework apk.
EXTRA="$T/aapt/framework-extra"
if [ ! -f "$EXTRA/extra.apk" ]; then
  mkdir -p "$EXTRA/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXTRA/AndroidManifest.xml"
  cat > "$EXTRA/res/values/attrs.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <attr name="windowOptOutEdgeToEdgeEnforcement" format="boolean"/>
  <public type="attr" name="lStar" id="0x01010647"/>
  <public type="attr" name="windowOptOutEdgeToEdgeEnforcement" id="0x0101069a"/>
</resources>
EOF
  aapt package -f -x -M "$EXTRA/AndroidManifest.xml" -S "$EXTRA/res" -F "$EXTRA/extra.apk"
fi

# Library resource folders and packages, app resources first.
res_args=(-S "$ROOT/src/main/res")
packages=()
for aar in "$T"/aars/main/*/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  pkg=$(python3 -c 'import re,sys; t=re.sub(r"<!--.*?-->","",open(sys.argv[1]).read(),flags=re.S); print(re.search(r"package=\"([^\"]+)\"",t).group(1))' "$dir/AndroidManifest.xml")
  packages+=("$pkg")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$R_OUT"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$ROOT/src/main/assets" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" -I "$EXTRA/extra.apk" \
  -J "$R_OUT" -F "$OUT/resources.ap_"
[ "$OUT" = "$T" ] || exit 0

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.alrotix.fileencryptgg
EOF
