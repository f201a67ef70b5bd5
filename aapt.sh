#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir, default target>/aar, puts their classes into target/classes, links
# src/main/res with their resources into target/resources.ap_ and writes R.java for each package.
set -e
t=${1:-target}; mkdir -p $t/generated-sources/r $t/classes
res=(); pk=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes && rm -rf $t/classes/META-INF
done
extra=$(IFS=:; echo "${pk[*]}"):com.taobao.trip
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$extra"
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\n' "$(cd $t && pwd)/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
