# Unpacks what Ivy retrieved into target/classes; aapt links the resources.
set -e
cd target && mkdir -p aar gen
for f in lib/*.jar; do case $f in *android-all*) ;; *) unzip -qo $f -d classes ;; esac; done
S= P=
for f in lib/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
sed -i 's/<id name=/<item type="id" name=/g' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I lib/*android-all*.jar -J gen --custom-package com.belbenex.aapt --extra-packages ${P#:} -F app.apk
javac -d classes $(find gen -name R.java)
