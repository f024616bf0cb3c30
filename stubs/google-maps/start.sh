#!/bin/sh
# Starts the Google Maps stand-in (GoogleMapsStandIn.java, cities of cities.csv) on 127.0.0.1 in the background.
# Usage: stubs/google-maps/start.sh [port]   (default: $STUB_GOOGLE_PORT or 18210)
# Keys: any non-blank key is accepted unless $STUB_GOOGLE_KEYS ("key1,key2") lists the valid ones.
# Pid and log go to $GOOGLE_STUB_RUN_DIR (default /tmp/stand-in-google-maps): google-maps-stand-in.pid/.log;
# returns once the stand-in answers. Stop it with stubs/google-maps/stop.sh.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=${GOOGLE_STUB_RUN_DIR:-${TMPDIR:-/tmp}/stand-in-google-maps}
PORT=${1:-${STUB_GOOGLE_PORT:-18210}}
if [ -n "$JAVA_HOME" ]; then JAVA_BIN=$JAVA_HOME/bin/;
elif ls -d /usr/lib/jvm/temurin-25-jdk-* >/dev/null 2>&1; then JAVA_BIN=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)/bin/;
else JAVA_BIN=; fi
mkdir -p "$RUN/classes"
"${JAVA_BIN}javac" -d "$RUN/classes" "$DIR/GoogleMapsStandIn.java"
nohup "${JAVA_BIN}java" -cp "$RUN/classes" GoogleMapsStandIn "$PORT" "$DIR/cities.csv" > "$RUN/google-maps-stand-in.log" 2>&1 &
echo $! > "$RUN/google-maps-stand-in.pid"
i=0
while [ $i -lt 50 ]; do
  if grep -q "listening" "$RUN/google-maps-stand-in.log" 2>/dev/null; then
    cat "$RUN/google-maps-stand-in.log"
    exit 0
  fi
  if ! kill -0 "$(cat "$RUN/google-maps-stand-in.pid")" 2>/dev/null; then
    cat "$RUN/google-maps-stand-in.log"; exit 1
  fi
  i=$((i+1)); sleep 0.2
done
echo "google maps stand-in did not start" >&2; exit 1
