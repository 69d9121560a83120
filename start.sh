#!/bin/bash
# Starts the app in Robolectric through its launcher activity: prints the screen's texts, saves target/start.png.
set -e
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -Dsurefire.useFile=false
