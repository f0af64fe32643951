#!/usr/bin/env python3
"""Stand-in for the FOX Store's web shop, which can't be had here.

It serves what ShopApi calls under /wp-json/shop/v1 (app sessions with rotating refresh tokens,
the account, packages, player links, credentials, the synced settings, trial eligibility and
checkout links) and the store API's /wp-json/wc/store/v1/products, from the accounts, products and
packages in data.json beside it, with the shop's error codes. State lives in memory.

    python3 stubs/shop/shop.py [PORT] [--until-stdin-closes]
PORT 0 or none takes a free port; it prints "listening on PORT". With --until-stdin-closes it ends
when its standard input closes (the tests' JVM, even one that crashed).
"""
import json
import os
import secrets
import sys
import threading
import time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlencode, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
ACCOUNTS = {a["login"]: a for a in DATA["accounts"]}
LOCK = threading.Lock()
SESSIONS = {}    # session id -> {login, client, access, refresh, expires}
SETTINGS = {}    # login -> {"theme", "updated_at"}
FAILED = {}      # login -> failed sign-ins in a row
TRIAL_USED = set(a["login"] for a in DATA["accounts"] if a.get("trial_used"))
BASE, WC = "/wp-json/shop/v1", "/wp-json/wc/store/v1"
REPO = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), "repo")


class Fail(Exception):
    def __init__(self, status, code, message="", **extra):
        self.status, self.code, self.message, self.extra = status, code, message, extra


def now():
    return datetime.now(timezone.utc).isoformat(timespec="microseconds")


def new_session(login, client):
    sid = secrets.token_hex(8)
    SESSIONS[sid] = {"login": login, "client": client}
    return rotate(sid)


def rotate(sid):
    s = SESSIONS[sid]
    s.update(access=secrets.token_urlsafe(24), refresh=secrets.token_urlsafe(32),
             expires=time.time() + DATA["access_ttl"])
    return {"access_token": s["access"], "refresh_token": s["refresh"], "expires_in": DATA["access_ttl"],
            "refresh_expires_in": DATA["refresh_ttl"], "session_id": sid}


def session_of(headers):
    auth = headers.get("Authorization") or ""
    for sid, s in SESSIONS.items():
        if auth == "Bearer " + s["access"] and s["expires"] > time.time():
            return sid, ACCOUNTS[s["login"]]
    raise Fail(401, "pk187_invalid_token", "Token ungültig oder abgelaufen")


def need(body, *keys):
    if any(body.get(k) in (None, "") for k in keys):
        raise Fail(400, "pk187_missing_fields")


def check_client(client):
    if client not in DATA["clients"]:
        raise Fail(403, "pk187_invalid_client")


def player_links(account):
    def target(p, kind):
        allowed = p["status"] == "active" and kind in p.get("channels", [])
        reason = ("off" if not DATA["player_enabled"] else None) if allowed else (
            "expired" if p["status"] != "active" else "tier")
        url = "%s/%s/%s" % (DATA["player_base"], kind, p["lang"].lower()) if allowed else None
        return {"allowed": allowed, "available": allowed and DATA["player_enabled"], "reason": reason,
                "kind": kind, "web_url": url}
    return {"player_enabled": DATA["player_enabled"], "jellyfin_base": DATA["player_base"],
            "packages": [{"lang": p["lang"], "name": p["name"], "tier": p["tier"], "trial": p.get("trial_only", False),
                          "end": p.get("end"), "live": target(p, "live"), "vod": target(p, "vod")}
                         for p in account["packages"]]}


def checkout(account, body):
    need(body, "lang", "tier", "term", "action")
    for key, valid in (("lang", DATA["langs"]), ("tier", DATA["tiers"]), ("term", DATA["terms"]),
                       ("action", DATA["actions"])):
        if body[key] not in valid:
            raise Fail(400, "pk187_invalid_" + key)
    if not 1 <= int(body.get("connections") or 0) <= DATA["max_connections"]:
        raise Fail(400, "pk187_invalid_connections")
    tier, term, action, lang = DATA["tiers"][body["tier"]], body["term"], body["action"], body["lang"]
    mine = [p for p in account["packages"] if p["lang"] == lang]
    running = [p for p in mine if p["status"] == "active"]
    if term == "24h" and tier != "premium":
        raise Fail(400, "pk187_not_available")
    if term == "24h" and account["login"] in TRIAL_USED:
        raise Fail(403, "pk187_trial_used")
    if action == "extend" and not mine:
        raise Fail(400, "pk187_no_package")
    if action == "upgrade" and not any(p["tier"] == "basis" for p in running):
        raise Fail(400, "pk187_upgrade_invalid")
    if action == "add_connections" and not running:
        raise Fail(400, "pk187_no_active_package")
    if action == "add_connections" and all(p["tier"] != tier for p in running):
        raise Fail(400, "pk187_tier_mismatch")
    summary = {"lang": lang, "tier": tier, "term": term, "connections": int(body["connections"]),
               "streams": int(body["connections"]), "booking_mode": action, "action": action}
    query = urlencode(dict(lang=lang, tier=tier, term=term, connections=summary["connections"], action=action,
                           token=secrets.token_hex(6)))
    return {"url": "%s/kasse/?%s" % (DATA["shop_url"], query), "expires_in": 300, "summary": summary}


