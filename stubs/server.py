#!/usr/bin/env python3
# Stand-in for the app's online host: a tiny local HTTP server (not the real service).
# Serves /config.json (read by ActivitySplash's loader), the audio files that it names
# (the app's own tiny mp3s under /audio/) and the web and privacy pages.
# Usage: python3 stubs/server.py [port]   (default 8000)
import json, os, sys
from http.server import HTTPServer, SimpleHTTPRequestHandler

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
AUDIO = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "player")


def config(base):
    names = sorted(f for f in os.listdir(AUDIO) if f.endswith(".mp3"))
    tracks = [{"number": str(i + 1), "english": n[4:-4].replace("_", " "), "audio": base + "/audio/" + n}
              for i, n in enumerate(names)]
    return {"privacy_policy": base + "/privacy.html", "web_page": base + "/index.html",
            "apps": [{"name": "Local Reader", "package": "org.example.reader", "description": "A local sample"}],
            "sections": [{"id": "local", "title_en": "Local Reciter", "subtitle_en": "Served by stubs/server.py",
                          "tracks": tracks},
                         {"id": "local2", "title_en": "Local Reciter (first track)", "tracks": tracks[:1]}]}


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=AUDIO, **kwargs)

    def do_GET(self):
        base = "http://" + self.headers.get("Host", "localhost:%d" % PORT)
        if self.path == "/config.json":
            self.send_body(json.dumps(config(base)).encode(), "application/json")
        elif self.path in ("/index.html", "/privacy.html"):
            self.send_body(b"<html><body><h1>%s</h1></body></html>" % self.path[1:-5].encode(), "text/html")
        elif self.path.startswith("/audio/"):
            self.path = self.path[len("/audio"):]
            super().do_GET()
        else:
            self.send_error(404)

    def send_body(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    print("Serving http://localhost:%d/config.json" % PORT, flush=True)
    HTTPServer(("", PORT), Handler).serve_forever()
