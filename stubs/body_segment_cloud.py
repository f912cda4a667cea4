#!/usr/bin/python3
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
  It reads any image Pillow reads (JPEG, PNG, ...) and writes the PNG with Pillow; what Pillow
  cannot read gets HTTP 400 as well. Pillow is Debian's package python3-pil, hence Debian's python3:

    /usr/bin/python3 stubs/body_segment_cloud.py --port <port> --store <dir>
"""
import argparse
import io
import json
import os
import uuid
from collections import Counter
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

from PIL import Image, ImageChops

RESULT_BUCKET = "segment-result"
TOLERANCE = 40  # how far each of R, G, B may be from the background colour


class Refused(Exception):
    pass


def segment(data):
    """The image with its background (the commonest colour of the border, give or take TOLERANCE)
    made transparent, as PNG."""
    try:
        image = Image.open(io.BytesIO(data)).convert("RGBA")
    except (OSError, Image.DecompressionBombError) as e:
        raise Refused("image not read: %s" % e)
    width, height = image.size
    if not (32 <= width <= 2000 and 32 <= height <= 2000):
        raise Refused("image of %dx%d, sides must be 32 to 2000 pixels" % (width, height))
    border = [image.crop(box).getdata() for box in
              ((0, 0, width, 1), (0, height - 1, width, height), (0, 0, 1, height), (width - 1, 0, width, height))]
    bg = Counter(p[:3] for side in border for p in side).most_common(1)[0][0]
    bands = image.split()
    near = [bands[c].point([255 if abs(v - bg[c]) <= TOLERANCE else 0 for v in range(256)]) for c in range(3)]
    near = ImageChops.darker(ImageChops.darker(near[0], near[1]), near[2])
    image.putalpha(ImageChops.subtract(bands[3], near))
    out = io.BytesIO()
    image.save(out, "PNG")
    return out.getvalue()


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
