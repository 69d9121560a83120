#!/bin/bash
# The call module's example, against the replacement server (test.sh starts and stops it): two clients in
# Robolectric (CallExample): A calls B, B accepts, offer, answer and candidates cross, each sees the other's stream,
# a message each way, B's message screen gets one and sends one, A hangs up; A calls again (voice) and B refuses
# (REJECT); A's next video call starts its camera again.
cd "$(dirname "$0")"
exec bash test.sh -q -Dtest=CallExample -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.useFile=false
