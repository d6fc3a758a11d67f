#!/usr/bin/env python3
"""Rewrites the compiler's <excludes> in pom.xml from a gaps.py --fixpoint list (made by scripts/gaps.sh):
every file under src/main/java that is not in the list is left out. The list only shrinks: a file that
was in the build and drops out of the fixpoint is reported, and kept in so that the build shows why.

  python3 scripts/update-excludes.py FIXPOINT_LIST
"""
import os, re, sys

ROOT = "src/main/java"
KEEP_OUT = {"com/yy/mobile/plugin/main/R.java"}

fix = {l.strip()[len(ROOT) + 1:] for l in open(sys.argv[1]) if l.startswith(ROOT + "/")}
pom = open("pom.xml").read()
was = {m.replace("?", "$") for m in re.findall(r"<exclude>([^<]+)</exclude>", pom)}
files = sorted(os.path.relpath(os.path.join(d, f), ROOT)
               for d, _, fs in os.walk(ROOT) for f in fs if f.endswith(".java"))
out = [f for f in files if f not in fix and (f in was or f in KEEP_OUT)]
for f in files:
    if f not in fix and f not in was and f not in KEEP_OUT:
        print("in the build but not compiling:", f)
# Maven reads "$$" in the pom as "$": "?" stands for "$" in the patterns
body = "".join("            <exclude>%s</exclude>\n" % f.replace("$", "?") for f in out)
pom = re.sub(r"(<excludes>\n)(?:\s*<exclude>[^<]+</exclude>\n)*", lambda m: m.group(1) + body, pom, flags=re.S)
open("pom.xml", "w").write(pom)
print("%d files left out, %d in" % (len(out), len(files) - len(out)))
