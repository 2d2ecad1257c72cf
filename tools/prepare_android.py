#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): does what the Android Gradle plugin would.

1. Unpacks each AAR that Maven copied to target/aars; its classes.jar and libs/*.jar go into
   target/classes so that kotlinc, javac, surefire and Robolectric all see them.
2. Runs Debian's aapt on src/main/res, the manifest and every AAR's res: target/resources.ap_,
   the app's R.java and R.txt. aapt1 insists on attr as type 0x01, while the code's anim numbers
   are 0x7f01....: public.xml gives anim 0x02, and the two type ids are then swapped in the
   resource table, the compiled XML files and R.
3. Writes an R class for each library package (its own R.txt names, the app's final values).
4. Copies the sources (src/main/java and stubs/) less the pom's exclude list to target/src;
   stubs/launcher is a test source root (it needs Robolectric).
5. Writes Robolectric's test_config.properties.

Usage: prepare_android.py BASEDIR "EXCLUDES (one path a line)"
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1])
EXCLUDES = {l.strip() for l in (sys.argv[2] if len(sys.argv) > 2 else '').splitlines() if l.strip()}
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aars')
UNPACKED = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')
GEN = os.path.join(TARGET, 'generated-r')
SRC_OUT = os.path.join(TARGET, 'src')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
APP_ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.garvebex.huohua'


def unpack_aars():
    """Unzips every AAR once; returns [(dir, package)]."""
    libs = []
    os.makedirs(CLASSES, exist_ok=True)
    for name in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if not name.endswith('.aar'):
            continue
        out = os.path.join(UNPACKED, name[:-4])
        stamp = os.path.join(out, '.done')
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(AARS, name)) as z:
                z.extractall(out)
            fix_library_res(os.path.join(out, 'res'))
            open(stamp, 'w').close()
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.endswith('.class') or not (member.startswith('META-INF/') or member.endswith('/')):
                            target = os.path.join(CLASSES, member)
                            if not os.path.exists(target):
                                z.extract(member, CLASSES)
        package = None
        manifest = os.path.join(out, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            package = m.group(1) if m else None
        libs.append((out, package))
    return libs


def fix_library_res(res):
    """Rewrites aapt2-only syntax that Debian's aapt1 rejects."""
    if not os.path.isdir(res):
        return
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def run_aapt(libs):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-S', APP_RES]
    for out, _ in libs:
        if os.path.isdir(os.path.join(out, 'res')):
            cmd += ['-S', os.path.join(out, 'res')]
    if os.path.isdir(APP_ASSETS):
        cmd += ['-A', APP_ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', GEN, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--output-text-symbols', TARGET]
    subprocess.run(cmd, check=True)
    swap_in_apk(os.path.join(TARGET, 'resources.ap_'))
    swap_in_text(os.path.join(TARGET, 'R.txt'))
    for dirpath, _, files in os.walk(GEN):
        for f in files:
            swap_in_text(os.path.join(dirpath, f))


# The type ids exchanged after aapt: attr (0x01 in aapt1) and anim (0x02 in public.xml).
SWAP = {0x01: 0x02, 0x02: 0x01}


def swap_id(ident):
    if ident >> 24 == 0x7f and (ident >> 16) & 0xff in SWAP:
        return (ident & 0xff00ffff) | (SWAP[(ident >> 16) & 0xff] << 16)
    return ident


def swap_in_text(path):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'0x7f0([12])([0-9a-f]{4})', lambda m: '0x7f0%d%s' % (3 - int(m.group(1)), m.group(2)), text)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def swap_value(buf, pos):
    """Res_value at pos: size u16, res0 u8, dataType u8, data u32."""
    if buf[pos + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_word(buf, pos + 4)


def swap_word(buf, pos):
    struct.pack_into('<I', buf, pos, swap_id(struct.unpack_from('<I', buf, pos)[0]))


def swap_in_table(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:
            swap_in_package(buf, pos, hsize, size)
        pos += size


def swap_in_package(buf, start, hsize, size):
    type_strings = struct.unpack_from('<I', buf, start + 268)[0] + start
    count, _, _, _, _ = struct.unpack_from('<IIIII', buf, type_strings + 8)
    offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
    a, b = offsets + 4 * (0x01 - 1), offsets + 4 * (0x02 - 1)
    va, vb = struct.unpack_from('<I', buf, a)[0], struct.unpack_from('<I', buf, b)[0]
    struct.pack_into('<I', buf, a, vb)
    struct.pack_into('<I', buf, b, va)
    pos = start + hsize
    while pos < start + size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (0x0201, 0x0202) and buf[pos + 8] in SWAP:
            buf[pos + 8] = SWAP[buf[pos + 8]]
        if ctype == 0x0201:
            entry_count, entries_start = struct.unpack_from('<II', buf, pos + 12)
            for i in range(entry_count):
                off = struct.unpack_from('<I', buf, pos + chsize + 4 * i)[0]
                if off == 0xFFFFFFFF:
                    continue
                e = pos + entries_start + off
                esize, flags = struct.unpack_from('<HH', buf, e)
                if flags & 0x0001:
                    swap_word(buf, e + 8)
                    n = struct.unpack_from('<I', buf, e + 12)[0]
                    m = e + esize
                    for _ in range(n):
                        swap_word(buf, m)
                        swap_value(buf, m + 4)
                        m += 12
                else:
                    swap_value(buf, e + esize)
        pos += csize


def swap_in_xml(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:
            for p in range(pos + hsize, pos + size, 4):
                swap_word(buf, p)
        elif ctype == 0x0102:
            ext = pos + hsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                swap_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + hsize + 4)
        pos += size


def swap_in_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                swap_in_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_in_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, path)


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, app):
    by_type = {}
    for key in names:
        if key in app:
            by_type.setdefault(key[0], []).append(key)
    lines = ['/* Generated by tools/prepare_android.py: this package\'s names, the app\'s values. */',
             'package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for key in sorted(by_type[rtype]):
            kind, value = app[key]
            lines.append('    public static final %s %s = %s;' % (kind, key[1], value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(GEN, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def write_library_rs(libs):
    app = read_symbols(os.path.join(TARGET, 'R.txt'))
    wanted = {}
    for out, package in libs:
        rtxt = os.path.join(out, 'R.txt')
        if package and package != APP_PACKAGE and os.path.exists(rtxt):
            wanted.setdefault(package, set()).update(read_symbols(rtxt).keys())
    for package, names in wanted.items():
        write_r(package, names, app)


def copy_sources():
    shutil.rmtree(SRC_OUT, ignore_errors=True)
    roots = [os.path.join(BASE, 'src', 'main', 'java'), os.path.join(BASE, 'stubs'), GEN]
    for root in roots:
        for dirpath, _, files in os.walk(root):
            for f in files:
                if not (f.endswith('.java') or f.endswith('.kt')):
                    continue
                src = os.path.join(dirpath, f)
                rel = os.path.relpath(src, root)
                if root.endswith(os.path.join('src', 'main', 'java')) and rel in EXCLUDES:
                    continue
                if root.endswith('stubs') and rel.startswith('launcher' + os.sep):
                    continue
                dst = os.path.join(SRC_OUT, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copyfile(src, dst)


def write_test_config():
    path = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def main():
    libs = unpack_aars()
    run_aapt(libs)
    write_library_rs(libs)
    copy_sources()
    write_test_config()


if __name__ == '__main__':
    main()
