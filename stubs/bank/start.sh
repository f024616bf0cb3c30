#!/bin/sh
# Starts the Santander bank stand-in (BankStandIn.java) on 127.0.0.1 in the background.
# Usage: stubs/bank/start.sh [port]      (default: $STUB_BANK_PORT or 18733)
# Pid and log go to $BANK_STUB_RUN_DIR (default /tmp/bank-stand-in): bank-stand-in.pid, bank-stand-in.log;
# returns once the stand-in answers. Stop it with stubs/bank/stop.sh.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=${BANK_STUB_RUN_DIR:-${TMPDIR:-/tmp}/bank-stand-in}
PORT=${1:-${STUB_BANK_PORT:-18733}}
JAVA_BIN=${JAVA_HOME:+$JAVA_HOME/bin/}
mkdir -p "$RUN/classes"
"${JAVA_BIN}javac" -d "$RUN/classes" "$DIR/BankStandIn.java"
nohup "${JAVA_BIN}java" -cp "$RUN/classes" BankStandIn "$PORT" > "$RUN/bank-stand-in.log" 2>&1 &
echo $! > "$RUN/bank-stand-in.pid"
i=0
while [ $i -lt 50 ]; do
  if grep -q "listening" "$RUN/bank-stand-in.log" 2>/dev/null; then
    cat "$RUN/bank-stand-in.log"
    exit 0
  fi
  if ! kill -0 "$(cat "$RUN/bank-stand-in.pid")" 2>/dev/null; then
    cat "$RUN/bank-stand-in.log"; exit 1
  fi
  i=$((i+1)); sleep 0.2
done
echo "bank stand-in did not start" >&2; exit 1
