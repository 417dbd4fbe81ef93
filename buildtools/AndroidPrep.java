/*
 * Turns the flags into a name-to-values map, then unpacks every listed AAR through unpack, copies
 * each AAR's jars into the classes dirs through extractClasses, and, only when --aapt or --aapt2
 * is given, builds one tool command line and runs it through run. Each unpacked AAR gets a
 * .unpacked marker, and later steps compare their own outputs' timestamps against it, so a rerun
 * skips AARs that did not change. Because of that, unpack must run before extractClasses and
 * before the aapt2 compile step. R sources are generated into a sibling .tmp dir and merged into
 * --r-dir by syncTree. A failing tool ends the whole JVM with its exit code.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step for an old-style Android app built by Maven (run as: java buildtools/AndroidPrep.java ...,
 * Java 11+ source launcher, no compilation step, no dependencies).
 *
 * 1. unpacks every AAR listed (one per line or path-separated, in Maven's order) into unpack-dir/group/artifact/version
 *    (Maven's dependency plugin has no unarchiver for "aar");
 * 2. extracts each AAR's classes.jar and libs/*.jar into a classes dir (Maven puts no AAR on a class path);
 * 3. runs aapt (v1, --aapt) or aapt2 (--aapt2): app res over each AAR's res (dependents over their dependencies),
 *    R.java for the manifest's package, for each --extra-packages entry and for every AAR whose classes use their
 *    own R; writes the resource APK (the .ap_ that Robolectric loads).
 *    R.java files are replaced only when their content changed, so javac's stale-source check stays quiet.
 */
