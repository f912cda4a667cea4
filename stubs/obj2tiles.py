#!/usr/bin/env python3
"""Stand-in for Obj2Tiles (the host program run as `bash /home/ubuntu/bin/Obj2Tiles.sh <dir>`), which makes
3D Tiles from the uploaded OBJ floors.

It is not Obj2Tiles: it reads <dir>/mesh/mesh.json ({"floors":[{"name","lods":[{"objPath"}]}]}) or, when
there is none, <dir>/mesh/floors.json ({"floors":[{"name","objPath"}]}), objPath relative to <dir>, and
writes <dir>/3dtiles/tileset.json (3D Tiles 1.1: a root tile holding one tile per floor, each level of
detail a child of the one before, every box computed from the vertices of its OBJ) and the content of
each tile, <dir>/3dtiles/<floor>/<lod>.glb, converted from its OBJ by obj2gltf (npm, on the PATH).

    python3 obj2tiles.py <dir>
"""
import json
import os
import subprocess
import sys


def bounds(obj):
    lo, hi = [float('inf')] * 3, [float('-inf')] * 3
    for line in open(obj, encoding='utf-8', errors='replace'):
        parts = line.split()
        if len(parts) >= 4 and parts[0] == 'v':
            for k in range(3):
                lo[k], hi[k] = min(lo[k], float(parts[k + 1])), max(hi[k], float(parts[k + 1]))
    return lo, hi


def box(lo, hi):
    c = [(lo[k] + hi[k]) / 2 for k in range(3)]
    h = [(hi[k] - lo[k]) / 2 for k in range(3)]
    return {'box': c + [h[0], 0, 0, 0, h[1], 0, 0, 0, h[2]]}


def main():
    work = sys.argv[1]
    mesh = os.path.join(work, 'mesh')
    source = os.path.join(mesh, 'mesh.json')
    if not os.path.isfile(source):
        source = os.path.join(mesh, 'floors.json')
    floors = json.load(open(source, encoding='utf-8'))['floors']
    out = os.path.join(work, '3dtiles')
    os.makedirs(out, exist_ok=True)
    children, all_lo, all_hi = [], [float('inf')] * 3, [float('-inf')] * 3
    for floor in floors:
        objs = [lod['objPath'] for lod in floor['lods']] if 'lods' in floor else [floor['objPath']]
        parent = None
        for level, obj_path in enumerate(objs):
            obj = os.path.join(work, obj_path)
            lo, hi = bounds(obj)
            all_lo = [min(a, b) for a, b in zip(all_lo, lo)]
            all_hi = [max(a, b) for a, b in zip(all_hi, hi)]
            uri = '%s/%d.glb' % (floor['name'], level)
            os.makedirs(os.path.join(out, floor['name']), exist_ok=True)
            subprocess.run(['obj2gltf', '-i', obj, '-o', os.path.join(out, uri)], check=True)
            size = max(hi[k] - lo[k] for k in range(3))
            tile = {'boundingVolume': box(lo, hi), 'geometricError': size / (4 ** (level + 1)) if level < len(objs) - 1 else 0,
                    'refine': 'REPLACE', 'content': {'uri': uri}}
            if parent is None:
                children.append(tile)
            else:
                parent['children'] = [tile]
            parent = tile
    size = max(all_hi[k] - all_lo[k] for k in range(3))
    tileset = {'asset': {'version': '1.1', 'generator': 'obj2tiles stand-in'}, 'geometricError': size,
               'root': {'boundingVolume': box(all_lo, all_hi), 'geometricError': size, 'refine': 'ADD',
                        'children': children}}
    with open(os.path.join(out, 'tileset.json'), 'w', encoding='utf-8') as f:
        json.dump(tileset, f)
    print('tileset.json: %d floors' % len(children))


if __name__ == '__main__':
    main()
