#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aar/{main,all} into what javac/kotlinc/Robolectric need:
#   target/classes/                  classes.jar + libs/*.jar of every AAR (all scopes), unpacked
#   target/aar/x/<aar>/              AndroidManifest.xml + res/ of every main-scope AAR
#   target/generated-sources/aapt/   R.java of the app and of every library package (Debian's aapt v1)
#   target/resources.ap_             binary resources + manifest (Robolectric's android_resource_apk)
# usage: android-prep.sh BASEDIR BUILD_DIR [FRAMEWORK_APK]
set -euo pipefail
BASE=${1:?basedir}
OUT=${2:?build dir}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep.sh: '$tool' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-prep.sh: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

classes="$OUT/classes"
x="$OUT/aar/x"
rm -rf "$x"
mkdir -p "$classes" "$x"

# 1. classes of every AAR (test scope too: androidx.test:monitor etc.)
for aar in "$OUT"/aar/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  mkdir -p "$x/jars/$name"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$x/jars/$name" 2>/dev/null || true
  for jar in "$x/jars/$name"/classes.jar "$x/jars/$name"/libs/*.jar; do
    [ -e "$jar" ] || continue
    unzip -q -o "$jar" -d "$classes"
  done
done

# 2. res + manifest + R.txt of main-scope AARs
res_args=(-S "$BASE/src/main/res")
declare -A rtxt_of_pkg=()
for main_aar in "$OUT"/aar/main/*.aar; do
  [ -e "$main_aar" ] || continue
  name=$(basename "$main_aar" .aar)
  aar="$OUT/aar/all/$name.aar"   # the same file, jetified where needed
  d="$x/res/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" 'AndroidManifest.xml' 'R.txt' 'res/*' -d "$d" 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAR values were written for aapt2; make them acceptable to aapt v1:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="float" name="android:a"/> -> <attr name="android:a"/> (no re-definition of framework attrs)
    find "$d/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then
    rtxt_of_pkg[$pkg]+="$d/R.txt "
  fi
done

# com.obvinix.base (a module of the app, merged into it) reads the app's own resources through its R
rtxt_of_pkg[com.obvinix.base]+="$BASE/tools/base-R.txt "

# aapt2 lets a layout use @id/x before the @+id/x that defines it; aapt v1 does not.
# Declare every id named anywhere (app + libraries) up front, as an extra overlay.
ids="$x/ids/res/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+?id/[A-Za-z0-9_.]+' --include='*.xml' "${res_args[i]}" || true
  done | sed -E 's#@\+?id/##' | sort -u | sed -E 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/ids.xml"
res_args+=(-S "$x/ids/res")

asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

# 3. aapt: the app's res first (it wins), then the libraries as overlays -> app R.java, R.txt, resources.ap_
gen="$OUT/generated-sources/aapt"
symbols="$OUT/aapt-symbols"
rm -rf "$gen" "$symbols"
mkdir -p "$gen" "$symbols"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" \
  --output-text-symbols "$symbols" \
  -F "$OUT/resources.ap_"

# 4. one R.java per library package, holding only the symbols of that library's R.txt with the
#    app's final ids (what AGP does; aapt's --extra-packages would copy every symbol into every
#    package: 100+ MB of R.java and a slow javac)
for pkg in "${!rtxt_of_pkg[@]}"; do
  dir="$gen/${pkg//.//}"
  mkdir -p "$dir"
  # shellcheck disable=SC2086
  cat ${rtxt_of_pkg[$pkg]} | awk -v app="$symbols/R.txt" '
    BEGIN {
      while ((getline line < app) > 0) {
        n = split(line, f, " ")
        key = f[2] " " f[3]
        if (f[1] == "int[]") { v = line; sub(/^[^{]*/, "", v); decl[key] = "public static final int[] " f[3] " = " v ";" }
        else decl[key] = "public static final int " f[3] " = " f[4] ";"
      }
    }
    { key = $2 " " $3; if ((key in decl) && !(key in seen)) { seen[key] = 1; print $2 "\t" decl[key] } }' |
  sort -t "$(printf '\t')" -k1,1 -s |
  awk -F '\t' -v pkg="$pkg" '
    BEGIN { print "package " pkg ";"; print ""; print "public final class R {" }
    $1 != t { if (t != "") print "  }"; t = $1; print "  public static final class " t " {" }
    { print "    " $2 }
    END { if (t != "") print "  }"; print "}" }' > "$dir/R.java"
done
echo "android-prep.sh: $(ls "$OUT"/aar/all/*.aar | wc -l) AARs, R.java for ${#rtxt_of_pkg[@]} library packages"