public class AndroidPrep {
    public static void main(String[] a) throws Exception {
        // A flag may be given more than once: each name collects all its values in order, and
        // one() later takes the last of them.
        Map<String, List<String>> o = new HashMap<>();
        for (int i = 0; i < a.length; i++) {
            if (!a[i].startsWith("--")) throw new IllegalArgumentException("bad arg " + a[i]);
            // The next token is always taken as the value, even when it starts with --. For
            // example, [--aars, x.txt, --aapt2] gives aars=[x.txt] and aapt2=[""], because nothing
            // follows the last flag.
            o.computeIfAbsent(a[i].substring(2), k -> new ArrayList<>()).add(i + 1 < a.length ? a[++i] : "");
        }
        // local-repo and unpack-dir are required, so a missing one throws before any work starts.
        Path localRepo = Paths.get(one(o, "local-repo"));
        Path unpackDir = Paths.get(one(o, "unpack-dir"));
        // A list flag that was never given reads as empty, so a build with no AARs still runs to
        // the end.
        List<Path> mainAars = readList(o.get("aars"));
        List<Path> testAars = readList(o.get("test-aars"));

        long t0 = System.nanoTime();
        List<Path> mainDirs = new ArrayList<>();
        // mainDirs keeps Maven's order, and the resource priority below depends on that order.
        for (Path aar : mainAars) mainDirs.add(unpack(aar, localRepo, unpackDir));
        List<Path> testDirs = new ArrayList<>();
        for (Path aar : testAars) testDirs.add(unpack(aar, localRepo, unpackDir));
        // Each classes dir receives the jars of every main AAR; test AARs go only into the test
        // classes dirs.
        for (String dir : o.getOrDefault("classes-dir", List.of())) extractClasses(mainDirs, unpackDir, Paths.get(dir));
        for (String dir : o.getOrDefault("test-classes-dir", List.of())) extractClasses(testDirs, unpackDir, Paths.get(dir));
        long t1 = System.nanoTime();

        // With neither tool flag, only unpacking and class extraction happen, and no R sources or
        // APK are written.
        if (o.containsKey("aapt") || o.containsKey("aapt2")) {
            // When both flags are given, aapt2 is used.
            boolean v2 = o.containsKey("aapt2");
            LinkedHashSet<String> extra = new LinkedHashSet<>();
            // A value may hold several packages separated by colons, commas or whitespace, so
            // "a.b:c.d, e.f" gives three. The LinkedHashSet drops duplicates and keeps first-seen
            // order for the joined argument.
            for (String e : o.getOrDefault("extra-packages", List.of()))
                for (String p : e.split("[:,\\s]+")) if (!p.isEmpty()) extra.add(p);
            List<Path> aarRes = new ArrayList<>();
            // Only main AARs take part in resource linking and R generation; test AARs are used
            // for their classes alone.
            for (Path d : mainDirs) {
                Path res = d.resolve("res");
                // A res dir that contains only empty subdirectories is left out.
                if (Files.isDirectory(res) && hasFiles(res)) aarRes.add(res);
                String pkg = aarPackage(d);
                // An AAR whose classes refer to its own R has its package added, so an R.java is
                // generated for it as well.
                if (pkg != null && usesOwnR(d, pkg)) extra.add(pkg);
            }
            Path rDir = Paths.get(one(o, "r-dir"));
            // For example, r-dir target/gen gives target/gen.tmp. It is wiped first, so files left
            // from an earlier run cannot reach the sync.
            Path tmpR = rDir.resolveSibling(rDir.getFileName() + ".tmp");
            deleteTree(tmpR);
            Files.createDirectories(tmpR);
            Path apk = Paths.get(one(o, "apk"));
            // toAbsolutePath gives a bare name such as app.ap_ a non-null parent.
            Files.createDirectories(apk.toAbsolutePath().getParent());
            List<String> cmd = new ArrayList<>();
            if (!v2) {
                // aapt (v1): the first -S wins: app res dirs, then AAR res dirs in Maven's order (dependents first)
                cmd.addAll(List.of(one(o, "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                        "-M", one(o, "manifest"), "-I", one(o, "framework-res")));
                for (String r : o.getOrDefault("res", List.of())) cmd.addAll(List.of("-S", r));
                for (Path r : aarRes) cmd.addAll(List.of("-S", r.toString()));
                // Asset dirs that do not exist are dropped without a message instead of being
                // passed to the tool.
                for (String assets : o.getOrDefault("assets", List.of()))
                    if (Files.isDirectory(Paths.get(assets))) cmd.addAll(List.of("-A", assets));
                // Extra tool arguments are passed unchanged and placed before the output flags.
                for (String x : o.getOrDefault("aapt-arg", List.of())) cmd.add(x);
                if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
                // -J writes the R sources into tmpR, and -F writes the packaged resources.
                cmd.addAll(List.of("-J", tmpR.toString(), "-F", apk.toString()));
            } else {
                // aapt2: compile each res dir to a zip of .flat files (AARs once), then link with overlay
                // semantics, where the LAST -R wins: AARs in reverse Maven order, then the app's res dirs
                String aapt2 = one(o, "aapt2");
                Path work = apk.toAbsolutePath().getParent().resolve("aapt2");
                Files.createDirectories(work);
                List<String> overlays = new ArrayList<>();
                // Walking backwards puts the first AAR in Maven order, which is a dependent, last
                // among the AAR overlays, so it overrides its dependencies. For example, Maven
                // order [A, B] yields -R B, then -R A.
                for (int i = aarRes.size() - 1; i >= 0; i--) {
                    Path res = aarRes.get(i);
                    // The compiled zip sits beside res in the AAR's unpack dir, so later runs
                    // reuse it.
                    Path flat = res.resolveSibling("res-flat.zip");
                    Path unpacked = res.resolveSibling(".unpacked");
                    // The zip is recompiled only when it is missing or older than the .unpacked
                    // marker, that is, when the AAR was extracted again after the last compile.
                    if (!Files.exists(flat) || Files.getLastModifiedTime(flat).compareTo(Files.getLastModifiedTime(unpacked)) < 0)
                        run(List.of(aapt2, "compile", "--dir", res.toString(), "-o", flat.toString()));
                    overlays.add(flat.toString());
                }
                List<String> appRes = o.getOrDefault("res", List.of());
                // App res dirs are compiled on every run and are also added in reverse, so the
                // first --res ends up last and overrides all the others.
                for (int i = appRes.size() - 1; i >= 0; i--) {
                    // The index keeps each res dir's zip distinct, e.g. app-res-0.zip and
                    // app-res-1.zip.
                    Path flat = work.resolve("app-res-" + i + ".zip");
                    run(List.of(aapt2, "compile", "--dir", appRes.get(i), "-o", flat.toString()));
                    overlays.add(flat.toString());
                }
                cmd.addAll(List.of(aapt2, "link", "-o", apk.toString(), "-I", one(o, "framework-res"),
                        "--manifest", one(o, "manifest"), "--java", tmpR.toString(), "--auto-add-overlay"));
                for (String assets : o.getOrDefault("assets", List.of()))
                    if (Files.isDirectory(Paths.get(assets))) cmd.addAll(List.of("-A", assets));
                for (String x : o.getOrDefault("aapt-arg", List.of())) cmd.add(x);
                if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
                // Overlays are appended last, AARs before the app dirs, which keeps the last-wins
                // order built above.
                for (String f : overlays) cmd.addAll(List.of("-R", f));
            }
            // A nonzero exit ends the JVM here, before rDir is touched.
            run(cmd);
            // Files that were not generated this time are deleted from rDir, and the count
            // includes both rewrites and deletions.
            int changed = syncTree(tmpR, rDir);
            deleteTree(tmpR);
            System.out.println("[android-prep] R packages: " + extra + "; R files changed: " + changed);
        }
        long t2 = System.nanoTime();
        // The unpack time also covers class extraction; the aapt time is near zero when no tool
        // flag was given.
        System.out.printf("[android-prep] %d AARs unpacked, %d test AARs; unpack %.1fs, aapt %.1fs%n",
                mainAars.size(), testAars.size(), (t1 - t0) / 1e9, (t2 - t1) / 1e9);
    }

    /**
     * The tool's output goes straight to this console through inheritIO. A nonzero exit calls
     * System.exit with the same code, so this method never returns after a failure.
     */
    static void run(List<String> cmd) throws IOException, InterruptedException {
        System.out.println("[android-prep] " + String.join(" ", cmd));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) { System.err.println("[android-prep] failed, exit " + rc + ": " + cmd.get(0)); System.exit(rc); }
    }

    /**
     * The last value wins, so a later --k overrides an earlier one. A flag never given throws,
     * while a flag given last on the command line returns "".
     */
    static String one(Map<String, List<String>> o, String k) {
        List<String> v = o.get(k);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing --" + k);
        return v.get(v.size() - 1);
    }

    /** Each value is a file written by dependency:build-classpath (paths joined by the path separator or newlines). */
    static List<Path> readList(List<String> files) throws IOException {
        List<Path> out = new ArrayList<>();
        if (files == null) return out;
        for (String f : files) {
            // Empty values and files that do not exist are skipped, so a list file that was never
            // written counts as empty.
            if (f.isEmpty() || !Files.exists(Paths.get(f))) continue;
            String s = new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8);
            // The text is split on runs of the platform path separator and of CR or LF, so
            // "a.aar:b.aar\n" on Unix gives [a.aar, b.aar]; blank pieces are dropped.
            for (String p : s.split("[" + Pattern.quote(File.pathSeparator) + "\\r\\n]+"))
                if (!p.trim().isEmpty()) out.add(Paths.get(p.trim()));
        }
        return out;
    }

    /**
     * Unpacks one AAR into a dir keyed by its repository coordinates and returns that dir. The
     * .unpacked marker's timestamp records the time of the last extraction.
     */
    static Path unpack(Path aar, Path localRepo, Path unpackDir) throws IOException {
        Path rel;
        Path abs = aar.toAbsolutePath().normalize();
        Path repo = localRepo.toAbsolutePath().normalize();
        // For example, repo/com/x/lib/1.0/lib-1.0.aar gives com/x/lib/1.0.
        if (abs.startsWith(repo)) rel = repo.relativize(abs).getParent(); // group/artifact/version
        else rel = Paths.get(abs.getFileName().toString().replaceAll("\\.aar$", ""));
        Path dest = unpackDir.resolve(rel);
        Path marker = dest.resolve(".unpacked");
        // Extraction is skipped when the marker is at least as new as the AAR file; a newer AAR
        // forces a full re-extract.
        if (Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(abs)) >= 0)
            return dest;
        // The old dir is removed first, so entries that a new AAR no longer has do not remain.
        deleteTree(dest);
        Files.createDirectories(dest);
        unzip(abs, dest, name -> true);
        // The marker is written last, so an interrupted unzip leaves no marker and is redone on
        // the next run.
        Files.write(marker, new byte[0]);
        return dest;
    }

