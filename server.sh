#!/bin/bash
# Builds and starts the replacement server alone: REST on 127.0.0.1:${SERVER_PORT:-18080}, chat on ${CHAT_PORT:-18081}.
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/server/pom.xml package
exec java -Dserver.port=${SERVER_PORT:-18080} -Dchat.port=${CHAT_PORT:-18081} -jar stubs/server/target/matching-server.jar
