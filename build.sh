#!/bin/bash
set -e
T=target C=node_modules/@capacitor/android/capacitor/src/main
npm install
mkdir -p $T/aar $T/res
for a in org.apache.ivy:ivy:2.5.2 org.robolectric:android-all:12-robolectric-7732740; do
  mvn -q dependency:copy -Dartifact=$a -DoutputDirectory=$T
done
java -jar $T/ivy-2.5.2.jar -ivy ivy.xml -retrieve "$T/lib/[artifact]-[revision].[ext]"
P=$C/res:src/main/res
for f in $T/lib/*.aar; do
  d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
  mv $d/classes.jar $T/lib/$(basename $f .aar).jar
  [ -d $d/res ] && P=$P:$d/res
  X=$X:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
for r in ${P//:/ }; do
  z=$T/res/$(echo $r | tr / _).zip; aapt2 compile --dir $r -o $z; R="$R -R $z"
done
aapt2 link -o $T/app.apk -I $T/android-all-12-robolectric-7732740.jar --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay $R -A $C/assets -A src/main/assets --java $T/gen \
  --custom-package com.getcapacitor.android --extra-packages ${X:1}
L=$(ls $T/lib/*.jar | tr '\n' :)
javac -nowarn -d $T/classes -cp $L $(find src $C/java $T/gen -name '*.java')
java -cp $T/classes:src/test/resources:$L org.junit.runner.JUnitCore com.solrivio.app.MainActivityTest
