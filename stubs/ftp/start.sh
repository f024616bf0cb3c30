#!/bin/sh
# Starts the FTP stand-in (FtpStandIn.java) on 127.0.0.1 in the background.
# Usage: stubs/ftp/start.sh [port] [root]   (defaults: $STUB_FTP_PORT or 18221; $STUB_FTP_ROOT or /tmp/stand-in-ftp/root)
# Accounts: $STUB_FTP_USERS ("user:pass,..."; default touch:touch), anonymous unless STUB_FTP_ANONYMOUS=0.
# Pid and log go to $FTP_STUB_RUN_DIR (default /tmp/stand-in-ftp): ftp-stand-in.pid, ftp-stand-in.log;
# returns once the stand-in listens. Stop it with stubs/ftp/stop.sh.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=${FTP_STUB_RUN_DIR:-${TMPDIR:-/tmp}/stand-in-ftp}
PORT=${1:-${STUB_FTP_PORT:-18221}}
ROOT=${2:-${STUB_FTP_ROOT:-${TMPDIR:-/tmp}/stand-in-ftp/root}}
if [ -n "$JAVA_HOME" ]; then JAVA_BIN=$JAVA_HOME/bin/;
elif ls -d /usr/lib/jvm/temurin-25-jdk-* >/dev/null 2>&1; then JAVA_BIN=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)/bin/;
else JAVA_BIN=; fi
mkdir -p "$RUN/classes" "$ROOT"
"${JAVA_BIN}javac" -d "$RUN/classes" "$DIR/FtpStandIn.java"
nohup "${JAVA_BIN}java" -cp "$RUN/classes" FtpStandIn "$PORT" "$ROOT" > "$RUN/ftp-stand-in.log" 2>&1 &
echo $! > "$RUN/ftp-stand-in.pid"
i=0
while [ $i -lt 50 ]; do
  if grep -q "listening" "$RUN/ftp-stand-in.log" 2>/dev/null; then
    cat "$RUN/ftp-stand-in.log"
    exit 0
  fi
  if ! kill -0 "$(cat "$RUN/ftp-stand-in.pid")" 2>/dev/null; then
    cat "$RUN/ftp-stand-in.log"; exit 1
  fi
  i=$((i+1)); sleep 0.2
done
echo "ftp stand-in did not start" >&2; exit 1
