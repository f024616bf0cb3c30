#!/bin/sh
# Starts the Touch server stand-in (TouchStandIn.java) on 127.0.0.1 in the background.
# Usage: stubs/touch-server/start.sh [port] [files folder]
#   (defaults: $STUB_TOUCH_PORT or 18200; $STUB_TOUCH_FILES or /tmp/stand-in-ftp/root, the FTP stand-in's root)
# Pid and log go to $TOUCH_STUB_RUN_DIR (default /tmp/stand-in-touch): touch-stand-in.pid, touch-stand-in.log;
# returns once the stand-in listens. Stop it with stubs/touch-server/stop.sh.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=${TOUCH_STUB_RUN_DIR:-${TMPDIR:-/tmp}/stand-in-touch}
PORT=${1:-${STUB_TOUCH_PORT:-18200}}
FILES=${2:-${STUB_TOUCH_FILES:-${TMPDIR:-/tmp}/stand-in-ftp/root}}
if [ -n "$JAVA_HOME" ]; then JAVA_BIN=$JAVA_HOME/bin/;
elif ls -d /usr/lib/jvm/temurin-25-jdk-* >/dev/null 2>&1; then JAVA_BIN=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)/bin/;
else JAVA_BIN=; fi
mkdir -p "$RUN/classes" "$FILES"
"${JAVA_BIN}javac" -d "$RUN/classes" "$DIR/TouchStandIn.java"
nohup "${JAVA_BIN}java" -cp "$RUN/classes" TouchStandIn "$PORT" "$FILES" > "$RUN/touch-stand-in.log" 2>&1 &
echo $! > "$RUN/touch-stand-in.pid"
i=0
while [ $i -lt 50 ]; do
  if grep -q "listening" "$RUN/touch-stand-in.log" 2>/dev/null; then
    cat "$RUN/touch-stand-in.log"
    exit 0
  fi
  if ! kill -0 "$(cat "$RUN/touch-stand-in.pid")" 2>/dev/null; then
    cat "$RUN/touch-stand-in.log"; exit 1
  fi
  i=$((i+1)); sleep 0.2
done
echo "touch stand-in did not start" >&2; exit 1
