#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class path (target/classes), and links the app's and the AARs' resources with Debian's aapt into
# R (target/generated-sources/r) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/exploded $T/generated-sources/r $T/test-classes/com/android/tools
res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/exploded/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'; done
    if [ -f "$dir/res/values/values.xml" ]; then
      # aapt reads only the older syntax
      python3 - "$dir/res/values/values.xml" <<'EOF'
import re, sys
p = sys.argv[1]
s = open(p, encoding='utf-8').read()
s = re.sub(r'<id name=', '<item type="id" name=', s)
s = re.sub(r'(<attr[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r'\1', s)
s = re.sub(r'(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")', r'\1\2', s)
def dedupe(m):
    seen = set(); out = []
    for line in m.group(0).split('\n'):
        k = re.match(r'\s*<attr name="(android:[^"]+)"\s*/>', line)
        if k:
            if k.group(1) in seen: continue
            seen.add(k.group(1))
        out.append(line)
    return '\n'.join(out)
s = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, s, flags=re.S)
open(p, 'w', encoding='utf-8').write(s)
EOF
    fi
    if [ "$name" = cropper ]; then
      # The cropper carries its sample app's AppBaseTheme (Holo, with an action bar), which would win
      # over QMUI's AppBaseTheme and break the app theme's AppCompat chain; the cropper's views don't use it.
      rm -rf "$dir/res/values-v11" "$dir/res/values-v14"
      sed -i '/<style name="AppBaseTheme"/,/<\/style>/d; /<style name="AppTheme"/,/<\/style>/d' "$dir/res/values/values.xml"
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I $FW \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.video.shipin.beauty
EOF
