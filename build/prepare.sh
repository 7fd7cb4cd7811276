#!/usr/bin/env bash
# What Maven can't do for an Android app (called by pom.xml in generate-sources):
#  1. target/src: the sources in the build, src/main/java less build/out-of-build.txt, and stubs/;
#  2. the AARs that copy-dependencies left in target/aar-main and target/aar-test, unpacked, their
#     classes put into target/classes and target/test-classes;
#  3. the resource package target/resources.ap_ and the R classes, made by Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources.
rm -rf $T/src && mkdir -p $T/src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > $T/all-sources.txt
sed 's/[[:space:]]*#.*//; /^$/d' build/out-of-build.txt > $T/out-of-build.txt
# PROBE=1 in the environment builds every source, to list the errors of the files still out.
if [ -n "${PROBE:-}" ]; then : > $T/out-of-build.txt; fi
grep -vxF -f $T/out-of-build.txt $T/all-sources.txt > $T/in-build.txt || true
(cd src/main/java && xargs -a ../../../$T/in-build.txt cp --parents -t ../../../$T/src)
[ -d stubs ] && (cd stubs && find . -type f \( -name '*.kt' -o -name '*.java' \) -print0 | xargs -0 -r cp --parents -t ../$T/src)
echo "prepare: $(wc -l < $T/in-build.txt) of $(wc -l < $T/all-sources.txt) first-commit sources in the build"

# 2. AARs: unpack once; aapt 1 can't read two AAPT2 forms in their values.
# aapt 1 can't read some AAPT2 forms in AAR resources: <id name/>, formats on android: attrs in a
# declare-styleable, <macro> (its value is put where it is named), API 31's system colours, and an
# @id/ named in a layout before its @+id/.
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<dimen name="([^"]*)">([\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1; $b =~ s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; $b =~ s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g; $b }gse;'
  local macros
  macros=$(find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0ne 'print "$1\t$2\n" while m{<macro name="([^"]*)">([^<]*)</macro>}g')
  if [ -n "$macros" ]; then
    printf '%s\n' "$macros" > "$1/../macros.tsv"
    find "$1" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      BEGIN { local $/ = "\n"; open my $f, "<", "'"$1/../macros.tsv"'"; while (<$f>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
      s{\s*<macro name="[^"]*">[^<]*</macro>}{}g; s{\@macro/([\w.]+)}{$m{$1}}g;'
  fi
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  { grep -rlZ '@android:color/system_' "$1" || true; } | xargs -0 -r perl -pi -e 's{\@android:color/system_\w+}{#ff808080}g'
}
jar_into() { unzip -qo "$1" -d "$2" || [ $? = 11 ]; } # 11: an empty jar
unpack() { # $1 folder of AARs, $2 where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then jar_into "$d/classes.jar" "$2"; fi
    for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then jar_into "$j" "$2"; fi; done
    if [ -d "$d/res" ]; then fix_res "$d/res"; fi
  done
}
unpack $T/aar-main $T/aar-classes
unpack $T/aar-test $T/aar-test-classes
# Each build compiles into a fresh copy (hard links) of the libraries' classes, so no class of a
# source that has left the build stays behind.
rm -rf $T/classes $T/test-classes
cp -al $T/aar-classes $T/classes && cp -al $T/aar-test-classes $T/test-classes

# 3. Resources. API 29's framework lacks five attributes that androidx uses: a small package
#    "android" declares them at their real ids.
if [ ! -f $T/framework-extras.apk ]; then
  x=$T/framework-extras && mkdir -p $x/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $x/AndroidManifest.xml
  {
    echo '<resources>'
    for a in lStar:0x01010647 windowSplashScreenBackground:0x0101062c windowSplashScreenAnimatedIcon:0x0101062d \
             windowSplashScreenAnimationDuration:0x0101062e windowSplashScreenIconBackgroundColor:0x01010630; do
      echo "  <attr name=\"${a%%:*}\" format=\"reference|color|integer\"/><public type=\"attr\" name=\"${a%%:*}\" id=\"${a##*:}\"/>"
    done
    echo '</resources>'
  } > $x/res/values/attrs.xml
  aapt package -f -x -M $x/AndroidManifest.xml -S $x/res -I $FRAMEWORK -F $T/framework-extras.apk
fi

res=(-S src/main/res) packages=lib.compose:lib.core:lib.analytics:tools.bar:com.sy277.jp
for d in $T/aars/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/classes
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -I $T/framework-extras.apk \
  "${res[@]}" -A src/main/assets --custom-package com.sy277.app --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/resources.ap_ 2> $T/aapt.log || { grep -i 'error' $T/aapt.log >&2; exit 1; }
# cn.cj.dl.R is a first-commit source with fixed ids (res/values/public.xml keeps them).
rm -f $T/generated-sources/r/cn/cj/dl/R.java
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -d $T/classes @$T/r-sources.txt