def repo_file(path, headers):
    """The app repository under /repo/: data files from stubs/repo; /repo/private/ needs the store's header."""
    if path.startswith("/repo/private/"):
        session_of(headers)
    file = os.path.normpath(os.path.join(REPO, path[len("/repo/"):]))
    if not file.startswith(REPO + os.sep) or not os.path.isfile(file):
        raise Fail(404, "not_found")
    with open(file, "rb") as f:
        return f.read()


def route(method, path, headers, body):
    if method == "GET" and path.startswith("/repo/"):
        return repo_file(path, headers)
    if method == "GET" and path == WC + "/products":
        return DATA["products"]
    if not path.startswith(BASE):
        raise Fail(404, "rest_no_route")
    path = path[len(BASE):]
    if method == "POST" and path == "/app/login":
        need(body, "username", "password")
        check_client(body.get("client_id"))
        login = next((a["login"] for a in ACCOUNTS.values() if body["username"] in (a["login"], a["email"])), None)
        if FAILED.get(login or body["username"], 0) >= DATA["max_failed_logins"]:
            raise Fail(429, "pk187_rate_limited")
        if login is None or ACCOUNTS[login]["password"] != body["password"]:
            FAILED[login or body["username"]] = FAILED.get(login or body["username"], 0) + 1
            raise Fail(403, "pk187_login_failed")
        FAILED.pop(login, None)
        return new_session(login, body["client_id"])
    if method == "POST" and path == "/app/refresh":
        need(body, "refresh_token")
        sid = next((k for k, s in SESSIONS.items() if s["refresh"] == body["refresh_token"]), None)
        if sid is None:
            raise Fail(401, "pk187_invalid_token")
        return rotate(sid)
    sid, account = session_of(headers)
    login = account["login"]
    if method == "POST" and path == "/app/logout":
        for k in [k for k, s in SESSIONS.items() if k == sid or body.get("all") and s["login"] == login]:
            del SESSIONS[k]
        return {"ok": True}
    if method == "POST" and path == "/app/exchange":
        check_client(body.get("client_id"))
        return new_session(login, body["client_id"])
    if method == "GET" and path == "/me":
        return {"user": {"login": login, "email": account["email"], "display_name": account["display_name"]}}
    if method == "GET" and path == "/my-packages":
        orders = [{"id": b["order_id"], "sku": b["sku"], "terms": [{"term": b["term"], "status": b["state"],
                   "valid_until": b["end"], "connections_paid": b["paid_connections"]}]}
                  for p in account["packages"] for b in p["bookings"]]
        return {"packages": account["packages"], "orders": orders,
                "account_url": DATA["shop_url"] + "/mein-konto/meine-pakete/"}
    if method == "GET" and path == "/player/links":
        return player_links(account)
    if method == "GET" and path == "/credentials":
        return {"shop": {"username": login, "password_reset_url": DATA["shop_url"] + "/mein-konto/passwort-vergessen/"},
                "jellyfin": {"username": login}, "portal": {"url": DATA["player_base"]}}
    if path == "/sync/settings" and method in ("GET", "PUT"):
        stored = SETTINGS.get(login, {"theme": None, "updated_at": None})
        if method == "GET":
            return stored
        if body.get("theme") not in DATA["themes"]:
            raise Fail(400, "pk187_invalid_theme")
        base = body.get("base_updated_at")
        if stored["updated_at"] and (base is None or base < stored["updated_at"]):
            raise Fail(409, "pk187_settings_conflict", server=stored)
        SETTINGS[login] = {"theme": body["theme"], "updated_at": now()}
        return SETTINGS[login]
    if method == "GET" and path == "/trial-eligibility":
        used = login in TRIAL_USED
        return {"eligible": not used, "reason": "trial_used" if used else None}
    if method == "POST" and path == "/checkout-link":
        return checkout(account, body)
    raise Fail(404, "rest_no_route")


class Shop(BaseHTTPRequestHandler):
    def handle_any(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            body = json.loads(raw) if raw.strip() else {}
            with LOCK:
                status, reply = 200, route(self.command, urlparse(self.path).path, self.headers, body)
        except Fail as f:
            status, reply = f.status, {"code": f.code, "message": f.message, "data": {"status": f.status}}
            reply.update(f.extra)
        except ValueError:
            status, reply = 400, {"code": "rest_invalid_json", "message": "", "data": {"status": 400}}
        binary = isinstance(reply, bytes)
        out = reply if binary else json.dumps(reply).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/octet-stream" if binary else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = do_POST = do_PUT = handle_any

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Shop)
    if "--until-stdin-closes" in sys.argv:
        threading.Thread(target=lambda: (sys.stdin.read(), os._exit(0)), daemon=True).start()
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()
