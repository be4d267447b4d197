#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of the AAR dependencies on the class paths, links
# src/main/res with the AARs' resources through aapt v1 into the R classes and the resources apk, and
# writes the test_config.properties through which Robolectric finds the app.
# Usage: prepare-android.sh BASEDIR TARGET FRAMEWORK_RES MODULE_R_PACKAGES(colon-separated)
set -euo pipefail
base=$1; target=$2; framework=$3; modules=$4
classes=$target/classes; test_classes=$target/test-classes; work=$target/android
mkdir -p "$classes" "$test_classes" "$work"

unpack_classes() { # aar-dir out-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir=$work/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack_classes "$target/aars/main" "$classes"
unpack_classes "$target/aars/test" "$test_classes"
rm -f "$classes/META-INF/MANIFEST.MF" "$test_classes/META-INF/MANIFEST.MF"

# aapt v1 reads three spellings of the newer AAR resources only when rewritten (nothing is dropped).
res_args=()
[ -d "$base/src/main/res" ] && res_args=(-S "$base/src/main/res")
extra=$modules
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/aar/$name
  [ -d "$dir/res" ] || continue
  if [ ! -e "$dir/.rewritten" ]; then
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$dir/.rewritten"
  fi
  res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

gen=$work/r-gen; rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" -J "$gen" -F "$work/resources.ap_"

# the committed com.vk.core.icons.generated.R keeps its own fixed ids
find "$gen" -name R.java > "$work/r-files.txt"
javac -nowarn -encoding UTF-8 -d "$classes" @"$work/r-files.txt"

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$work/resources.ap_
android_custom_package=com.my.mail
PROPS
