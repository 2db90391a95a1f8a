#!/usr/bin/env bash
# Installs Debian's Firebird 3.0 server when missing, listens on port 3051 with SYSDBA/masterkey
# (what SelneZa uses by default) and starts it when nothing listens there yet. Run as root.
set -eu
conf=/etc/firebird/3.0/firebird.conf
if [ ! -x /usr/sbin/fbguard ] || ! command -v isql-fb >/dev/null; then
  apt-get update -qq || true
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server firebird3.0-utils >/dev/null
fi
grep -q '^RemoteServicePort = 3051' "$conf" || echo 'RemoteServicePort = 3051' >> "$conf"
listening() { (exec 3<>/dev/tcp/127.0.0.1/3051) 2>/dev/null; }
if ! listening; then
  mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
  su -s /bin/sh firebird -c '/usr/sbin/fbguard -daemon -forever'
  for _ in $(seq 1 30); do listening && break; sleep 1; done
  listening || { echo "firebird did not start on 3051" >&2; exit 1; }
fi
# The package writes a random SYSDBA password there; the program logs in with masterkey.
. /etc/firebird/3.0/SYSDBA.password
if [ "$ISC_PASSWORD" != masterkey ]; then
  gsec -user sysdba -password "$ISC_PASSWORD" -database localhost/3051:security.db -modify sysdba -pw masterkey
  sed -i 's/^ISC_PASSWORD=.*/ISC_PASSWORD="masterkey"/' /etc/firebird/3.0/SYSDBA.password
fi
echo "firebird listening on localhost:3051"
