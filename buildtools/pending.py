#!/usr/bin/env python3
"""Works out pending-sources.txt: the sources under src/main/java that do not compile yet.

Compiles (javac, outside Maven, into target/pending-check) the generated R classes, stubs/ and every Java file of
src/main/java, leaves out each file javac reports an error in, and repeats until the rest compiles; Kotlin files stay
pending while pending-sources.txt names them (javac does not check them: take a Kotlin file off the list by hand
once it compiles, and let `mvn test` confirm it). Run first (R classes, AAR classes, class path files):
  mvn -q generate-sources dependency:build-classpath@cp dependency:build-classpath@cp-provided
Usage: buildtools/pending.py [--write]
"""
import os, re, subprocess, sys, shutil

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
src = 'src/main/java'
write = '--write' in sys.argv
listed = set()
if os.path.exists('pending-sources.txt'):
    listed = set(l.split('#')[0].strip() for l in open('pending-sources.txt') if l.split('#')[0].strip())

def walk(d, ext):
    out = []
    for root, _, files in os.walk(d):
        out += [os.path.join(root, f) for f in files if f.endswith(ext)]
    return sorted(out)

cp = [open('target/cp.txt').read().strip(), open('target/cp-provided.txt').read().strip(), 'target/aar-classes']
fixed = walk('target/generated-sources/r', '.java') + walk('stubs', '.java')
java = walk(src, '.java')
pending = set(f for f in walk(src, '.kt') if os.path.relpath(f, src) in listed or not listed)
# the other version's copies stay out of the build by design (other-version-sources.txt), not as pending
other = set(os.path.join(src, l.split('#')[0].strip()) for l in open('other-version-sources.txt') if l.split('#')[0].strip())
java = [f for f in java if f not in other]
err_re = re.compile(r'^(\S+\.java):\d+: error:')
while True:
    files = [f for f in java if f not in pending]
    out = 'target/pending-check'
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with open('target/pending-args.txt', 'w') as a:
        a.write('\n'.join(fixed + files))
    r = subprocess.run(['javac', '--release', '8', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '-implicit:none', '-sourcepath', 'target/no-sourcepath', '-d', out,
                        '-cp', ':'.join(cp), '@target/pending-args.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in map(err_re.match, r.stderr.splitlines()) if m)
    fixed_bad = [f for f in bad if not f.startswith(src)]
    if fixed_bad:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('errors outside src/main/java: ' + ' '.join(sorted(fixed_bad)[:20]))
    print('round: %d files, %d with errors' % (len(files), len(bad)), flush=True)
    if not bad:
        break
    pending |= bad
result = sorted(os.path.relpath(f, src) for f in pending)
old = listed
print('pending: %d (was %d); now compiling: %d; newly pending: %d' % (
    len(result), len(old), len(old - set(result)), len(set(result) - old)))
for f in sorted(set(result) - old):
    print('  newly pending: ' + f)
if write:
    with open('pending-sources.txt', 'w') as o:
        o.write('# Sources under src/main/java that do not compile yet, left out of the build (buildtools/pending.py)\n')
        o.write(''.join(f + '\n' for f in result))
