#!/bin/sh
# Stops the bank stand-in started by start.sh (by its pid file only).
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=${BANK_STUB_RUN_DIR:-${TMPDIR:-/tmp}/bank-stand-in}
PIDF="$RUN/bank-stand-in.pid"
[ -f "$PIDF" ] && kill "$(cat "$PIDF")" 2>/dev/null; rm -f "$PIDF"
