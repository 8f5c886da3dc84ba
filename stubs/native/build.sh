#!/bin/sh
# Builds the native stand-ins (stubs/native) that com.bellaza.jni.InvoiceJni loads: libinvoiceJni.so
# from invoiceJni.c, and the eleven other libraries, empty, from empty.c.
# Arguments: output folder (on java.library.path for the tests and the start), java.home (JNI headers).
set -e
OUT=$1; JAVA_HOME_DIR=$2
DIR=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
  -o "$OUT/libinvoiceJni.so" "$DIR/invoiceJni.c"
for lib in gnustl_shared zfbluetooth crypto ssl iconv xml2 ukey CryptApi NisecSkp skpc bspatch; do
  gcc -shared -fPIC -o "$OUT/lib$lib.so" "$DIR/empty.c"
done
