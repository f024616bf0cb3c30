#!/bin/sh
# Stand-ins of the outside web services of basementorclientwebservices / basementorai
# (SEFAZ NF-e and CT-e, GTIN, averbação, Banco Central, eSocial, EFD-Reinf, NFS-e API and ADN,
# ViaCEP, CNPJ look-up, Asaas, Tray, Tangerino, messages, GridNet, WebReceita, recommendations).
# Plain JDK 21+: compiled with javac and run in one JVM on 127.0.0.1. See the stand-ins section of README.md.
#
#   stubs/webservices.sh start [name ...]   compile and start (all when no name); returns when ready
#   stubs/webservices.sh stop                stop the JVM started by "start" (by its pid file)
#   stubs/webservices.sh settings [name ...] print the -D settings that point the clients at them
#
# Ports: defaults 18101-18118, or STUB_<NAME>_PORT (see the stand-ins table of README.md). Run dir (pid, log,
# classes): $WS_STUB_RUN_DIR, default ${TMPDIR:-/tmp}/webservices-stand-ins.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=${WS_STUB_RUN_DIR:-${TMPDIR:-/tmp}/webservices-stand-ins}
JAVA_BIN=${JAVA_HOME:+$JAVA_HOME/bin/}
FOLDERS="standin-kit sefaz-nfe sefaz-cte gtin averbacao bcb-sgs esocial reinf nfse-focus nfse-adn viacep brasilapi asaas tray tangerino mensagens gridnet webreceita ai-recommend"

compile() {
  mkdir -p "$RUN/classes"
  SRCS=""
  for f in $FOLDERS; do SRCS="$SRCS $DIR/$f/*.java"; done
  # shellcheck disable=SC2086
  "${JAVA_BIN}javac" -nowarn -encoding UTF-8 -d "$RUN/classes" $SRCS
}

cmd=${1:-start}
[ $# -gt 0 ] && shift
case "$cmd" in
  start)
    compile
    if [ -f "$RUN/stand-ins.pid" ] && kill -0 "$(cat "$RUN/stand-ins.pid")" 2>/dev/null; then
      echo "stand-ins already running (pid $(cat "$RUN/stand-ins.pid")); stop them first" >&2; exit 1
    fi
    # data files (.csv) are read from STUBS_DIR/<stand-in>/
    STUBS_DIR="$DIR" nohup "${JAVA_BIN}java" -cp "$RUN/classes" StandIns "$@" > "$RUN/stand-ins.log" 2>&1 &
    echo $! > "$RUN/stand-ins.pid"
    i=0
    while [ $i -lt 100 ]; do
      if grep -q "stand-ins ready" "$RUN/stand-ins.log" 2>/dev/null; then
        cat "$RUN/stand-ins.log"; exit 0
      fi
      if ! kill -0 "$(cat "$RUN/stand-ins.pid")" 2>/dev/null; then
        cat "$RUN/stand-ins.log"; exit 1
      fi
      i=$((i+1)); sleep 0.2
    done
    echo "stand-ins did not start" >&2; cat "$RUN/stand-ins.log" >&2; exit 1
    ;;
  stop)
    PIDF="$RUN/stand-ins.pid"
    [ -f "$PIDF" ] && kill "$(cat "$PIDF")" 2>/dev/null || true
    rm -f "$PIDF"
    ;;
  settings)
    compile
    "${JAVA_BIN}java" -cp "$RUN/classes" StandIns --settings "$@"
    ;;
  *)
    echo "usage: $0 start [name ...] | stop | settings [name ...]" >&2; exit 2
    ;;
esac
