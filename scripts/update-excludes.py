#!/usr/bin/env python3
"""Rewrites the compiler's <excludes> in pom.xml from a gaps.py --fixpoint list (made by scripts/gaps.sh):
every source under src/main/java and stubs that is not in the list is left out. A file that was in the
build (tracked and not excluded) and drops out of the fixpoint is reported: the list only shrinks.

  python3 scripts/update-excludes.py FIXPOINT_LIST
"""
import os, re, subprocess, sys

ROOTS = ["src/main/java", "stubs"]

fix = set()
for l in open(sys.argv[1]):
    for r in ROOTS:
        if l.startswith(r + "/"):
            fix.add(l.strip()[len(r) + 1:])
pom = open("pom.xml").read()
was = {m.replace("?", "$") for m in re.findall(r"<exclude>([^<]+)</exclude>", pom)}
tracked = set(subprocess.run(["git", "ls-files"], capture_output=True, text=True).stdout.split("\n"))
out = []
for r in ROOTS:
    for d, _, fs in os.walk(r):
        for f in fs:
            p = os.path.relpath(os.path.join(d, f), r)
            if f.endswith(".java") and p not in fix:
                out.append(p)
                if p not in was and os.path.join(r, p) in tracked:
                    print("was in the build, now fails to compile:", os.path.join(r, p))
out.sort()
# Maven reads "$$" in the pom as "$": "?" stands for "$" in the patterns
body = "".join("            <exclude>%s</exclude>\n" % f.replace("$", "?") for f in out)
pom = re.sub(r"(<excludes>\n)(?:\s*<exclude>[^<]+</exclude>\n)*", lambda m: m.group(1) + body, pom)
open("pom.xml", "w").write(pom)
print("%d files left out, %d in" % (len(out), len(fix)))
