#!/usr/bin/env bash
# Makes what the internet stand-in needs in the folder $1: its self-signed certificate
# (keystore.p12), a trust store holding it (truststore.p12), and a hosts file pointing the
# outside host names at ${2:-127.0.0.1}. Existing files are kept.
set -euo pipefail
dir=$1 address=${2:-127.0.0.1}
hosts="www.launchy-client.test eu.mc-api.net minotar.net piston-meta.mojang.com piston-data.mojang.com
meta.fabricmc.net login.live.com login.microsoftonline.com user.auth.xboxlive.com device.auth.xboxlive.com
title.auth.xboxlive.com sisu.xboxlive.com xsts.auth.xboxlive.com api.minecraftservices.com"
mkdir -p "$dir"
printf '%s %s\n' "$address" "$(echo $hosts)" > "$dir/hosts"
[ -f "$dir/truststore.p12" ] && exit 0
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:$address
keytool -genkeypair -alias internet -keyalg RSA -keysize 2048 -validity 3650 -dname CN=internet-stand-in \
  -ext "SAN=$san" -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
keytool -exportcert -alias internet -keystore "$dir/keystore.p12" -storepass changeit -file "$dir/internet.cer" >/dev/null
keytool -importcert -noprompt -alias internet -file "$dir/internet.cer" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null
