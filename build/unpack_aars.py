"""Unpacks each AAR into a folder of its own and prints their packages (for aapt --extra-packages).

Maven puts no AAR on a class path: the build unzips each one's classes.jar into target/classes
and hands its res/ to aapt, which makes the R classes that the AAR's code expects.
usage: unpack_aars.py AAR_FILES_DIR OUT_DIR
"""
import os
import re
import sys
import zipfile

src, out = sys.argv[1], sys.argv[2]
packages = []
for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    folder = os.path.join(out, name[:-4])
    if not os.path.isdir(folder):
        zipfile.ZipFile(os.path.join(src, name)).extractall(folder)
    manifest = os.path.join(folder, 'AndroidManifest.xml')
    if os.path.isdir(os.path.join(folder, 'res')):
        match = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if match and match.group(1) not in packages:
            packages.append(match.group(1))
print(':'.join(packages))
