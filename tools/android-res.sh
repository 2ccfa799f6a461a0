#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources). Does what the Android Gradle plugin would do
# for a Robolectric run, with Debian's aapt:
#   1. unpacks each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}/ and extracts
#      its classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test);
#   2. runs aapt over src/main/res, stubs/res and every main AAR's res/, writing
#      target/generated-sources/r/**/R.java (final ids, the same in every package of EXTRA_PACKAGES and
#      of every AAR with resources) and target/resources.ap_ for Robolectric.
# Usage: android-res.sh <basedir> <builddir> <java.home> <aapt> <framework-res.apk> <extra packages a:b:c>
set -euo pipefail
base=$1 build=$2 jhome=$3 aapt=$4 fw=$5 extra=${6:-}
jar="$jhome/bin/jar"

command -v "$aapt" >/dev/null 2>&1 || { echo "android-res.sh: '$aapt' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-res.sh: $fw not found; run: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # $1 = main|test, $2 = class output directory
  local kind=$1 classes=$2 aar name dir j
  mkdir -p "$classes"
  rm -rf "$build/aar/$kind"
  for aar in "$build/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$build/aar/$kind/$name"
    mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$j" ] || continue
      (cd "$classes" && "$jar" xf "$j")
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
# an apklib (ViewPagerIndicator 2.4.1) is a library project: its sources go to target/apklib/src (a source root of
# the pom), written against the old support library, so four imports are moved to androidx and one method made
# protected as LinearLayout declares it; its res/ joins aapt below
rm -rf "$build/apklib"
for apklib in "$build/aar-files/apklib"/*.apklib; do
  [ -e "$apklib" ] || continue
  mkdir -p "$build/apklib"
  (cd "$build/apklib" && "$jar" xf "$apklib" src res AndroidManifest.xml)
  sed -i 's/android\.support\.v4\.view\.\(ViewPager\|PagerAdapter\)/androidx.viewpager.widget.\1/g; s/android\.support\.v4\.view\.\(MotionEventCompat\|ViewConfigurationCompat\)/androidx.core.view.\1/g' \
    "$build/apklib/src/com/viewpagerindicator/"*.java
  sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$build/apklib/src/com/viewpagerindicator/IcsLinearLayout.java"
done
unpack main "$build/classes"
unpack test "$build/test-classes"

res=(-S "$base/src/main/res")   # the app's own resources first: the first match wins
[ -d "$base/stubs/res" ] && [ -n "$(ls -A "$base/stubs/res")" ] && res+=(-S "$base/stubs/res")
for dir in "$build"/aar/main/*/ "$build"/apklib/; do
  [ -d "$dir" ] || continue
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    extra="$extra${extra:+:}$pkg"
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

mkdir -p "$build/generated-sources/r"
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$build/generated-sources/r" \
  -F "$build/resources.ap_" \
  ${extra:+--extra-packages "$extra"} \
  --output-text-symbols "$build"
