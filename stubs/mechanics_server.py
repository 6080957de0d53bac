"""Stand-in for the app's server (api.example/mechanics/*.php), which can't be had: form POSTs in, JSON out.
Start: python3 stubs/mechanics_server.py PORT (0: any; it prints it). Clients and jobs live in memory."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "mechanics.json")) as f:
    MECHANICS = json.load(f)
clients = {}
jobs = []


def answer(ok, message):
    return [{"code": "Success" if ok else "Fail", "message": message}]


def signup(form):
    name = form.get("username")
    if not name or name in clients:
        return answer(False, "That username is empty or taken.")
    clients[name] = form.get("password", "")
    return answer(True, "Welcome, %s." % name)


def login(form):
    if clients.get(form.get("username")) != form.get("password", ""):
        return answer(False, "Wrong username or password.")
    return answer(True, "Welcome back.")


def send_job(form):
    refused = login(form)
    if refused[0]["code"] == "Fail":
        return refused
    for mechanic in MECHANICS:
        if mechanic["phone_no"] == form.get("phone_no_mech"):
            jobs.append((form["username"], mechanic["phone_no"]))
            return answer(True, "Your job was sent to %s %s." % (mechanic["fname"], mechanic["lname"]))
    return answer(False, "No mechanic has that phone number.")


PAGES = {"pull_mech_data.php": lambda form: MECHANICS, "client_signup.php": signup,
         "client_login.php": login, "client_send_job.php": send_job}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        page = PAGES[self.path.rsplit("/", 1)[-1]]
        reply = json.dumps(page({key: values[0] for key, values in parse_qs(body).items()})).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(reply)


server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
