#!/bin/bash
# One-time machine setup for the Maven + aapt + Robolectric Android build (Debian 12).
# Usage: bash src/build/setup.sh && mvn test
set -euo pipefail
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"
export DEBIAN_FRONTEND=noninteractive
$SUDO apt-get update -q
PKGS=(
  aapt                    # Android Asset Packaging Tool v1 (Debian's build of Android 10's aapt)
  android-framework-res   # /usr/share/android-framework-res/framework-res.apk (API 29): aapt's -I
  unzip                   # src/build/aapt.sh opens the AARs with it
)
command -v javac >/dev/null || PKGS+=(openjdk-17-jdk-headless)
command -v mvn >/dev/null || PKGS+=(maven)
$SUDO apt-get install -y -q --no-install-recommends "${PKGS[@]}"
aapt version
ls -l /usr/share/android-framework-res/framework-res.apk
