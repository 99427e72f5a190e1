#!/bin/bash
# Builds the stand-in native library libxmbstjpeg.so (see xmbstjpeg.c) for the host machine
# (x86_64 or aarch64 Linux) into the directory given as $1.
# Usage: bash stubs/jni/build.sh <output-dir>
# Uses $JAVA_HOME for jni.h; when it is not set, the JDK that holds the javac on PATH.
set -euo pipefail
if [ $# -ne 1 ]; then
    echo "usage: $0 <output-dir>" >&2
    exit 2
fi
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
out="$1"
if [ -z "${JAVA_HOME:-}" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    echo "jni.h not found under $JAVA_HOME/include" >&2
    exit 1
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libxmbstjpeg.so" "$here/xmbstjpeg.c"
echo "built $out/libxmbstjpeg.so"
