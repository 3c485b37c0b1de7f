#!/usr/bin/env bash
# The start: runs the weather server's stand-in (stubs/) with its data on 127.0.0.1, then the app
# under Robolectric with the settings pointing at it, and stops the stand-in afterwards.
set -eu
cd "$(dirname "$0")"
port=${PORT:-8765}
java stubs/HeWeatherStub.java stubs/data "$port" &
stub=$!
trap 'kill $stub' EXIT
for i in $(seq 100); do
    (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
    sleep 0.2
done
mvn -q test -Dtest=StartApp -Dheweather.url.api="http://127.0.0.1:$port/x3/" \
    -Dheweather.url.list="http://127.0.0.1:$port/"
