#!/bin/bash
# Builds the C stand-ins in stubs/native into target/native/lib<name>.so (java.library.path of the tests).
# $1: the JDK's java.home (Maven's ${java.home}); jni.h is in its include/ (JDK 9+) or ../include (JDK 8).
set -e
inc=
for d in "$1/include" "$1/../include" "$JAVA_HOME/include" "$(dirname "$(readlink -f "$(command -v javac)")")/../include"; do
  [ -f "$d/jni.h" ] && { inc=$d; break; }
done
[ -n "$inc" ] || { echo "native.sh: jni.h not found (need a JDK)" >&2; exit 1; }
mkdir -p target/native
for c in stubs/native/*.c; do
  gcc -shared -fPIC -O2 -I"$inc" -I"$inc/linux" -o "target/native/lib$(basename "$c" .c).so" "$c" -lm
done
