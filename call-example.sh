#!/bin/bash
# The call module's example: starts the replacement server, then two clients in Robolectric (CallExample): A calls B,
# B accepts, offer, answer and candidates cross, each sees the other's stream, a message each way, A hangs up.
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
  (exec 3<>/dev/tcp/127.0.0.1/$CHAT) 2>/dev/null && break
  sleep 0.2
done
mvn -B -q test -Dtest=CallExample -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.useFile=false \
  -DargLine="-Drobolectric.usePreinstrumentedJars=false -Dmatching.url.chat=http://127.0.0.1:$CHAT"
