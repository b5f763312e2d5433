#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Env: BASEDIR OUT JDK_HOME APP_PACKAGE EXTRA_PACKAGES STAGED_OUT
# Needs: Debian packages aapt + android-framework-res, gcc, unzip.
set -euo pipefail
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
cd "$BASEDIR"
EXPLODED="$OUT/aar/exploded"
rm -rf "$EXPLODED" "$OUT/generated-sources/r" "$OUT/staged-src"
mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r" "$OUT/native"

# Staged build: src/main/java less the files and folders of pom.xml's staged list (STAGED_OUT, one path a line)
mkdir -p "$OUT/staged-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | sort > "$OUT/staged-all.txt"
sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//' -e '/^$/d' <<<"$STAGED_OUT" > "$OUT/staged-out.txt"
while IFS= read -r f; do
  skip=0
  while IFS= read -r x; do
    case "$f" in "$x"|"$x"/*) skip=1; break;; esac
  done < "$OUT/staged-out.txt"
  if [ "$skip" = 0 ]; then mkdir -p "$OUT/staged-src/$(dirname "$f")"; ln -s "$BASEDIR/src/main/java/$f" "$OUT/staged-src/$f"; fi
done < "$OUT/staged-all.txt"

res_args=(); pkgs=(); shopt -s nullglob
for aar in "$OUT"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  d="$EXPLODED/$name"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  # AARs of compile/runtime scope -> main classes; test-only AARs -> test classes
  if [ -f "$OUT/aar/main/$name.aar" ]; then dest="$OUT/classes"; main=1; else dest="$OUT/test-classes"; main=0; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  if [ "$main" = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name="x"/>  ->  <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[a-z|]+" name="(android:[A-Za-z]+)"/>#<attr name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  # every AAR package whose R.txt is non-empty needs an R class (AAR classes.jar ships none)
  if [ "$main" = 1 ] && [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF" "$OUT/classes/module-info.class"
extra=$( (printf '%s\n' "${pkgs[@]}"; tr ':' '\n' <<<"$EXTRA_PACKAGES") | grep -v '^$' | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

# framework attrs that API 29's framework-res lacks (android:lStar of androidx.core >= 1.7), own package id 0x01
"$AAPT" package -f -x -M tools/framework-shim/AndroidManifest.xml -S tools/framework-shim/res -F "$OUT/framework-shim.apk"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# app res first: with several -S the first match wins; AAR res dirs follow as overlays
if ! "$AAPT" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -I "$OUT/framework-shim.apk" -J "$OUT/generated-sources/r" --extra-packages "$extra" \
  -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1; then
  grep -v 'ResourceType W' "$OUT/aapt.log" >&2; exit 1
fi

# Robolectric (binary resources mode) finds the app's resources through this file on the test class path
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASEDIR/src/main/assets
android_custom_package=$APP_PACKAGE
CFG

# JNI stand-ins for the native libraries: stubs/engine/<library>/*.c -> lib<library>.so
for lib in stubs/engine/*/; do
  gcc -shared -fPIC -O2 -Wall -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" \
    "$lib"*.c -o "$OUT/native/lib$(basename "$lib").so"
done
echo "android-build: $(wc -l < "$OUT/staged-all.txt") sources, $(find "$OUT/staged-src" -type l | wc -l) staged in; ${#res_args[@]} res args"
