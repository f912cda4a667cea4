#!/usr/bin/env bash
# Stands in for the modelling program, run by the scene service as `bash /home/ubuntu/bin/Launcher.sh <dir>`:
# runs launcher.py (installed beside this file), which computes results/upload.json and the files it lists
# from what the scene service left in <dir> (see launcher.py). Debian's python3 with python3-pil (Pillow).
exec /usr/bin/python3 "$(dirname "$(readlink -f "${BASH_SOURCE[0]}")")/launcher.py" "$@"
