#!/usr/bin/env bash
# Builds, starts and stops the stand-in vCenter server (main.go beside this file).
# Usage: bash stubs/vcsim/run.sh build|start|stop|test
# test: installs what is missing, builds, starts the stand-in, runs all tests (mvn package) and
# stops it again.
# start also puts the stand-in's certificate in the trust store truststore.p12 (password
# changeit) beside this file, which the tests and the example use.
# Settings: VCSIM_PORT (8989), VCSIM_USER (user), VCSIM_PASSWORD (pass).
set -euo pipefail

here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
bin="$here/vcsim-bin"
log="$here/vcsim.log"
pidfile="$here/vcsim.pid"
cert="$here/vcsim.pem"
truststore="$here/truststore.p12"
port="${VCSIM_PORT:-8989}"

build() {
  local missing=() p
  for p in golang-go golang-github-vmware-govmomi-dev; do
    dpkg -s "$p" >/dev/null 2>&1 || missing+=("$p")
  done
  if [ "${#missing[@]}" -gt 0 ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
  fi
  [ -n "${HOME:-}" ] || export GOCACHE="${GOCACHE:-/tmp/vcsim-go-build}"
  (cd "$here" && GOPATH=/usr/share/gocode GO111MODULE=off GOFLAGS= go build -o "$bin" main.go)
}

# The pid file holds "PID PORT".
running() {
  local pid
  pid="$(cut -d' ' -f1 "$pidfile" 2>/dev/null)" || return 1
  [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && grep -q vcsim-bin "/proc/$pid/cmdline" 2>/dev/null
}

answers() {
  curl -skf -o /dev/null --max-time 5 "https://127.0.0.1:$port/sdk/vimServiceVersions.xml"
}

start() {
  local pid running_port deadline
  if running; then
    read -r pid running_port <"$pidfile"
    if [ "$running_port" != "$port" ]; then
      echo "vcsim already running on port $running_port (pid $pid); stop it first" >&2
      return 1
    fi
    echo "vcsim already running on port $port (pid $pid)"
    return 0
  fi
  if [ ! -x "$bin" ] || [ "$here/main.go" -nt "$bin" ]; then
    build
  fi
  rm -f "$cert"
  VCSIM_PORT="$port" VCSIM_CERT="$cert" nohup "$bin" >"$log" 2>&1 </dev/null &
  pid=$!
  echo "$pid $port" >"$pidfile"
  deadline=$((SECONDS + 60))
  while [ "$SECONDS" -lt "$deadline" ]; do
    if answers; then
      rm -f "$truststore"
      keytool -importcert -noprompt -alias vcsim -file "$cert" -keystore "$truststore" -storepass changeit >/dev/null
      echo "vcsim up on https://127.0.0.1:$port/sdk (pid $pid, log $log)"
      return 0
    fi
    if ! running; then
      break
    fi
    sleep 1
  done
  echo "vcsim did not come up on port $port; log:" >&2
  cat "$log" >&2 || true
  stop
  return 1
}

stop() {
  if running; then
    local pid
    pid="$(cut -d' ' -f1 "$pidfile")"
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 20); do
      kill -0 "$pid" 2>/dev/null || break
      sleep 0.5
    done
    if kill -0 "$pid" 2>/dev/null; then kill -9 "$pid"; fi
    echo "vcsim stopped"
  fi
  rm -f "$pidfile"
}

run_tests() {
  if ! command -v mvn >/dev/null || ! command -v javac >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq maven default-jdk-headless
  fi
  build
  start
  trap stop EXIT
  (cd "$here/../.." && mvn -B package)
}

case "${1:-}" in
  build) build ;;
  start) start ;;
  stop) stop ;;
  test) run_tests ;;
  *) echo "usage: $0 build|start|stop|test" >&2; exit 2 ;;
esac
