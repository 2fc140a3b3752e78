#!/usr/bin/env bash
# Runs a command with the stand-in server up: bash stubs/with-server.sh CMD...
# Starts stubs/server/run.sh in the background (log: target/stand-in/server.log), waits until the port
# accepts (at most 60 s; address $STANDIN_ADDR, default 127.0.0.1), runs CMD, stops the server and exits with CMD's exit code.
root=$(cd "$(dirname "$0")/.." && pwd)
port=${STANDIN_PORT:-443}
addr=${STANDIN_ADDR:-127.0.0.1}
log="$root/target/stand-in/server.log"
if (exec 3<>"/dev/tcp/$addr/$port") 2>/dev/null; then
  echo "with-server.sh: port $port is already in use; stop what holds it first" >&2
  exit 1
fi
mkdir -p "$root/target/stand-in"
bash "$root/stubs/server/run.sh" "$port" > "$log" 2>&1 &
server=$!
for _ in $(seq 120); do
  (exec 3<>"/dev/tcp/$addr/$port") 2>/dev/null && break
  if ! kill -0 "$server" 2>/dev/null; then
    echo "with-server.sh: the stand-in server did not start:" >&2
    cat "$log" >&2
    exit 1
  fi
  sleep 0.5
done
if ! (exec 3<>"/dev/tcp/$addr/$port") 2>/dev/null; then
  echo "with-server.sh: the stand-in server is not listening on $port after 60 s" >&2
  kill "$server" 2>/dev/null
  exit 1
fi
"$@"
rc=$?
kill "$server" 2>/dev/null
wait "$server" 2>/dev/null
exit $rc
