#!/usr/bin/env bash
# Starts the launcher (./start.sh launcher [skip]) or the installer (./start.sh installer) with the
# stand-ins from stubs/: the internet stand-in (HTTPS on 127.0.0.1:443, so run as root) and the
# Discord client stand-in. Host names and the stand-in's certificate reach every JVM started from
# here, the relaunched launcher and the game included, through JAVA_TOOL_OPTIONS. Without a display
# the program runs under Xvfb. Build first: mvn -B verify (or mvn -B install -DskipTests).
set -euo pipefail
cd "$(dirname "$0")"
program=${1:-launcher}; shift || true
state=${LAUNCHY_STANDINS:-/tmp/launchy-standins}
bash stubs/internet/certificate.sh "$state"

pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
java -cp stubs/internet/target/classes gg.galrazo.stubs.internet.InternetStandIn www=stubs/internet/www \
  keystore="$state/keystore.p12" launcher=001_gg/target/launcher.jar \
  game="$(ls stubs/minecraft/target/minecraft-*.jar)" players="${PLAYERS:-12}" max="${MAX_PLAYERS:-100}" \
  > "$state/internet.log" 2>&1 &
pids+=($!)
java -cp stubs/discord/target/classes gg.galrazo.stubs.discord.DiscordStandIn > "$state/discord.log" 2>&1 &
pids+=($!)

if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:99
  Xvfb :99 -screen 0 1600x900x24 > "$state/xvfb.log" 2>&1 &
  pids+=($!)
fi
sleep 2
export JAVA_TOOL_OPTIONS="-Djdk.net.hosts.file=$state/hosts -Djavax.net.ssl.trustStore=$state/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"
echo "Stand-in logs in $state (internet.log, discord.log)"
case $program in
  launcher) java -jar 001_gg/target/launcher.jar "$@" ;;
  installer) java -jar 002_installer/target/installer.jar ;;
  *) echo "usage: $0 launcher [skip] | installer" >&2; exit 2 ;;
esac
# The installer and the self-update hand over to runtime/launcher.jar: keep the stand-ins up for it.
while pgrep -f -- "-jar .*/runtime/launcher.jar" >/dev/null; do sleep 1; done
