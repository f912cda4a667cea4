#!/usr/bin/env python3
"""Stand-in for the v3 scene API, the older scene system's getInfo (url.v3.getInfo).

It is not that system: it answers GET ...?num=<num> from the v3 storage folder (<root>/data/data<num>/,
<root>/images/images<num>/) as {"code":0,"message":"success","data":{num, sceneSource, imagesVersion}}:
- sceneSource 3 (a 4k camera) when images/images<num>/tiles/4k/ exists, otherwise 1;
- imagesVersion the newest modification time (seconds) of the files under images/images<num>/, 0 if none.
A scene without data/data<num>/ gets {"code":5005,"message":"scene not found"}.

    python3 stubs/v3_scene_api.py --port <port> --root <v3 storage folder>
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def info(root, num):
    if not num or "/" in num or not os.path.isdir(os.path.join(root, "data", "data" + num)):
        return {"code": 5005, "message": "scene not found"}
    images = os.path.join(root, "images", "images" + num)
    times = [os.path.getmtime(os.path.join(d, f)) for d, _, files in os.walk(images) for f in files]
    source = 3 if os.path.isdir(os.path.join(images, "tiles", "4k")) else 1
    return {"code": 0, "message": "success",
            "data": {"num": num, "sceneSource": source, "imagesVersion": int(max(times, default=0))}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        num = parse_qs(urlparse(self.path).query).get("num", [""])[0]
        body = json.dumps(info(self.server.root, num)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--root", required=True)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.root = args.root
    server.serve_forever()


if __name__ == "__main__":
    main()
