#!/bin/sh
# Stops the FTP stand-in started by start.sh (by its pid file only).
RUN=${FTP_STUB_RUN_DIR:-${TMPDIR:-/tmp}/stand-in-ftp}
PIDF="$RUN/ftp-stand-in.pid"
[ -f "$PIDF" ] && kill "$(cat "$PIDF")" 2>/dev/null; rm -f "$PIDF"
