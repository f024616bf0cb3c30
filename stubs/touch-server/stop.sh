#!/bin/sh
# Stops the Touch server stand-in started by start.sh (by its pid file only).
RUN=${TOUCH_STUB_RUN_DIR:-${TMPDIR:-/tmp}/stand-in-touch}
PIDF="$RUN/touch-stand-in.pid"
[ -f "$PIDF" ] && kill "$(cat "$PIDF")" 2>/dev/null; rm -f "$PIDF"
