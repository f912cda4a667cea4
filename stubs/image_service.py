#!/usr/bin/env python3
"""Stand-in for the cloud image service: the object store that answers download.config.resource-url.

It is not that service: it serves the files of one storage folder and does the one image process the
scene service asks of it, Aliyun OSS style.
- GET /<key>: the file <root>/<key>.
- GET /<key>?x-oss-process=image/resize,m_lfit,w_<S>/crop,w_<W>,h_<H>,x_<X>,y_<Y>: the image <root>/<key>
  scaled to width S (keeping its aspect, never enlarged), then the W x H piece at X,Y cut from it (clipped
  at the edges), in the format of the key's extension. ImageMagick's `convert` does the pixel work.

    python3 stubs/image_service.py --port <port> --root <storage folder>
"""
import argparse
import os
import re
import subprocess
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

PROCESS = re.compile(r"image/resize,m_lfit,w_(\d+)/crop,w_(\d+),h_(\d+),x_(\d+),y_(\d+)$")


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind="application/octet-stream"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        root = os.path.realpath(self.server.root)
        file = os.path.realpath(os.path.join(root, unquote(url.path).lstrip("/")))
        if not file.startswith(root + os.sep) or not os.path.isfile(file):
            return self.reply(404, b"")
        process = parse_qs(url.query).get("x-oss-process")
        if not process:
            with open(file, "rb") as f:
                return self.reply(200, f.read())
        match = PROCESS.match(process[0])
        if not match:
            return self.reply(400, b"unsupported x-oss-process")
        size, w, h, x, y = match.groups()
        ext = os.path.splitext(file)[1].lstrip(".") or "jpg"
        cut = subprocess.run(["convert", file, "-resize", size + "x>", "-crop", "%sx%s+%s+%s" % (w, h, x, y),
                              "+repage", ext + ":-"], capture_output=True)
        if cut.returncode != 0:
            return self.reply(500, cut.stderr)
        self.reply(200, cut.stdout, "image/" + ext)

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
