#!/usr/bin/env python3
"""Stand-in for the event's backend and its SMS gateway, which can't be had here.

Serves every host name the app uses alike (stubs/hosts points them at 127.0.0.1):
  POST /api/register  form field "json" (the user): looks the NIK up in stubs/employees.json
  POST /api/sms       form field "json" {"handphone","msg"}: appends to the outbox file
  POST /api/mission   form or multipart upload with "json" (the mission, with user_id)
  GET  /images/...    the uploaded photos, at the path of the URL the mission names
Usage: python3 stubs/backend.py [port, default 80] [outbox, default target/sms-outbox.txt]
"""
import json, os, random, re, string, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 80
OUTBOX = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "..", "target", "sms-outbox.txt")
with open(os.path.join(HERE, "employees.json")) as f:
    EMPLOYEES = {e["nik"]: e for e in json.load(f)["employees"]}
missions = {}  # user id -> {mission id: the mission's JSON}
photos = {}    # URL path -> bytes
lock = threading.Lock()


def form_fields(body, ctype):
    """The form fields and the uploaded file (or None) of a urlencoded or multipart body."""
    if not ctype.startswith("multipart/form-data"):
        return {k: v[0] for k, v in parse_qs(body.decode("utf-8")).items()}, None
    boundary = ctype.split("boundary=")[1].strip('"').encode()
    fields, upload = {}, None
    for part in body.split(b"--" + boundary)[1:-1]:
        head, _, data = part[2:].partition(b"\r\n\r\n")
        data = data[:-2]
        if b"filename=" in head:
            upload = data
        else:
            fields[re.search(rb'name="([^"]*)"', head).group(1).decode()] = data.decode("utf-8")
    return fields, upload


def register(fields):
    user = json.loads(fields["json"])
    employee = EMPLOYEES.get(str(user.get("NIK", "")).strip())
    if employee is None:
        return {"status": "failed", "msg": "NIK " + str(user.get("NIK")) + " tidak terdaftar"}
    with lock:
        done = list(missions.get(employee["id"], {}).values())
    data = {k: employee[k] for k in ("id", "name", "cabang", "group", "gender")}
    data["total_score"] = str(10 * len(done))
    data["confirmation_code"] = "".join(random.choice(string.ascii_uppercase + string.digits) for _ in range(5))
    data["missions"] = done
    return {"status": "success", "data": data}


def sms(fields):
    message = json.loads(fields["json"])
    if not str(message.get("handphone", "")).strip():
        return {"status": "failed", "msg": "no handphone"}
    with lock, open(OUTBOX, "a") as out:
        out.write(message["handphone"] + "\t" + message["msg"] + "\n")
    return {"status": "success"}


def mission(fields, upload):
    model = json.loads(fields["json"])
    user_id, mission_id = model.get("user_id"), model.get("mission_id")
    if not user_id or not mission_id:
        return {"status": "failed", "msg": "user_id and mission_id are needed"}
    with lock:
        missions.setdefault(user_id, {})[mission_id] = model
        if upload is not None:
            photos[urlparse(model["imageUrl"]).path] = upload
    return {"status": "success"}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, ctype="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        with lock:
            photo = photos.get(urlparse(self.path).path)
        if photo is None:
            self.reply(404, b"not found", "text/plain")
        else:
            self.reply(200, photo, "image/jpeg")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        path = urlparse(self.path).path
        try:
            fields, upload = form_fields(body, self.headers.get("Content-Type", ""))
            if path == "/api/register":
                answer = register(fields)
            elif path == "/api/sms":
                answer = sms(fields)
            elif path == "/api/mission":
                answer = mission(fields, upload)
            else:
                return self.reply(404, b'{"status":"failed","msg":"not found"}')
        except (KeyError, ValueError, IndexError, AttributeError) as e:
            return self.reply(400, json.dumps({"status": "failed", "msg": "bad request: " + repr(e)}).encode())
        self.reply(200, json.dumps(answer).encode())

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    os.makedirs(os.path.dirname(os.path.abspath(OUTBOX)), exist_ok=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
