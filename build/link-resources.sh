#!/usr/bin/env bash
# Run by Maven: opens the AARs in target/aar (Maven puts none on a class path), unpacks their classes,
# and has aapt link the app's res with theirs into target/res.apk and write R; Robolectric finds
# that apk through test_config.properties.
set -e
t=target; res=''; pkgs=''
mkdir -p $t/aar-open $t/r $t/classes $t/test-classes/com/android/tools
for a in $t/aar/*.aar; do
  d=$t/aar-open/$(basename $a .aar)
  rm -rf $d; unzip -qo $a -d $d
  case $a in */androidx.test.*) c=$t/test-classes;; *) c=$t/classes;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $c; fi
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([a-z0-9_.]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/res.apk
echo "android_resource_apk=$PWD/$t/res.apk" > $t/test-classes/com/android/tools/test_config.properties
