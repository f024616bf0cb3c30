#!/bin/sh
# Stops the Google Maps stand-in started by start.sh (by its pid file only).
RUN=${GOOGLE_STUB_RUN_DIR:-${TMPDIR:-/tmp}/stand-in-google-maps}
PIDF="$RUN/google-maps-stand-in.pid"
[ -f "$PIDF" ] && kill "$(cat "$PIDF")" 2>/dev/null; rm -f "$PIDF"
