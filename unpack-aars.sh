#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into TARGET/aars:
#   classes.jar and libs/*.jar -> TARGET/classes (the module's own classes, so dependents see them)
#   res/                       -> TARGET/aar-res/NAME/res (for aapt, made readable to aapt v1)
#   the package of every AAR with resources -> TARGET/aar-packages.txt (aapt --extra-packages)
set -euo pipefail
target=$1
stamp=$target/classes/.unpacked
mkdir -p "$target/classes" "$target/aar-res"
list=$(ls "$target/aars" 2>/dev/null | sort || true)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ]; then exit 0; fi
rm -rf "$target/aar-res" "$target/aar-packages.txt"; mkdir -p "$target/aar-res"
tmp=$(mktemp -d)
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  rm -rf "$tmp"/*; mkdir -p "$tmp/x"
  unzip -q -o "$aar" -d "$tmp/x"
  for jar in "$tmp"/x/classes.jar "$tmp"/x/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$target/classes" || true
  done
  if [ -d "$tmp/x/res" ] && [ -n "$(ls -A "$tmp/x/res")" ]; then
    mkdir -p "$target/aar-res/$name"
    cp -r "$tmp/x/res" "$target/aar-res/$name/res"
    # aapt v1 wants ids as <item type="id">, and does not know android:lStar (API 31).
    find "$target/aar-res/$name/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$target/aar-res/$name/res" -name '*.xml' -exec sed -i '/android:lStar/d' {} +
  fi
  if [ -s "$tmp/x/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/x/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
  fi
done
rm -rf "$tmp"
echo "$list" > "$stamp"
