#!/usr/bin/env python3
"""Stand-in for the cloud behind OssBodySegmentUtil: the Aliyun OSS object store and the image
segmentation service (imageseg 2019-12-30, action SegmentBody), both on one port.

It is not that cloud: it only does what OssBodySegmentUtil asks of it.
- PUT /<bucket>/<key> (the OSS SDK's path-style request to an IP endpoint): stores the body as
  <store>/<bucket>/<key>. GET /<bucket>/<key> returns a stored object.
- POST /?ImageURL=https://<bucket>.<host>/<key> with the header x-acs-action: SegmentBody (the
  SDK's request): reads the stored object <bucket>/<key> (like the cloud, which takes images from
  its own OSS only), makes the background transparent (pixels whose R, G and B are each near
  those of the colour that is most common on the image's border) and stores the result as an RGBA
  PNG under <store>/segment-result/;
  answers {"RequestId", "Data": {"ImageURL"}} with the URL of that PNG on this server. Like the
  cloud it refuses images under 32 or over 2000 pixels on a side (HTTP 400 with Code and Message).
  It reads PNG only (8 bits a sample, not interlaced, no palette), decoded with the standard
  library; other images get HTTP 400 as well.

    python3 stubs/body_segment_cloud.py --port <port> --store <dir>
"""
import argparse
import json
import os
import struct
import uuid
import zlib
from collections import Counter
from itertools import accumulate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

RESULT_BUCKET = "segment-result"
CHANNELS = {0: 1, 2: 3, 4: 2, 6: 4}  # PNG colour type -> samples a pixel
TOLERANCE = 40  # how far each of R, G, B may be from the background colour


class Refused(Exception):
    pass


def add(a, b):
    """Bytewise (a + b) mod 256 of two equal-length byte strings, on big integers."""
    x, y, h = int.from_bytes(a, "big"), int.from_bytes(b, "big"), int.from_bytes(b"\x80" * len(a), "big")
    return bytearray((((x & ~h) + (y & ~h)) ^ ((x ^ y) & h)).to_bytes(len(a), "big"))


