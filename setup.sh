#!/bin/sh
# One-time machine setup: Debian's aapt (Android 10) + the framework-res.apk it compiles against, and unzip.
set -e
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null && exit 0
apt-get install -y --no-install-recommends aapt android-framework-res unzip || { apt-get update && apt-get install -y --no-install-recommends aapt android-framework-res unzip; }
