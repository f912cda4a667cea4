#!/usr/bin/env bash
# Stands in for Obj2Tiles, run by the scene service as `bash /home/ubuntu/bin/Obj2Tiles.sh <dir>`: runs
# obj2tiles.py (installed beside this file), which makes <dir>/3dtiles/tileset.json and the tiles it names
# from the OBJ floors in <dir>/mesh (see obj2tiles.py).
exec python3 "$(dirname "$(readlink -f "${BASH_SOURCE[0]}")")/obj2tiles.py" "$@"
