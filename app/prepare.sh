#!/usr/bin/env bash
# Before the compile: copies the app's sources that compile (all of ../src/main/java but the files named
# in excluded.txt) to TARGET/kt-src, writes BuildConfig, and runs aapt over the app's resources and those
# of the AARs, giving R (TARGET/generated-sources/r) and the resource table TARGET/resources.ap_ that
# Robolectric loads.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
target=$1
excluded=${2:-$here/excluded.txt}
src=$here/../src/main
libs=$here/../libs/target
gen=$target/generated-sources/r
pkg=cz.belrorex.lekarna

# Classes of an earlier compile would stand beside the new ones on the class path: start clean.
rm -rf "$target/kt-src" "$gen" "$target/classes"
mkdir -p "$target/kt-src" "$gen"
# The six R$*.java files are a second copy of R (aapt writes R); they stay out, like excluded.txt's files.
(cd "$src/java" && find . -type f -name '*.kt' | sed 's#^\./##' | sort) > "$target/all-sources.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$excluded" | sort > "$target/excluded-sources.txt"
comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" > "$target/included-sources.txt"
tar -C "$src/java" -cf - -T "$target/included-sources.txt" | tar -C "$target/kt-src" -xf -
# The tests likewise, but those in excluded-tests.txt (they test files still left out).
rm -rf "$target/kt-test"; mkdir -p "$target/kt-test"
(cd "$here/../src/test/kotlin" && find . -type f -name '*.kt' | sed 's#^\./##' | sort) |
  comm -23 - <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$here/excluded-tests.txt" | sort) > "$target/included-tests.txt"
tar -C "$here/../src/test/kotlin" -cf - -T "$target/included-tests.txt" | tar -C "$target/kt-test" -xf -

mkdir -p "$gen/cz/belrorex/lekarna"
cat > "$gen/cz/belrorex/lekarna/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$pkg";
}
JAVA

res_args=(-S "$src/res")
for d in "$libs"/aar-res/*/res "$here"/../libs-test/target/aar-res/*/res; do res_args+=(-S "$d"); done
extra=$(cat "$libs/aar-packages.txt" "$here/../libs-test/target/aar-packages.txt" 2>/dev/null | sort -u | paste -sd: -)
aapt package -f -m --non-constant-id --auto-add-overlay \
  -M "$src/AndroidManifest.xml" "${res_args[@]}" -A "$src/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --min-sdk-version 26 --target-sdk-version 35 \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
