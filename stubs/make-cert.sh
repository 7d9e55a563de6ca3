#!/bin/sh
# Stand-in certificate: makes stubs/standin.p12 (PKCS12, password "changeit"), one self-signed RSA
# 2048 key whose subject alternative names are every host in stubs/hosts plus IP 127.0.0.1.
# The stand-in server (stubs/server) serves with it; the same file is the JVM's trust store:
#   -Djavax.net.ssl.trustStore=stubs/standin.p12 -Djavax.net.ssl.trustStorePassword=changeit
#   -Djavax.net.ssl.trustStoreType=PKCS12
# Run from anywhere: sh stubs/make-cert.sh
set -e
dir=$(cd "$(dirname "$0")" && pwd)
san=$(sed -e 's/#.*//' "$dir/hosts" | awk 'NF >= 2 { for (i = 2; i <= NF; i++) print "dns:" $i }' | sort -u | paste -sd, -)
rm -f "$dir/standin.p12"
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
    -dname "CN=stand-in backend, O=stand-in" \
    -ext "SAN=$san,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$dir/standin.p12" -storepass changeit -keypass changeit
echo "wrote $dir/standin.p12 ($(echo "$san" | tr ',' '\n' | wc -l) names + 127.0.0.1)"
