#!/usr/bin/env python3
"""Stand-in for the modelling program (the host program run as `bash /home/ubuntu/bin/Launcher.sh <dir>`).

It is not the modelling program: it computes, from what the scene service leaves in <dir>, the files
the scene service then reads, and lists them in <dir>/results/upload.json ({"upload":[{"file","clazz"}]}).
Stdlib only; Launcher.sh runs it. Two kinds of work, told apart by <dir>/data.json:

- "obj2txt": true (3D model upload): reads extras/mesh.obj, its .mtl and the texture images, and writes
  results/modeldata.txt, the mesh as a binary_mesh in protobuf text form (002_model bigscene.proto: one
  chunk per material with its texture, vertices x y z u v, triangles a b c), listed with clazz 1, and
  results/tex/<texture> for each texture the mesh uses (clazz 15).
- otherwise (panorama or linked-panorama upload): for each extras/images/<uuid>.jpg whose uuid is in
  extras/vision.txt (sweepLocations; every image when none is), an equirectangular panorama, it
  writes results/high/<uuid>.jpg (the panorama, clazz 3), results/low/<uuid>.jpg (a quarter of its size,
  clazz 4), the six cube faces projected from it cut in 512-pixel tiles
  results/tiles/<uuid>/<level>_face<n>_<i>_<j>.jpg (clazz 5, level 4k when data.json's skybox_type is
  SKYBOX_V14, else 2k) and each face at most 512 pixels wide results/tiles/<uuid>/512_face<n>_0_0.jpg
  (clazz 7). Faces: 0 front, 1 right, 2 back, 3 left, 4 up, 5 down; a face is a quarter of the panorama
  wide. It reads baseline JPEG only (a pure-Python codec, slow for very large panoramas).

    python3 launcher.py <dir>
"""
import json
import math
import os
import shutil
import sys

ZIGZAG = [0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6,
          7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31,
          39, 46, 53, 60, 61, 54, 47, 55, 62, 63]
# COS[x][u] = c(u)/2 * cos((2x+1)u pi/16): the orthonormal 8-point DCT basis
COS = [[(math.sqrt(0.5) if u == 0 else 1.0) / 2 * math.cos((2 * x + 1) * u * math.pi / 16) for u in range(8)]
       for x in range(8)]


# ---------- images: (width, height, bytearray of RGB) ----------

def idct(coef):
    """8x8 dequantized coefficients (natural order) -> 64 sample values 0..255."""
    tmp = [0.0] * 64
    for v in range(8):
        row = coef[v * 8:v * 8 + 8]
        if not any(row):
            continue
        for x in range(8):
            c = COS[x]
            tmp[v * 8 + x] = sum(c[u] * row[u] for u in range(8))
    out = [0] * 64
    for x in range(8):
        col = [tmp[v * 8 + x] for v in range(8)]
        for y in range(8):
            c = COS[y]
            val = int(round(sum(c[v] * col[v] for v in range(8)) + 128))
            out[y * 8 + x] = 0 if val < 0 else 255 if val > 255 else val
    return out


def fdct(block):
    """64 samples (level-shifted) -> 64 coefficients in natural order."""
    tmp = [0.0] * 64
    for y in range(8):
        row = block[y * 8:y * 8 + 8]
        for u in range(8):
            tmp[y * 8 + u] = sum(COS[x][u] * row[x] for x in range(8))
    out = [0.0] * 64
    for u in range(8):
        col = [tmp[y * 8 + u] for y in range(8)]
        for v in range(8):
            out[v * 8 + u] = sum(COS[y][v] * col[y] for y in range(8))
    return out


def huff_lookup(counts, symbols):
    """canonical Huffman code -> {(length, code): symbol}"""
    table, code, k = {}, 0, 0
    for length in range(1, 17):
        for _ in range(counts[length - 1]):
            table[(length, code)] = symbols[k]
            code += 1
            k += 1
        code <<= 1
    return table


class Bits:
    def __init__(self, data):
        self.bits = ''.join(format(b, '08b') for b in data) + '1' * 64
        self.pos = 0

    def read(self, n):
        v = int(self.bits[self.pos:self.pos + n], 2) if n else 0
        self.pos += n
        return v

    def huff(self, table):
        code = 0
        for length in range(1, 17):
            code = (code << 1) | (self.bits[self.pos] == '1')
            self.pos += 1
            if (length, code) in table:
                return table[(length, code)]
        raise ValueError('bad huffman code')


