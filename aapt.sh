#!/usr/bin/env bash
# Run by Maven before compiling: puts the AARs' classes on the class path, then has aapt make R and
# the resource APK, and tells Robolectric where they are.
set -e
t=target
res=(-S src/main/res -S stubs/res)
pk=com.galvivo.base:com.galvivo.bird:com.galvivo.views:com.kwad.sdk
for a in $t/aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  case $d in *monitor*|*espresso*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  mkdir -p $out
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  [ -f $d/res/values/values.xml ] && sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' $d/res/values/values.xml
  [ -d $d/res ] && res+=(-S $d/res)
  pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p $t/r $t/classes/com/android/tools
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.ap_ --extra-packages $pk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lxf.sncgzltzsxyx\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/classes/com/android/tools/test_config.properties
