#!/usr/bin/env python3
"""Works out pending-sources.txt: the sources under src/main/java that do not compile yet.

Compiles, outside Maven and in Maven's order, the Kotlin files (kotlinc, reading the Java sources) and then the
generated R classes, stubs/ and every Java file of src/main/java (javac, into target/pending-check), leaves out each
file the compilers report an error in, and repeats until the rest compiles. Run first (R classes, AAR classes, class path files):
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
kotlin = walk(src, '.kt')
pending = set()
m2 = os.path.expanduser('~/.m2/repository/')
kv = '2.4.21'
def jar(g, a, v):
    return m2 + g.replace('.', '/') + '/' + a + '/' + v + '/' + a + '-' + v + '.jar'
kotlinc_cp = ':'.join([jar('org.jetbrains.kotlin', a, kv) for a in
                       ('kotlin-compiler-embeddable', 'kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-daemon-embeddable')]
                      + [jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'), jar('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330'),
                         jar('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'), jar('org.jetbrains', 'annotations', '13.0')])
kt_err = re.compile(r'^(?:file://)?(\S+?\.kt):\d+:\d+:? error:|^e: (?:file://)?(\S+?\.kt):\d+:\d+')
# the other version's copies stay out of the build by design (other-version-sources.txt), not as pending
other = set(os.path.join(src, l.split('#')[0].strip()) for l in open('other-version-sources.txt') if l.split('#')[0].strip())
java = [f for f in java if f not in other]
err_re = re.compile(r'^(\S+\.java):\d+: error:')
while True:
    files = [f for f in java if f not in pending]
    out = 'target/pending-check'
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    kt_out = 'target/pending-check-kotlin'
    shutil.rmtree(kt_out, ignore_errors=True)
    while True:
        kts = [f for f in kotlin if f not in pending]
        if not kts:
            break
        with open('target/pending-kt-args.txt', 'w') as a:
            a.write('\n'.join(kts + walk('stubs', '.kt') + fixed + files))
        r = subprocess.run(['java', '-cp', kotlinc_cp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                            '-jvm-target', '1.8', '-nowarn', '-Xnullability-annotations=@android.annotation:warn',
                            '-cp', ':'.join(cp + [jar('org.jetbrains.kotlin', 'kotlin-stdlib', kv)]), '-d', kt_out,
                            '@target/pending-kt-args.txt'], capture_output=True, text=True)
        kbad = set(os.path.relpath(m.group(1) or m.group(2)) for m in map(kt_err.match, (r.stdout + r.stderr).splitlines()) if m)
        if r.returncode == 0:
            break
        if not kbad:
            sys.stderr.write((r.stdout + r.stderr)[-5000:])
            sys.exit('kotlinc failed')
        print('kotlin round: %d files, %d with errors' % (len(kts), len(kbad)), flush=True)
        pending |= kbad
    with open('target/pending-args.txt', 'w') as a:
        a.write('\n'.join(fixed + files))
    r = subprocess.run(['javac', '--release', '8', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '-implicit:none', '-sourcepath', 'target/no-sourcepath', '-d', out,
                        '-cp', ':'.join(cp + [kt_out]), '@target/pending-args.txt'], capture_output=True, text=True)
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
