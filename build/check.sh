#!/usr/bin/env bash
# Developer check while files are brought into the build: runs aapt (R) and javac over all of
# src/main/java and stubs/java in a temporary folder, and prints aapt's and javac's errors.
# Needs one `mvn -B initialize generate-sources` (or a build) first, for target/.
#   bash build/check.sh
set -u
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$ROOT/target
[ -f "$T/compile-classpath.txt" ] && [ -d "$T/aar-classes" ] || { echo "check.sh: run mvn -B generate-sources first"; exit 2; }
W=$(mktemp -d /tmp/check.XXXXXX)
trap 'rm -rf "$W"' EXIT
LAST=/tmp/check-last-r
if bash "$ROOT/build/prepare.sh" "$T" "$W" > "$W/aapt.log" 2>&1; then
  rm -rf "$LAST.new"; cp -r "$W/generated-sources/r" "$LAST.new" && rm -rf "$LAST" && mv "$LAST.new" "$LAST"
  echo "== aapt: ok"
else
  echo "== aapt: FAILED (javac uses the last good R, if any):"
  grep -v 'ResourceType W' "$W/aapt.log" | grep -v '^$' | head -200
fi
find "$ROOT/src/main/java" "$ROOT/stubs/java" -name '*.java' 2>/dev/null > "$W/sources"
if grep -rqs '@GlideModule' "$ROOT/src/main/java"; then
  grep -v 'activity/GlideRequests.java$' "$W/sources" > "$W/s2"; mv "$W/s2" "$W/sources"
fi
[ -d "$LAST" ] && find "$LAST" -name '*.java' >> "$W/sources"
PROC=$(find ~/.m2/repository/com/github/bumptech/glide/compiler -name 'compiler-*.jar' | head -1)
mkdir -p "$W/out"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -d "$W/out" \
  -cp "$(cat "$T/compile-classpath.txt"):$T/aar-classes" \
  ${PROC:+-processorpath "$PROC"} @"$W/sources" > "$W/javac.log" 2>&1
echo "== javac: exit $? ; errors per file:"
grep -oE '^/[^:]+\.java:[0-9]+: error' "$W/javac.log" | cut -d: -f1 | sed "s#$ROOT/##" | sort | uniq -c | sort -rn | head -300
echo "== javac errors (full list in /tmp/check-javac.log)"
cp "$W/javac.log" /tmp/check-javac.log
grep -E 'error:' "$W/javac.log" | head -${CHECK_LINES:-60}
