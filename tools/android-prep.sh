#!/usr/bin/env bash
# Android build steps for a plain Maven build; run by exec-maven-plugin in generate-sources.
#   $1  file written by dependency:build-classpath: every AAR of the tree (all scopes), ':'-separated
# Environment (set in pom.xml): BASEDIR OUT CLASSES TEST_CLASSES GEN_SRC ANDROID_ALL
#   1. unzip each AAR under $OUT/aar/<name>/, its classes.jar and libs/*.jar into $CLASSES
#      (target/classes is on javac's, kotlinc's and surefire's class path), and rewrite its res/
#      into what aapt v1 accepts (tools/aar-res-fix.py);
#   2. build $OUT/fwext/fwext.apk: a stub 'android' package holding the public framework
#      resources that API 35 has and the API 29 framework-res.apk lacks (android:lStar,
#      @android:color/system_*...), at their real ids, read from android-all's android.R;
#   3. aapt package: app res + every AAR res, linked against framework-res.apk + fwext.apk ->
#      $OUT/resources.ap_ and the app's R.java; then R.java for every library package
#      (tools/r-split.py: the symbols of the AAR's R.txt, with the app's ids) and BuildConfig.java
#      into $GEN_SRC; app assets (src/main/assets) and AAR assets go into the package too;
#   4. write com/android/tools/test_config.properties (Robolectric's build-system API);
#   5. lay out $APP_SRC, the main source root: links to every file of src/main/java and stubs/
#      (but stubs/server, a test root) less the paths listed in $EXCLUDED (pom.xml).
set -euo pipefail
LIST=$1
: "${BASEDIR:?}" "${OUT:?}" "${CLASSES:?}" "${TEST_CLASSES:?}" "${GEN_SRC:?}" "${ANDROID_ALL:?}"
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
TOOLS=$(cd "$(dirname "$0")" && pwd)

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-prep: needs aapt and $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
mkdir -p "$OUT/aar" "$CLASSES" "$GEN_SRC"

