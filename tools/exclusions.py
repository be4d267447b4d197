#!/usr/bin/env python3
"""Recomputes the build's exclusion list (pom.xml, execution copy-main-sources) from compiler errors.

Usage: exclusions.py BUILD_LOG [BUILD_LOG ...]
Each file that a log names with an error is excluded, and so is, transitively, each file that uses a
type or top-level function declared in an excluded file (by import, by full name or from the same
package). The list in pom.xml is replaced; files excluded before stay excluded (run a build with the
list emptied, or -Pwhole-tree, to start afresh: `exclusions.py --reset` empties it).
"""
import os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
POM = os.path.join(ROOT, "pom.xml")
BLOCK = re.compile(r'(<excludes combine.children="append">\n)(.*?)(\s*</excludes>)', re.S)
DECL = re.compile(r'^(?:[ \t]*(?:public|internal|private|protected|abstract|final|open|sealed|data|enum|'
                  r'annotation|inline|value|static|fun|inner)\s+)*(?:class|interface|object|enum|@interface|'
                  r'typealias|fun|val|var|record)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', re.M)
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMPORT = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?', re.M)
COMMENT = re.compile(r'"(?:\\.|[^"\\\n])*"|/\*.*?\*/|//[^\n]*', re.S)  # names in comments are no use
WORD = re.compile(r'\b[A-Za-z_]\w*\b')


def sources():
    for d, _, names in os.walk(SRC):
        for n in names:
            if n.endswith((".kt", ".java")):
                yield os.path.relpath(os.path.join(d, n), SRC)


def parse(rel):
    text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
    text = COMMENT.sub(lambda c: c.group(0) if c.group(0).startswith('"') else " ", text)
    m = PKG.search(text)
    pkg = m.group(1) if m else ""
    if rel.endswith(".java"):  # only top-level (unindented or public) declarations count for Java
        names = set(re.findall(r'^(?:public\s+|abstract\s+|final\s+)*(?:class|interface|enum|@interface|record)\s+(\w+)',
                               text, re.M))
    else:
        names = {m.group(1) for m in DECL.finditer(text) if not m.group(0).startswith((" ", "\t"))}
    imports = IMPORT.findall(text)
    return pkg, names, imports, set(WORD.findall(text)), text


def main():
    args = sys.argv[1:]
    pom = open(POM).read()
    m = BLOCK.search(pom)
    before = set(re.findall(r"<exclude>([^<]+)</exclude>", m.group(2)))
    if args == ["--reset"]:
        excluded = set()
    else:
        files = set(sources())
        excluded = {e for e in before if e in files}
        for log in args:
            for line in open(log, errors="replace"):
                for hit in re.finditer(r"src-main/([\w/$.-]+\.(?:kt|java))", line):
                    if "ERROR" in line or "error:" in line:
                        excluded.add(hit.group(1))
        info = {f: parse(f) for f in files}
        by_fqn = {}
        for f, (pkg, names, _, _, _) in info.items():
            for n in names:
                by_fqn.setdefault(pkg + "." + n, set()).add(f)
        uses = {}
        for f, (pkg, names, imports, words, text) in info.items():
            deps = set()
            for fq, star in imports:
                if star:
                    for w in words:
                        deps |= by_fqn.get(fq + "." + w, set())
                else:
                    deps |= by_fqn.get(fq, set())
                    deps |= by_fqn.get(fq.rsplit(".", 1)[0], set())  # nested type or member import
            for w in words:
                deps |= by_fqn.get(pkg + "." + w, set())
            for fq in re.findall(r"\b((?:ru|com)\.[\w.]+)", text):
                while "." in fq:
                    deps |= by_fqn.get(fq, set())
                    fq = fq.rsplit(".", 1)[0]
            deps.discard(f)
            uses[f] = deps
        changed = True
        while changed:
            changed = False
            for f, deps in uses.items():
                if f not in excluded and deps & excluded:
                    excluded.add(f)
                    changed = True
    body = "".join(f"                                        <exclude>{e}</exclude>\n" for e in sorted(excluded))
    pom = pom[:m.start(2)] + body.rstrip("\n") + pom[m.end(2):]
    open(POM, "w").write(pom)
    total = len(list(sources()))
    print(f"excluded {len(excluded)} of {total} files ({len(excluded - before)} newly)")


if __name__ == "__main__":
    main()