    /**
     * Decides, by entry name, which zip entries unzip writes.
     */
    interface Filter { boolean accept(String name); }

    /**
     * Writes the accepted regular entries of zip under dest, replacing files that already exist.
     */
    static void unzip(Path zip, Path dest, Filter f) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !f.accept(e.getName())) continue;
                Path out = root.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside dest, such as ../x, stops the whole
                // extraction with an IOException.
                if (!out.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                // Entry times are kept where the zip records them, so extracted classes carry the
                // jar's times rather than the time of extraction.
                if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(out, e.getLastModifiedTime());
            }
        }
    }

    /** Extracts classes.jar and libs/*.jar of each AAR; a marker per AAR in the classes dir skips it next time. */
    static void extractClasses(List<Path> aarDirs, Path unpackDir, Path classesDir) throws IOException {
        // The markers live inside the classes dir, so cleaning that dir also forces re-extraction.
        Path markers = classesDir.resolve("META-INF/aar-classes");
        Files.createDirectories(markers);
        for (Path d : aarDirs) {
            // The AAR's path under unpackDir is flattened into one file name, so com/x/lib/1.0
            // becomes com_x_lib_1.0.
            Path marker = markers.resolve(unpackDir.relativize(d).toString().replaceAll("[^A-Za-z0-9.-]+", "_"));
            Path unpacked = d.resolve(".unpacked");
            // An AAR is skipped when its marker is no older than its .unpacked marker, that is,
            // when it was not re-extracted since.
            if (Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(unpacked)) >= 0)
                continue;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            Path libs = d.resolve("libs");
            if (Files.isDirectory(libs))
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : ds) jars.add(j); }
            // All jars go into one tree, classes.jar first and then the libs jars in directory
            // order, so a later jar overwrites a class of the same name. Each jar's MANIFEST.MF is
            // left out.
            for (Path j : jars) unzip(j, classesDir, n -> !n.equals("META-INF/MANIFEST.MF"));
            Files.write(marker, new byte[0]);
        }
    }

    /**
     * Returns true as soon as the walk meets a regular file at any depth; anyMatch stops the walk
     * at that point.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Finds the package attribute with a regex rather than an XML parser. Returns null when the
     * manifest is missing or no attribute matches.
     */
    static String aarPackage(Path d) throws IOException {
        Path m = d.resolve("AndroidManifest.xml");
        if (!Files.exists(m)) return null;
        // [^>]*? keeps the search inside the opening manifest tag, across line breaks. Only a
        // double-quoted value matches, so package="com.x.lib" gives com.x.lib.
        Matcher x = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(m), StandardCharsets.UTF_8));
        return x.find() ? x.group(1) : null;
    }

    /** True if any class in the AAR refers to pkg.R$something (AARs ship without their R classes). */
    static boolean usesOwnR(Path d, String pkg) throws IOException {
        // For example, com.x.lib gives the bytes of com/x/lib/R$, the prefix that class files use
        // for the names of R's inner classes.
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
        // Only classes.jar is searched, and the method returns true at the first class that
        // contains the bytes.
        for (Path j : jars)
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(j)))) {
                // Each .class entry is read whole into memory; other entries are passed over
                // without being read.
                for (ZipEntry e; (e = in.getNextEntry()) != null; )
                    if (e.getName().endsWith(".class") && indexOf(in.readAllBytes(), needle) >= 0) return true;
            }
        return false;
    }

    /**
     * A plain byte search that returns the first index of n in h, or -1. For example, h=[1,2,3]
     * and n=[2,3] give 1; an empty n matches at 0.
     */
    static int indexOf(byte[] h, byte[] n) {
        outer:
        for (int i = 0; i + n.length <= h.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Copies changed files from src to dst, deletes files gone from src; returns the number of files changed. */
    static int syncTree(Path src, Path dst) throws IOException {
        // dst is created first so the walk over it below does not fail on a first run.
        Files.createDirectories(dst);
        Set<Path> seen = new HashSet<>();
        int changed = 0;
        List<Path> files;
        try (java.util.stream.Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList()); }
        for (Path f : files) {
            Path rel = src.relativize(f);
            seen.add(rel);
            Path t = dst.resolve(rel);
            // Whole files are compared byte for byte, and identical targets are not rewritten, so
            // they keep their timestamps.
            if (Files.exists(t) && Arrays.equals(Files.readAllBytes(f), Files.readAllBytes(t))) continue;
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            changed++;
        }
        List<Path> old;
        try (java.util.stream.Stream<Path> s = Files.walk(dst)) { old = s.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList()); }
        // Every regular file in dst that was not produced this time is deleted, including files
        // this method never wrote. Directories left empty stay in place.
        for (Path f : old) if (!seen.contains(dst.relativize(f))) { Files.delete(f); changed++; }
        return changed;
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path does nothing.
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every child before its parent, e.g. d/a/x before d/a before d, so
            // each directory is already empty when it is deleted.
            List<Path> all = s.sorted(Comparator.reverseOrder()).collect(java.util.stream.Collectors.toList());
            for (Path x : all) Files.delete(x);
        }
    }
}