def extend(v, s):
    return v - (1 << s) + 1 if s and v < (1 << (s - 1)) else v


def read_jpeg(path):
    data = open(path, 'rb').read()
    if data[:2] != b'\xff\xd8':
        raise ValueError(path + ' is no JPEG')
    qt, ht, comps, restart, pos = {}, {}, [], 0, 2
    width = height = hmax = vmax = mcux = mcuy = 0
    while pos < len(data):
        while data[pos] == 0xFF:
            pos += 1
        marker = data[pos]
        pos += 1
        if marker == 0xD9:
            break
        if 0xD0 <= marker <= 0xD7 or marker == 0x01:
            continue
        length = int.from_bytes(data[pos:pos + 2], 'big')
        seg = data[pos + 2:pos + length]
        pos += length
        if marker == 0xDB:
            i = 0
            while i < len(seg):
                precision, tid = seg[i] >> 4, seg[i] & 15
                size = 2 if precision else 1
                vals = [int.from_bytes(seg[i + 1 + k * size:i + 1 + (k + 1) * size], 'big') for k in range(64)]
                table = [0] * 64
                for k in range(64):
                    table[ZIGZAG[k]] = vals[k]
                qt[tid] = table
                i += 1 + 64 * size
        elif marker == 0xC4:
            i = 0
            while i < len(seg):
                cls, tid = seg[i] >> 4, seg[i] & 15
                counts = list(seg[i + 1:i + 17])
                n = sum(counts)
                ht[(cls, tid)] = huff_lookup(counts, list(seg[i + 17:i + 17 + n]))
                i += 17 + n
        elif marker in (0xC0, 0xC1):
            height, width = int.from_bytes(seg[1:3], 'big'), int.from_bytes(seg[3:5], 'big')
            for k in range(seg[5]):
                cid, hv, tq = seg[6 + k * 3:9 + k * 3]
                comps.append({'id': cid, 'h': hv >> 4, 'v': hv & 15, 'tq': tq})
            hmax, vmax = max(c['h'] for c in comps), max(c['v'] for c in comps)
            mcux, mcuy = -(-width // (8 * hmax)), -(-height // (8 * vmax))
            for c in comps:
                c['bw'], c['bh'] = mcux * c['h'], mcuy * c['v']
                c['blocks'] = [None] * (c['bw'] * c['bh'])
        elif 0xC2 <= marker <= 0xCF and marker not in (0xC4, 0xC8, 0xCC):
            raise ValueError(path + ': only baseline JPEG is read by this stand-in')
        elif marker == 0xDD:
            restart = int.from_bytes(seg[0:2], 'big')
        elif marker == 0xDA:
            scomps = []
            for k in range(seg[0]):
                cid, tables = seg[1 + k * 2], seg[2 + k * 2]
                c = next(c for c in comps if c['id'] == cid)
                scomps.append((c, ht.get((0, tables >> 4)), ht.get((1, tables & 15))))
            # entropy-coded data up to the next marker, split at restart markers
            parts, cur = [], bytearray()
            while True:
                b = data[pos]
                if b == 0xFF:
                    nxt = data[pos + 1]
                    if nxt == 0x00:
                        cur.append(0xFF)
                        pos += 2
                        continue
                    if 0xD0 <= nxt <= 0xD7:
                        parts.append(cur)
                        cur = bytearray()
                        pos += 2
                        continue
                    break
                cur.append(b)
                pos += 1
            parts.append(cur)
            decode_scan(scomps, parts, restart, mcux, mcuy, width, height, hmax, vmax)
    return to_rgb(comps, qt, width, height, hmax, vmax)


def decode_scan(scomps, parts, restart, mcux, mcuy, width, height, hmax, vmax):
    if len(scomps) == 1:
        c = scomps[0][0]
        bw, bh = -(-(-(-width * c['h'] // hmax)) // 8), -(-(-(-height * c['v'] // vmax)) // 8)
        units = [[(scomps[0], bx, by)] for by in range(bh) for bx in range(bw)]
    else:
        units = []
        for my in range(mcuy):
            for mx in range(mcux):
                unit = []
                for sc in scomps:
                    c = sc[0]
                    for by in range(c['v']):
                        for bx in range(c['h']):
                            unit.append((sc, mx * c['h'] + bx, my * c['v'] + by))
                units.append(unit)
    per_part = restart or len(units)
    for p, part in enumerate(parts):
        bits, pred = Bits(part), {}
        for unit in units[p * per_part:(p + 1) * per_part]:
            for (c, dc, ac), bx, by in unit:
                coef = [0] * 64
                s = bits.huff(dc)
                pred[c['id']] = pred.get(c['id'], 0) + extend(bits.read(s), s)
                coef[0] = pred[c['id']]
                k = 1
                while k < 64:
                    rs = bits.huff(ac)
                    r, s = rs >> 4, rs & 15
                    if s == 0:
                        if r != 15:
                            break
                        k += 16
                        continue
                    k += r
                    coef[ZIGZAG[k]] = extend(bits.read(s), s)
                    k += 1
                c['blocks'][by * c['bw'] + bx] = coef


def to_rgb(comps, qt, width, height, hmax, vmax):
    planes = []
    for c in comps:
        q, pw = qt[c['tq']], c['bw'] * 8
        plane = bytearray(pw * c['bh'] * 8)
        for i, coef in enumerate(c['blocks']):
            if coef is None:
                continue
            samples = idct([coef[k] * q[k] for k in range(64)])
            bx, by = i % c['bw'], i // c['bw']
            for y in range(8):
                start = (by * 8 + y) * pw + bx * 8
                plane[start:start + 8] = bytes(samples[y * 8:y * 8 + 8])
        planes.append((plane, pw, c['h'], c['v']))
    rgb = bytearray(width * height * 3)
    for y in range(height):
        for x in range(width):
            vals = [p[(y * v // vmax) * pw + x * h // hmax] for p, pw, h, v in planes]
            i = (y * width + x) * 3
            if len(vals) == 1:
                rgb[i] = rgb[i + 1] = rgb[i + 2] = vals[0]
                continue
            yy, cb, cr = vals[0], vals[1] - 128, vals[2] - 128
            for k, val in enumerate((yy + 1.402 * cr, yy - 0.344136 * cb - 0.714136 * cr, yy + 1.772 * cb)):
                rgb[i + k] = 0 if val < 0 else 255 if val > 255 else int(round(val))
    return width, height, rgb


def write_jpeg(image, path, quant=2):
    """Baseline JPEG, YCbCr 4:4:4, one flat quantization table and one code of 4-bit DC and 8-bit AC words."""
    width, height, rgb = image
    dc_syms = list(range(12))
    ac_syms = [0x00, 0xF0] + [(r << 4) | s for r in range(16) for s in range(1, 11)]
    dc_counts = [0] * 16
    dc_counts[3] = len(dc_syms)
    ac_counts = [0] * 16
    ac_counts[7] = len(ac_syms)
    dc_code = {s: (4, c) for (l, c), s in huff_lookup(dc_counts, dc_syms).items()}
    ac_code = {s: (8, c) for (l, c), s in huff_lookup(ac_counts, ac_syms).items()}
    planes = [bytearray(width * height) for _ in range(3)]
    for i in range(width * height):
        r, g, b = rgb[i * 3:i * 3 + 3]
        for k, val in enumerate((0.299 * r + 0.587 * g + 0.114 * b,
                                 128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
                                 128 + 0.5 * r - 0.418688 * g - 0.081312 * b)):
            planes[k][i] = 0 if val < 0 else 255 if val > 255 else int(round(val))
    out_bits, pred = [], [0, 0, 0]

    def put(size, value):
        out_bits.append(format(value, '0%db' % size) if size else '')

    def magnitude(v):
        s = abs(v).bit_length()
        return s, (v if v >= 0 else v + (1 << s) - 1)

    for by in range(0, height, 8):
        for bx in range(0, width, 8):
            for k in range(3):
                plane = planes[k]
                block = [plane[min(by + y, height - 1) * width + min(bx + x, width - 1)] - 128
                         for y in range(8) for x in range(8)]
                coef = fdct(block)
                zz = [int(round(coef[ZIGZAG[i]] / quant)) for i in range(64)]
                s, bits = magnitude(zz[0] - pred[k])
                pred[k] = zz[0]
                put(*dc_code[s])
                put(s, bits)
                run = 0
                for i in range(1, 64):
                    if zz[i] == 0:
                        run += 1
                        continue
                    while run > 15:
                        put(*ac_code[0xF0])
                        run -= 16
                    s, bits = magnitude(zz[i])
                    put(*ac_code[(run << 4) | s])
                    put(s, bits)
                    run = 0
                if run:
                    put(*ac_code[0x00])
    bitstr = ''.join(out_bits)
    bitstr += '1' * (-len(bitstr) % 8)
    scan = bytearray()
    for i in range(0, len(bitstr), 8):
        b = int(bitstr[i:i + 8], 2)
        scan.append(b)
        if b == 0xFF:
            scan.append(0)

    def segment(marker, body):
        return bytes([0xFF, marker]) + (len(body) + 2).to_bytes(2, 'big') + bytes(body)

    sof = bytes([8]) + height.to_bytes(2, 'big') + width.to_bytes(2, 'big') + bytes([3, 1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0])
    dht = (bytes([0x00] + dc_counts + dc_syms) + bytes([0x10] + ac_counts + ac_syms))
    sos = bytes([3, 1, 0x00, 2, 0x00, 3, 0x00, 0, 63, 0])
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(b'\xff\xd8' + segment(0xE0, b'JFIF\x00\x01\x01\x00\x00\x01\x00\x01\x00\x00')
                + segment(0xDB, bytes([0] + [quant] * 64)) + segment(0xC0, sof) + segment(0xC4, dht)
                + segment(0xDA, sos) + bytes(scan) + b'\xff\xd9')


def resize(image, new_w, new_h):
    width, height, rgb = image
    out = bytearray(new_w * new_h * 3)
    for y in range(new_h):
        sy = min(height - 1, y * height // new_h)
        for x in range(new_w):
            i, j = (sy * width + min(width - 1, x * width // new_w)) * 3, (y * new_w + x) * 3
            out[j:j + 3] = rgb[i:i + 3]
    return new_w, new_h, out


def crop(image, left, top, w, h):
    width, _, rgb = image
    out = bytearray(w * h * 3)
    for y in range(h):
        out[y * w * 3:(y + 1) * w * 3] = rgb[((top + y) * width + left) * 3:((top + y) * width + left + w) * 3]
    return w, h, out


def cube_face(image, face, size):
    """Face of the cube around the viewer, sampled (nearest) from the equirectangular panorama."""
    width, height, rgb = image
    out = bytearray(size * size * 3)
    for j in range(size):
        b = 1 - 2 * (j + 0.5) / size
        for i in range(size):
            a = 2 * (i + 0.5) / size - 1
            x, y, z = [(a, b, 1), (1, b, -a), (-a, b, -1), (-1, b, a), (a, 1, -b), (a, -1, b)][face]
            lon, lat = math.atan2(x, z), math.atan2(y, math.hypot(x, z))
            sx = min(width - 1, int((lon / (2 * math.pi) + 0.5) * width))
            sy = min(height - 1, int((0.5 - lat / math.pi) * height))
            k, o = (sy * width + sx) * 3, (j * size + i) * 3
            out[o:o + 3] = rgb[k:k + 3]
    return size, size, out


# ---------- the two kinds of work ----------

def panoramas(work, data, results):
    images = os.path.join(work, 'extras', 'images')
    wanted = None
    vision = os.path.join(work, 'extras', 'vision.txt')
    if os.path.isfile(vision):
        wanted = {str(s.get('uuid')) for s in json.load(open(vision, encoding='utf-8')).get('sweepLocations', [])}
    level = '4k' if data.get('skybox_type') == 'SKYBOX_V14' else '2k'
    names = [n for n in sorted(os.listdir(images)) if os.path.splitext(n)[1].lower() == '.jpg']
    if wanted is not None and any(os.path.splitext(n)[0] in wanted for n in names):
        names = [n for n in names if os.path.splitext(n)[0] in wanted]
    upload = []
    for name in names:
        uuid = os.path.splitext(name)[0]
        pano = read_jpeg(os.path.join(images, name))
        width, height, _ = pano
        os.makedirs(os.path.join(results, 'high'), exist_ok=True)
        shutil.copyfile(os.path.join(images, name), os.path.join(results, 'high', uuid + '.jpg'))
        upload.append({'file': 'high/%s.jpg' % uuid, 'clazz': 3})
        write_jpeg(resize(pano, max(1, width // 4), max(1, height // 4)), os.path.join(results, 'low', uuid + '.jpg'))
        upload.append({'file': 'low/%s.jpg' % uuid, 'clazz': 4})
        size = max(1, width // 4)
        for face in range(6):
            cube = cube_face(pano, face, size)
            for j in range(0, size, 512):
                for i in range(0, size, 512):
                    tile = 'tiles/%s/%s_face%d_%d_%d.jpg' % (uuid, level, face, i // 512, j // 512)
                    write_jpeg(crop(cube, i, j, min(512, size - i), min(512, size - j)), os.path.join(results, tile))
                    upload.append({'file': tile, 'clazz': 5})
            small = 'tiles/%s/512_face%d_0_0.jpg' % (uuid, face)
            write_jpeg(resize(cube, min(512, size), min(512, size)), os.path.join(results, small))
            upload.append({'file': small, 'clazz': 7})
    return upload


def fmt(v):
    return repr(float(v))


def model(work, results):
    extras = os.path.join(work, 'extras')
    obj = os.path.join(extras, 'mesh.obj')
    positions, uvs, chunks, textures, current = [], [], {}, {}, ''
    for line in open(obj, encoding='utf-8', errors='replace'):
        parts = line.split()
        if not parts:
            continue
        if parts[0] == 'mtllib':
            mtl_path = os.path.join(extras, os.path.basename(' '.join(parts[1:])))
            name = None
            if os.path.isfile(mtl_path):
                for mline in open(mtl_path, encoding='utf-8', errors='replace'):
                    mparts = mline.split()
                    if mparts and mparts[0] == 'newmtl':
                        name = ' '.join(mparts[1:])
                    elif mparts and mparts[0] == 'map_Kd' and name is not None:
                        textures[name] = os.path.basename(mparts[-1])
        elif parts[0] == 'v':
            positions.append([float(p) for p in parts[1:4]])
        elif parts[0] == 'vt':
            uvs.append([float(p) for p in parts[1:3]])
        elif parts[0] == 'usemtl':
            current = ' '.join(parts[1:])
        elif parts[0] == 'f':
            chunk = chunks.setdefault(current, {'index': {}, 'vertex': [], 'face': []})
            ids = []
            for ref in parts[1:]:
                fields = ref.split('/')
                vi = int(fields[0])
                vi = vi - 1 if vi > 0 else len(positions) + vi
                ti = int(fields[1]) if len(fields) > 1 and fields[1] else 0
                ti = ti - 1 if ti > 0 else (len(uvs) + ti if ti < 0 else -1)
                if (vi, ti) not in chunk['index']:
                    chunk['index'][(vi, ti)] = len(chunk['vertex'])
                    chunk['vertex'].append(positions[vi] + (uvs[ti] if ti >= 0 else [0.0, 0.0]))
                ids.append(chunk['index'][(vi, ti)])
            for k in range(1, len(ids) - 1):
                chunk['face'].append((ids[0], ids[k], ids[k + 1]))
    lines, upload = [], []
    os.makedirs(results, exist_ok=True)
    for name, chunk in chunks.items():
        texture = textures.get(name, '')
        lines.append('chunk {')
        lines.append('  texture: %s' % json.dumps(texture))
        for x, y, z, u, v in chunk['vertex']:
            lines.append('  vertex { x: %s y: %s z: %s u: %s v: %s }' % tuple(fmt(p) for p in (x, y, z, u, v)))
        for a, b, c in chunk['face']:
            lines.append('  face { a: %d b: %d c: %d }' % (a, b, c))
        lines.append('}')
        if texture and os.path.isfile(os.path.join(extras, texture)) and {'file': 'tex/' + texture, 'clazz': 15} not in upload:
            os.makedirs(os.path.join(results, 'tex'), exist_ok=True)
            shutil.copyfile(os.path.join(extras, texture), os.path.join(results, 'tex', texture))
            upload.append({'file': 'tex/' + texture, 'clazz': 15})
    with open(os.path.join(results, 'modeldata.txt'), 'w', encoding='ascii') as f:
        f.write('\n'.join(lines) + '\n')
    return [{'file': 'modeldata.txt', 'clazz': 1}] + upload


def main():
    work = sys.argv[1].rstrip('/') or '/'
    data_path = os.path.join(work, 'data.json')
    data = json.load(open(data_path, encoding='utf-8')) if os.path.isfile(data_path) else {}
    results = os.path.join(work, 'results')
    os.makedirs(results, exist_ok=True)
    upload = model(work, results) if data.get('obj2txt') else panoramas(work, data, results)
    with open(os.path.join(results, 'upload.json'), 'w', encoding='utf-8') as f:
        json.dump({'upload': upload}, f)
    print('upload.json: %d files' % len(upload))


if __name__ == '__main__':
    main()