# ---- 1. AARs
IFS=':' read -r -a AARS < "$LIST" || true
# AAR classes live in target/classes beside the compiled app: when the AAR set changes, start
# that folder afresh (kotlinc and javac run after this and rebuild the rest)
fresh=false
if ! cmp -s "$LIST" "$CLASSES/.aar-list"; then rm -rf "$CLASSES"; mkdir -p "$CLASSES"; fresh=true; fi
res_args=()
asset_args=()
pkgs=()
for aar in "${AARS[@]}"; do
  aar=${aar%$'\n'}
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$OUT/aar/$name
  if [ ! -f "$dir.stamp" ] || [ "$aar" -nt "$dir.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then python3 "$TOOLS/aar-res-fix.py" "$dir/res"; fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # the library gets an R class if it has resources or its classes use its R
    rpkg=
    refs=0
    if [ -f "$dir/classes.jar" ]; then refs=$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" || true); fi
    if { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; } || [ "$refs" -gt 0 ]; then
      rpkg=$pkg=; if [ -s "$dir/R.txt" ]; then rpkg=$pkg=$dir/R.txt; fi
    fi
    echo "$rpkg" > "$dir.stamp"
    fresh_aar=true
  else
    fresh_aar=false
  fi
  if $fresh || $fresh_aar; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES"; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then asset_args+=(-A "$dir/assets"); fi
  rpkg=$(cat "$dir.stamp")
  if [ -n "$rpkg" ]; then pkgs+=("$rpkg"); fi
done
cp "$LIST" "$CLASSES/.aar-list"

# ---- 2. framework extension (public API 30..35 resources missing from the API 29 framework-res.apk)
FWEXT=$OUT/fwext
if [ ! -f "$FWEXT/fwext.apk" ] || [ "$ANDROID_ALL" -nt "$FWEXT/fwext.apk" ] || [ "$0" -nt "$FWEXT/fwext.apk" ]; then
  rm -rf "$FWEXT"; mkdir -p "$FWEXT/res/values"
  types="anim animator array attr bool color dimen drawable fraction id integer interpolator layout menu mipmap plurals raw string style transition xml"
  JAVAP=javap; command -v javap >/dev/null || JAVAP=$(dirname "$(readlink -f "$(command -v java)")")/javap
  "$JAVAP" -constants -cp "$ANDROID_ALL" $(for t in $types; do printf 'android.R$%s ' "$t"; done) > "$FWEXT/r35.txt"
  aapt dump resources "$FRAMEWORK" 2>/dev/null \
    | awk '/spec resource/ && $5 ~ /flags=0x[4-7c-f]/ { sub(/^android:/, "", $4); sub(/:$/, "", $4); print $4 }' > "$FWEXT/have29.txt"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$FWEXT/AndroidManifest.xml"
  awk -v have="$FWEXT/have29.txt" '
    BEGIN { while ((getline l < have) > 0) seen[l] = 1
            fmt["lStar"] = "float" }   # other new attrs get no format (any type)
    /^public final class android\.R\$/ { t = $4; sub(/.*\$/, "", t); sub(/ .*/, "", t); next }
    / static final int .* = / {         # flagged fields without a constant value are skipped
      n = $5; v = $7; sub(/;$/, "", v)
      if (t == "style") gsub(/_/, ".", n)
      if ((t "/" n) in seen) next
      if (t == "attr") d = sprintf("<attr name=\"%s\"%s/>", n, (n in fmt) ? " format=\"" fmt[n] "\"" : "")
      else if (t == "id") d = sprintf("<item type=\"id\" name=\"%s\"/>", n)
      else if (t == "style") d = sprintf("<style name=\"%s\" parent=\"\"/>", n)
      else if (t == "string") d = sprintf("<string name=\"%s\">x</string>", n)
      else if (t == "dimen") d = sprintf("<dimen name=\"%s\">0dp</dimen>", n)
      else if (t == "color") d = sprintf("<color name=\"%s\">#00000000</color>", n)
      else if (t == "integer") d = sprintf("<integer name=\"%s\">0</integer>", n)
      else if (t == "bool") d = sprintf("<bool name=\"%s\">false</bool>", n)
      else if (t == "fraction") d = sprintf("<fraction name=\"%s\">0%%</fraction>", n)
      else if (t == "array") d = sprintf("<array name=\"%s\"/>", n)
      else if (t == "plurals") d = sprintf("<plurals name=\"%s\"><item quantity=\"other\">x</item></plurals>", n)
      else if (t == "drawable") d = sprintf("<drawable name=\"%s\">#00000000</drawable>", n)
      else next                          # file-only types (layout, anim...): not needed so far
      print "  " d
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v
    }' "$FWEXT/r35.txt" | { echo "<resources>"; cat; echo "</resources>"; } > "$FWEXT/res/values/fwext.xml"
  aapt package -f -x -M "$FWEXT/AndroidManifest.xml" -S "$FWEXT/res" -F "$FWEXT/fwext.apk" 2>&1 | grep -v '^ResourceType W' || true
  [ -f "$FWEXT/fwext.apk" ] || { echo "android-prep: building fwext.apk failed" >&2; exit 1; }
fi

# ---- 3. aapt, only when an input changed
APK=$OUT/resources.ap_
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
APP_ASSETS=$BASEDIR/src/main/assets
app_args=()
if [ -d "$APP_RES" ]; then app_args+=(-S "$APP_RES"); fi
if [ -d "$APP_ASSETS" ]; then app_args+=(-A "$APP_ASSETS"); fi
inputs=("$MANIFEST" "$LIST" "$TOOLS" "$FWEXT/fwext.apk")
if [ -d "$APP_RES" ]; then inputs+=("$APP_RES"); fi
if [ -d "$APP_ASSETS" ]; then inputs+=("$APP_ASSETS"); fi
if [ ! -f "$APK" ] || [ -n "$(find "${inputs[@]}" -newer "$APK" -print -quit)" ]; then
  rm -rf "$GEN_SRC"; mkdir -p "$GEN_SRC"
  echo "android-prep: aapt over app res + $(( ${#res_args[@]} / 2 )) AAR res dirs; R for ${#pkgs[@]} library packages"
  # 'ResourceType W ... beyond type entryCount' and 'Package not found for resource #0101....'
  # come from the two 'android' packages (framework-res + fwext): harmless
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK" -I "$FWEXT/fwext.apk" \
    "${app_args[@]}" "${res_args[@]}" "${asset_args[@]}" \
    -J "$GEN_SRC" \
    -F "$APK.tmp" 2>&1 | { grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #01' || true; }
  # each library's R: the symbols of its R.txt, with the app's ids
  python3 "$TOOLS/r-split.py" "$GEN_SRC" "$APP_PKG" "${pkgs[@]}"
  # BuildConfig as the Android build makes it (unless the sources have one)
  if [ -z "$(find "$BASEDIR/src/main" -path "*/${APP_PKG//.//}/BuildConfig.*" -print -quit)" ]; then
    vcode=$(grep -o 'android:versionCode="[^"]*"' "$MANIFEST" | cut -d'"' -f2); vname=$(grep -o 'android:versionName="[^"]*"' "$MANIFEST" | cut -d'"' -f2)
    cat > "$GEN_SRC/${APP_PKG//.//}/BuildConfig.java" <<JAVA
package $APP_PKG;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${vcode:-1};
  public static final String VERSION_NAME = "${vname:-1.0}";
}
JAVA
  fi
  mv "$APK.tmp" "$APK"
fi

# ---- 4. Robolectric build-system API (binary resources mode)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS

# ---- 5. the main source root, less the first-commit files kept out of the build
: "${APP_SRC:?}"
rm -rf "$APP_SRC"; mkdir -p "$APP_SRC"
excluded=$(printf '%s\n' ${EXCLUDED:-} | sed '/^$/d')
for root in src/main/java stubs; do
  [ -d "$BASEDIR/$root" ] || continue
  (cd "$BASEDIR/$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) -not -path './server/*') | sed 's|^\./||' |
  while read -r f; do
    skip=false
    while read -r x; do
      [ -n "$x" ] || continue
      case "$root/$f" in "$x"|"$x"/*) skip=true; break;; esac
    done <<< "$excluded"
    $skip && continue
    mkdir -p "$APP_SRC/$(dirname "$f")"
    ln -s "$BASEDIR/$root/$f" "$APP_SRC/$f"
  done
done