def read_png(data):
    """Returns (width, height, RGBA bytes)."""
    if data[:8] != b"\x89PNG\r\n\x1a\n":
        raise Refused("not a PNG image")
    pos, idat, head = 8, b"", None
    while pos < len(data):
        length, kind = struct.unpack(">I4s", data[pos:pos + 8])
        chunk = data[pos + 8:pos + 8 + length]
        pos += 12 + length
        if kind == b"IHDR":
            head = struct.unpack(">IIBBBBB", chunk)
        elif kind == b"IDAT":
            idat += chunk
    width, height, depth, colour, _, _, interlace = head
    if depth != 8 or colour not in CHANNELS or interlace:
        raise Refused("PNG of depth %d, colour type %d, interlace %d not read" % (depth, colour, interlace))
    n = CHANNELS[colour]
    raw, stride, prev, pixels = zlib.decompress(idat), width * n, bytearray(width * n), bytearray()
    for y in range(height):
        kind, line = raw[y * (stride + 1)], bytearray(raw[y * (stride + 1) + 1:(y + 1) * (stride + 1)])
        if kind == 1:
            for c in range(n):
                line[c::n] = bytes(map((255).__and__, accumulate(line[c::n])))
        elif kind == 2:
            line = add(line, prev)
        elif kind in (3, 4):
            for i in range(stride):
                a, b, c = line[i - n] if i >= n else 0, prev[i], prev[i - n] if i >= n else 0
                if kind == 3:
                    line[i] = (line[i] + (a + b) // 2) & 255
                else:
                    pa, pb, pc = abs(b - c), abs(a - c), abs(a + b - 2 * c)
                    line[i] = (line[i] + (a if pa <= pb and pa <= pc else b if pb <= pc else c)) & 255
        pixels += line
        prev = line
    rgba = bytearray(width * height * 4)
    for c in range(3):
        rgba[c::4] = pixels[c if n >= 3 else 0::n]
    rgba[3::4] = pixels[n - 1::n] if n in (2, 4) else b"\xff" * (width * height)
    return width, height, rgba


def write_png(width, height, rgba):
    raw = b"".join(b"\x00" + rgba[y * width * 4:(y + 1) * width * 4] for y in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def segment(data):
    """The image with its background (the commonest colour of the border, give or take TOLERANCE)
    made transparent, as PNG."""
    width, height, rgba = read_png(data)
    if not (32 <= width <= 2000 and 32 <= height <= 2000):
        raise Refused("image of %dx%d, sides must be 32 to 2000 pixels" % (width, height))
    row = width * 4
    border = rgba[:row] + rgba[-row:] + b"".join(rgba[y * row:y * row + 4] + rgba[(y + 1) * row - 4:(y + 1) * row]
                                                  for y in range(height))
    bg = Counter(bytes(border[i:i + 3]) for i in range(0, len(border), 4)).most_common(1)[0][0]
    near = -1
    for c in range(3):
        table = bytes(255 if abs(v - bg[c]) <= TOLERANCE else 0 for v in range(256))
        near &= int.from_bytes(rgba[c::4].translate(table), "big")
    rgba[3::4] = (int.from_bytes(rgba[3::4], "big") & ~near).to_bytes(width * height, "big")
    return write_png(width, height, rgba)


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("x-oss-request-id", uuid.uuid4().hex)
        self.end_headers()
        self.wfile.write(body)

    def object_file(self, bucket, key):
        store = os.path.realpath(self.server.store)
        file = os.path.realpath(os.path.join(store, bucket, key))
        return file if file.startswith(store + os.sep) else None

    def segment_body(self, params):
        rid = uuid.uuid4().hex.upper()
        url = urlparse(params.get("ImageURL", [""])[0])
        file = self.object_file(url.hostname.split(".")[0], unquote(url.path).lstrip("/")) if url.hostname else None
        try:
            if not file or not os.path.isfile(file):
                raise Refused("no object at %s" % params.get("ImageURL"))
            with open(file, "rb") as f:
                png = segment(f.read())
        except Refused as e:
            return self.reply(400, json.dumps({"RequestId": rid, "Code": "InvalidImage", "Message": str(e)}).encode())
        key = rid + ".png"
        os.makedirs(os.path.join(self.server.store, RESULT_BUCKET), exist_ok=True)
        with open(os.path.join(self.server.store, RESULT_BUCKET, key), "wb") as f:
            f.write(png)
        result = "http://%s/%s/%s" % (self.headers.get("Host"), RESULT_BUCKET, key)
        self.reply(200, json.dumps({"RequestId": rid, "Data": {"ImageURL": result}}).encode())

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.headers.get("x-acs-action") != "SegmentBody":
            return self.reply(404, b'{"Code":"InvalidAction.NotFound","Message":"unknown action"}')
        self.segment_body(parse_qs(urlparse(self.path).query))

    def do_PUT(self):
        parts = unquote(urlparse(self.path).path).lstrip("/").split("/", 1)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        file = self.object_file(*parts) if len(parts) == 2 else None
        if not file:
            return self.reply(400, b"", "application/xml")
        os.makedirs(os.path.dirname(file), exist_ok=True)
        with open(file, "wb") as f:
            f.write(body)
        self.send_response(200)
        self.send_header("ETag", '"%s"' % uuid.uuid4().hex.upper())
        self.send_header("Content-Length", "0")
        self.end_headers()

    def do_GET(self):
        parts = unquote(urlparse(self.path).path).lstrip("/").split("/", 1)
        file = self.object_file(*parts) if len(parts) == 2 else None
        if not file or not os.path.isfile(file):
            return self.reply(404, b"", "application/xml")
        with open(file, "rb") as f:
            self.reply(200, f.read(), "image/png" if file.endswith(".png") else "application/octet-stream")

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--store", required=True)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.store = args.store
    server.serve_forever()


if __name__ == "__main__":
    main()
