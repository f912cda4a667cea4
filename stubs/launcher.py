#!/usr/bin/env python3
"""Stand-in for the modelling program (the host program run as `bash /home/ubuntu/bin/Launcher.sh <dir>`).

It is not the modelling program: it computes, from what the scene service leaves in <dir>, the files
the scene service then reads, and lists them in <dir>/results/upload.json ({"upload":[{"file","clazz"}]}).
Needs Pillow (Debian python3-pil; Launcher.sh runs it with /usr/bin/python3). Two kinds of work, told
apart by <dir>/data.json:

- "obj2txt": true (3D model upload): reads extras/mesh.obj, its .mtl and the texture images, and writes
  results/modeldata.txt, the mesh as a binary_mesh in protobuf text form (model bigscene.proto: one
  chunk per material with its texture, vertices x y z u v, triangles a b c), listed with clazz 1, and
  results/tex/<texture> for each texture the mesh uses (clazz 15).
- otherwise (panorama or linked-panorama upload): for each extras/images/<uuid>.jpg whose uuid is in
  extras/vision.txt (sweepLocations; every image when none is), an equirectangular panorama, it
  writes results/high/<uuid>.jpg (the panorama, clazz 3), results/low/<uuid>.jpg (a quarter of its size,
  clazz 4), the six cube faces projected from it cut in 512-pixel tiles
  results/tiles/<uuid>/<level>_face<n>_<i>_<j>.jpg (clazz 5, level 4k when data.json's skybox_type is
  SKYBOX_V14, else 2k) and each face at most 512 pixels wide results/tiles/<uuid>/512_face<n>_0_0.jpg
  (clazz 7). Faces: 0 front, 1 right, 2 back, 3 left, 4 up, 5 down; a face is a quarter of the panorama
  wide.

    /usr/bin/python3 launcher.py <dir>
"""
import array
import functools
import json
import math
import os
import shutil
import sys

from PIL import Image, ImageChops


def save_jpeg(image, path):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    image.save(path, 'JPEG', quality=95)


@functools.lru_cache()
def face_map(width, height, size, face):
    """Panorama pixel index of each pixel of cube face 0 (front) or 4 (up), sampled (nearest)."""
    atan2, hypot, pi = math.atan2, math.hypot, math.pi
    axis = [2 * (k + 0.5) / size - 1 for k in range(size)]
    index = []
    for b in axis[::-1]:
        vectors = [(a, b, 1) if face == 0 else (a, 1, -b) for a in axis]
        index += [min(height - 1, int((0.5 - atan2(y, hypot(x, z)) / pi) * height)) * width
                  + min(width - 1, int((atan2(x, z) / (2 * pi) + 0.5) * width)) for x, y, z in vectors]
    return index


def cube_face(image, face, size):
    """Face of the cube around the viewer, sampled from the equirectangular panorama: faces 1-3 are the
    front face of the panorama turned by a quarter each, the down face the up face of it upside down."""
    width, height = image.size
    if face in (1, 2, 3):
        image = ImageChops.offset(image, -face * width // 4, 0)
    elif face == 5:
        image = image.transpose(Image.FLIP_TOP_BOTTOM)
    src = memoryview(image.convert('RGBX').tobytes()).cast('I')
    pixels = array.array('I', [src[k] for k in face_map(width, height, size, 4 if face >= 4 else 0)])
    out = Image.frombytes('RGBX', (size, size), pixels.tobytes()).convert('RGB')
    return out.transpose(Image.FLIP_TOP_BOTTOM) if face == 5 else out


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
        pano = Image.open(os.path.join(images, name)).convert('RGB')
        width, height = pano.size
        os.makedirs(os.path.join(results, 'high'), exist_ok=True)
        shutil.copyfile(os.path.join(images, name), os.path.join(results, 'high', uuid + '.jpg'))
        upload.append({'file': 'high/%s.jpg' % uuid, 'clazz': 3})
        save_jpeg(pano.resize((max(1, width // 4), max(1, height // 4)), Image.NEAREST), os.path.join(results, 'low', uuid + '.jpg'))
        upload.append({'file': 'low/%s.jpg' % uuid, 'clazz': 4})
        size = max(1, width // 4)
        for face in range(6):
            cube = cube_face(pano, face, size)
            for j in range(0, size, 512):
                for i in range(0, size, 512):
                    tile = 'tiles/%s/%s_face%d_%d_%d.jpg' % (uuid, level, face, i // 512, j // 512)
                    save_jpeg(cube.crop((i, j, min(size, i + 512), min(size, j + 512))), os.path.join(results, tile))
                    upload.append({'file': tile, 'clazz': 5})
            small = 'tiles/%s/512_face%d_0_0.jpg' % (uuid, face)
            save_jpeg(cube.resize((min(512, size), min(512, size)), Image.NEAREST), os.path.join(results, small))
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
