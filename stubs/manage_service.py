#!/usr/bin/env python3
"""Stand-in for the manage service (the operators' back office), of which the scene service asks one thing.

It is not the manage service: it only answers the service-upgrade tip the editor shows.
- GET /service/manage/getServiceUpTip?type=<t>: reads the tips file (a JSON list of
  {"type":..,"content":..,"startTime":"yyyy-MM-dd HH:mm:ss","endTime":"yyyy-MM-dd HH:mm:ss"}) at each
  request and answers {"code":0,"message":"success","data":<tip>}, where <tip> is the first tip of
  that type whose time window holds the present moment (no startTime/endTime: open-ended), else null.
  A missing tips file means no tips.
The scene service reaches it through the setting 4dkk.manageService.basePath (http://127.0.0.1:<port>).

    python3 stubs/manage_service.py --port <port> --tips <tips.json>
"""
import argparse
import json
import os
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

TIP = "/service/manage/getServiceUpTip"
TIME = "%Y-%m-%d %H:%M:%S"


def current_tip(tips_file, kind):
    if not os.path.isfile(tips_file):
        return None
    with open(tips_file, encoding="utf-8") as f:
        tips = json.load(f)
    now = datetime.now()
    for tip in tips:
        if str(tip.get("type")) != kind:
            continue
        start, end = tip.get("startTime"), tip.get("endTime")
        if start and datetime.strptime(start, TIME) > now:
            continue
        if end and datetime.strptime(end, TIME) < now:
            continue
        return tip
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != TIP:
            code, body = 404, {"code": 404, "message": "not found", "data": None}
        else:
            kind = parse_qs(url.query).get("type", [""])[0]
            code, body = 200, {"code": 0, "message": "success", "data": current_tip(self.server.tips, kind)}
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--tips", required=True)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.tips = args.tips
    server.serve_forever()


if __name__ == "__main__":
    main()
