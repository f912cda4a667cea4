#!/usr/bin/env python3
"""Stand-in for the laser program, the host program the scene service works for.

It is not the laser program: it only does the two things the scene service needs of it.
- POST /laser/4dage/editScene/<num>: keeps the JSON body it received as <record>/editScene/<num>.json
  (the last one) and answers {"code":0,"message":"success"}.
- GET /<mapping>/<key>: serves the file <root>/<key> of the storage folder (download links of the
  scene service point here).
It listens on the javaPort of <bin-path>/setting.json.

    python3 stubs/laser_program.py --setting <bin-path>/setting.json --root <fdkk.profile> --record <dir>
"""
import argparse
import json
import os
import shutil
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlparse

EDIT_SCENE = "/laser/4dage/editScene/"


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not path.startswith(EDIT_SCENE):
            return self.reply(404, b'{"code":404,"message":"not found"}')
        num = os.path.basename(path)
        folder = os.path.join(self.server.record, "editScene")
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, num + ".json"), "wb") as f:
            f.write(body)
        self.reply(200, json.dumps({"code": 0, "message": "success", "data": json.loads(body or b"{}")}).encode())

    def do_GET(self):
        parts = unquote(urlparse(self.path).path).lstrip("/").split("/", 1)
        if len(parts) < 2:
            return self.reply(404, b"")
        root = os.path.realpath(self.server.root)
        file = os.path.realpath(os.path.join(root, parts[1]))
        if not file.startswith(root + os.sep) or not os.path.isfile(file):
            return self.reply(404, b"")
        self.send_response(200)
        self.send_header("Content-Type", "application/octet-stream")
        self.send_header("Content-Length", str(os.path.getsize(file)))
        self.end_headers()
        with open(file, "rb") as f:
            shutil.copyfileobj(f, self.wfile)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--setting", required=True)
    parser.add_argument("--root", required=True)
    parser.add_argument("--record", required=True)
    args = parser.parse_args()
    with open(args.setting) as f:
        port = json.load(f)["javaPort"]
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.root, server.record = args.root, args.record
    server.serve_forever()


if __name__ == "__main__":
    main()
