#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by maven-antrun-plugin at generate-sources):
# the AARs' classes on the class path, R and resources.ap_ made by Debian's aapt, and
# Robolectric's test config.
set -euo pipefail
shopt -s nullglob
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# AARs: classes into target/classes, res copied and edited for aapt 1 (API 29).
mkdir -p $T/classes $T/aar $T/aar-res
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -q -o "$jar" -d $T/classes || [ $? = 11 ]; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res=$T/aar-res/$name && rm -rf "$res" && mkdir -p "$res"
      for sub in "$dir"/res/*; do
        [[ $(basename "$sub") =~ -v([3-9][0-9])(-|$) ]] && continue
        cp -r "$sub" "$res/"
      done
      find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/\s+android:lStar="[^"]*"//g;
        s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
        s/<id name="([^"]*)"\s*\/>/<item name="$1" type="id"\/>/g;
        s/<attr (?:format="[^"]*" )?name="(android:[^"]*)"(?: format="[^"]*")?/<attr name="$1"/g;
        s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;'
      find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
      cat /dev/null "$res"/values*/*.xml | perl -0ne 'while(/<macro name="([^"]*)">([^<]*)<\/macro>/g){print "$1\t$2\n"}' > "$dir/macros"
      if [ -s "$dir/macros" ]; then
        find "$res" -name '*.xml' -print0 | MACROS="$dir/macros" xargs -0 -r perl -0pi -e '
          BEGIN { local $/ = "\n"; open my $f, "<", $ENV{MACROS}; while (<$f>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
          s/\s*<macro name="[^"]*">[^<]*<\/macro>//g; s/\@macro\/(\w+)/$m{$1}/g;'
      fi
    fi
    touch "$dir/.done"
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(perl -ne 'print $1 if /package="([^"]*)"/' "$dir/AndroidManifest.xml")")
  fi
done

# R for the app and the libraries, and the binary resources Robolectric loads.
rm -rf $T/r-gen $T/generated-sources/r-app $T/generated-sources/r-libs
mkdir -p $T/r-gen $T/generated-sources/r-app/site/pk187/foxstore $T/generated-sources/r-libs
resargs=(-S src/main/res)
for r in $T/aar-res/*; do resargs+=(-S "$r"); done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${resargs[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" -J $T/r-gen -F $T/resources.ap_
mv $T/r-gen/site/pk187/foxstore/R.java $T/generated-sources/r-app/site/pk187/foxstore/
cp -r $T/r-gen/. $T/generated-sources/r-libs/

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=site.pk187.foxstore
PROPS
