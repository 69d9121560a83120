#!/bin/bash
# Builds the replacement server and starts it for the tests, builds the app and runs its Robolectric tests,
# then stops the server. Ports: SERVER_PORT (REST, default 18080) and CHAT_PORT (chat, default 18081).
set -e
cd "$(dirname "$0")"
PORT=${SERVER_PORT:-18080}
CHAT=${CHAT_PORT:-18081}
mvn -B -q -f stubs/server/pom.xml package
java -Dserver.port=$PORT -Dchat.port=$CHAT -jar stubs/server/target/matching-server.jar > stubs/server/target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 100); do
  kill -0 $SERVER 2>/dev/null || { cat stubs/server/target/server.log; exit 1; }
  (exec 3<>/dev/tcp/127.0.0.1/$PORT && exec 4<>/dev/tcp/127.0.0.1/$CHAT) 2>/dev/null && break
  sleep 0.2
done
mvn -B test -Dserver.port=$PORT -Dchat.port=$CHAT "$@"
