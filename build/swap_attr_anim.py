"""Swaps resource types 0x01 and 0x04 in the resource APK that aapt made, and in the R classes.

The committed R classes put anim at type 0x01 and attr at 0x04; Debian's aapt insists that attr
is type 0x01, so res/values/public.xml pins the two swapped and this step swaps them back:
the type-spec and type chunks' ids, the two names in the package's type-string pool, every
0x7f01/0x7f04 reference in the table's values and bags, each compiled XML's resource map and
typed values, and the numbers in the generated R sources.
usage: swap_attr_anim.py RESOURCES.ap_ R_SOURCE_DIR
"""
import os
import re
import struct
import sys
import zipfile

A, B = 0x01, 0x04


def swap_id(value):
    if value >> 24 == 0x7f:
        t = (value >> 16) & 0xff
        if t == A:
            return (value & 0xff00ffff) | (B << 16)
        if t == B:
            return (value & 0xff00ffff) | (A << 16)
    return value


REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)


def fix_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    data_type = buf[off + 3]
    if data_type in REFERENCE_TYPES:
        struct.pack_into('<I', buf, off + 4, swap_id(struct.unpack_from('<I', buf, off + 4)[0]))


def fix_ref(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_type_chunk(buf, start):
    header_size, = struct.unpack_from('<H', buf, start + 2)
    entry_count, entries_start = struct.unpack_from('<II', buf, start + 12)
    for i in range(entry_count):
        rel, = struct.unpack_from('<I', buf, start + header_size + 4 * i)
        if rel == 0xffffffff:
            continue
        entry = start + entries_start + rel
        size, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 0x0001:  # complex: a bag
            fix_ref(buf, entry + 8)  # parent
            count, = struct.unpack_from('<I', buf, entry + 12)
            item = entry + size
            for _ in range(count):
                fix_ref(buf, item)  # the attribute that names the item
                fix_value(buf, item + 4)
                item += 12
        else:
            fix_value(buf, entry + size)


def fix_package(buf, start, end):
    header_size, = struct.unpack_from('<H', buf, start + 2)
    type_strings, = struct.unpack_from('<I', buf, start + 8 + 4 + 256)
    pool = start + type_strings
    pool_header, = struct.unpack_from('<H', buf, pool + 2)
    offsets = pool + pool_header
    first = struct.unpack_from('<I', buf, offsets + 4 * (A - 1))[0]
    second = struct.unpack_from('<I', buf, offsets + 4 * (B - 1))[0]
    struct.pack_into('<I', buf, offsets + 4 * (A - 1), second)
    struct.pack_into('<I', buf, offsets + 4 * (B - 1), first)
    pos = start + header_size
    while pos < end:
        chunk_type, _, size = struct.unpack_from('<HHI', buf, pos)
        if chunk_type in (0x0201, 0x0202):
            if buf[pos + 8] == A:
                buf[pos + 8] = B
            elif buf[pos + 8] == B:
                buf[pos + 8] = A
            if chunk_type == 0x0201:
                fix_type_chunk(buf, pos)
        pos += size


def fix_table(data):
    buf = bytearray(data)
    header_size, size = struct.unpack_from('<HI', buf, 2)
    pos = header_size
    while pos < size:
        chunk_type, _, chunk_size = struct.unpack_from('<HHI', buf, pos)
        if chunk_type == 0x0200:
            fix_package(buf, pos, pos + chunk_size)
        pos += chunk_size
    return bytes(buf)


def fix_xml(data):
    buf = bytearray(data)
    header_size, size = struct.unpack_from('<HI', buf, 2)
    pos = header_size
    while pos < size:
        chunk_type, chunk_header, chunk_size = struct.unpack_from('<HHI', buf, pos)
        if chunk_type == 0x0180:  # resource map
            for off in range(pos + chunk_header, pos + chunk_size, 4):
                fix_ref(buf, off)
        elif chunk_type == 0x0102:  # start element
            ext = pos + chunk_header
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                fix_value(buf, ext + attr_start + i * attr_size + 12)
        elif chunk_type == 0x0104:  # cdata
            fix_value(buf, pos + chunk_header + 4)
        pos += chunk_size
    return bytes(buf)


def fix_apk(path):
    with zipfile.ZipFile(path) as src:
        items = [(info, src.read(info.filename)) for info in src.infolist()]
    tmp = path + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as out:
        for info, data in items:
            name = info.filename
            if name == 'resources.arsc':
                data = fix_table(data)
                out.writestr(zipfile.ZipInfo(name), data, compress_type=zipfile.ZIP_STORED)
                continue
            if name.endswith('.xml') and data[:2] == b'\x03\x00':
                data = fix_xml(data)
            out.writestr(info, data, compress_type=info.compress_type)
    os.replace(tmp, path)


HEX = re.compile(r'0x7f0([14])([0-9a-fA-F]{4})')


def fix_sources(root):
    for folder, _, files in os.walk(root):
        for name in files:
            if name.endswith('.java'):
                path = os.path.join(folder, name)
                text = open(path, encoding='utf-8').read()
                text = HEX.sub(lambda m: '0x7f0%s%s' % ('4' if m.group(1) == '1' else '1', m.group(2)), text)
                open(path, 'w', encoding='utf-8').write(text)


if __name__ == '__main__':
    fix_apk(sys.argv[1])
    fix_sources(sys.argv[2])
