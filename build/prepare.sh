#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources that are in the build, then runs aapt
# over the app's resources and the AARs' resources, writing R for every package that imports one and
# the packed resources that Robolectric reads (target/resources.ap_).
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
target="${1:-$root/target}"
aars="$root/target/aars"

# 1. Sources: every file of src/main/java but those that build/excluded.txt names (a file or a folder).
rm -rf "$target/sources/main" "$target/classes" "$target/test-classes"
mkdir -p "$target/sources/main"
grep -v '^\s*#' "$root/build/excluded.txt" | sed '/^\s*$/d' > "$target/excluded.list" || true
(cd "$root/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > "$target/all.list"
python3 - "$target/all.list" "$target/excluded.list" "$target/included.list" <<'PY'
import sys
files = [l.strip() for l in open(sys.argv[1]) if l.strip()]
ex = [l.strip().rstrip('/') for l in open(sys.argv[2]) if l.strip()]
exs = set(ex)
def out(f):
    if f in exs: return True
    parts = f.split('/')
    return any('/'.join(parts[:i]) in exs for i in range(1, len(parts)))
open(sys.argv[3], 'w').write(''.join(f + '\n' for f in files if not out(f)))
PY
(cd "$root/src/main/java" && tar cf - -T "$target/included.list") | (cd "$target/sources/main" && tar xf -)

# 2. Resources: the app's first, then each AAR's; R for the app, each AAR and the code's own R packages.
fw=/usr/share/android-framework-res/framework-res.apk
args=(-S "$root/src/main/res")
pkgs=()
# aapt 1 reads neither <id name=…/> tags nor an attribute named twice in one styleable, which newer
# AARs have: a copy of each AAR's res/ is mended for it once.
python3 - "$aars" <<'PY'
import os, re, shutil, sys
aars = sys.argv[1]
for name in sorted(os.listdir(aars)):
    src, dst = os.path.join(aars, name, 'res'), os.path.join(aars, name, 'res-aapt1')
    if not os.path.isdir(src) or os.path.isdir(dst):
        continue
    shutil.copytree(src, dst)
    for folder, _, files in os.walk(dst):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding='utf-8').read()
            if not os.path.basename(folder).startswith('values'):
                # aapt 1 takes no @id/ that a later line of the same file declares
                open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
                continue
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            def dedupe(m):
                seen, out = set(), []
                for line in m.group(0).split('\n'):
                    a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                    if a and a.group(1) in seen:
                        continue
                    if a:
                        seen.add(a.group(1))
                    out.append(line)
                return '\n'.join(out)
            text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
            open(path, 'w', encoding='utf-8').write(text)
PY
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res-aapt1" ] && args+=(-S "$d/res-aapt1")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
pkgs+=($(grep -v '^\s*#' "$root/build/r-packages.txt" | sed '/^\s*$/d'))
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$fw" "${args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
