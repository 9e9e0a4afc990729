/*
 * Prepares what a plain Maven build needs to compile an Android app. main fills the static paths,
 * then unpacks and patches the AARs, skipping that step when the stamp already lists the same
 * sorted set. Next it builds a small extra framework package and runs aapt once over the app and
 * library resources. Last, it writes one R class per library package from the merged symbol table.
 * The other methods are helpers that main calls; extraFramework and writeLibraryR read the static
 * paths, so main must set them first.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (maven-antrun-plugin, generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied to target/aar, runs Jetifier on the third-party ones that still
 * use android.support, puts their classes into target/classes, runs Debian's aapt over the app's
 * and the AARs' resources, and writes R.java for the app and for each AAR package.
 * Args: basedir, framework-res.apk, android-all jar.
 */
public class Prep {
    /**
     * Set at the start of main and read by the helpers; they stay null until then, so a helper
     * called earlier fails on resolve.
     */
    static Path base, target, aars, gen;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        aars = target.resolve("aars");
        gen = target.resolve("generated-sources/r");
        String frameworkRes = args[1], androidAll = args[2];
        // The stamp stores the string form of the sorted AAR path list; an equal string on the
        // next run skips all unpacking, jetifying and resource patching.
        Path stamp = aars.resolve(".done");
        List<Path> libs = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("aar"), "*.aar")) {
            for (Path p : ds) libs.add(p);
        }
        // Sorting makes that string, and the order in which later jars overwrite same-named
        // classes, independent of directory listing order.
        Collections.sort(libs);
        // unpacked once for a given set of AARs
        String names = libs.toString();
        if (!Files.exists(stamp) || !new String(Files.readAllBytes(stamp), "UTF-8").equals(names)) {
            // Wiping target/aars first drops unpacked folders and jetified copies of AARs no
            // longer in the set.
            deleteTree(aars);
            Files.createDirectories(aars);
            for (Path aar : libs) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path in = aar;
                // Only names not starting with androidx. or com.google.android.material are
                // jetified; for foo-1.0.aar the rewritten copy is
                // target/aars/foo-1.0-jetified.aar, and that copy is what gets unzipped.
                if (!name.startsWith("androidx.") && !name.startsWith("com.google.android.material")) {
                    in = aars.resolve(name + "-jetified.aar");
                    jetify(aar, in);
                }
                Path dir = aars.resolve(name);
                unzip(in, dir);
                Path classes = target.resolve("classes");
                // Library classes are merged flat into target/classes, with entries from a later
                // AAR replacing same-named ones from an earlier one.
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
                Path libsDir = dir.resolve("libs");
                if (Files.isDirectory(libsDir)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libsDir, "*.jar")) {
                        for (Path j : ds) unzip(j, classes);
                    }
                }
                // Resources are patched in place after unpacking, so the aapt run below sees the
                // edited files; with a matching stamp the patched copies are reused.
                fixIds(dir.resolve("res"));
            }
            // test-scope AARs (androidx.test for Robolectric): classes only, into test-classes
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("aar-test"), "*.aar")) {
                for (Path aar : ds) {
                    // An AAR that is also in the main set is skipped, since its classes are
                    // already in target/classes.
                    if (Files.exists(target.resolve("aar").resolve(aar.getFileName()))) continue;
                    // The test- prefix keeps this folder apart from a main AAR folder of the same
                    // name; these folders are never passed to aapt.
                    Path dir = aars.resolve("test-" + aar.getFileName().toString().replaceAll("\\.aar$", ""));
                    unzip(aar, dir);
                    if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), target.resolve("test-classes"));
                }
            }
            // Written last, so a run that fails partway leaves no matching stamp and the next run
            // redoes everything.
            Files.write(stamp, names.getBytes("UTF-8"));
        }
        Path extra = extraFramework(androidAll);
        // app resources first: aapt gives the first -S the highest priority
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes, "-I", extra.toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Only AARs with both a res folder and an R.txt take part, and the same list decides which
        // library R classes are written.
        List<Path> withRes = new ArrayList<>();
        for (Path aar : libs) {
            Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (Files.isDirectory(dir.resolve("res")) && Files.exists(dir.resolve("R.txt"))) {
                withRes.add(dir);
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        // Cleared each run so R.java files of packages no longer present do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("rtxt");
        Files.createDirectories(symbols);
        cmd.addAll(Arrays.asList("--output-text-symbols", symbols.toString(), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        run(cmd);
        Map<String, String> values = readSymbols(symbols.resolve("R.txt"));
        // Seeded with the app package because aapt already wrote that R.java; add also drops later
        // libraries sharing a package, so the first in sorted order wins.
        Set<String> done = new HashSet<>(Collections.singleton("com.wn.wdlcd"));
        for (Path dir : withRes) {
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && done.add(pkg)) writeLibraryR(pkg, dir.resolve("R.txt"), values);
        }
    }

    /**
     * Reaches Jetifier only through reflection, so its classes must be loadable by this class's
     * loader at runtime; a missing one surfaces as ClassNotFoundException.
     */
    static void jetify(Path from, Path to) throws Exception {
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        // ConfigParser is a Kotlin object, so its singleton is read from the static INSTANCE field
        // before loadDefaultConfig is called on it.
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> proc = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = proc.getField("Companion").get(null);
        // The arguments are positional and must match the parameter list of createProcessor3 in
        // the Jetifier on the classpath, or getMethod throws NoSuchMethodException.
        Object processor = companion.getClass().getMethod("createProcessor3",
                Class.forName("com.android.tools.build.jetifier.core.config.Config"), boolean.class, boolean.class,
                boolean.class, boolean.class, boolean.class, String.class)
                .invoke(companion, config, false, false, true, false, true, null);
        Class<?> fm = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object mapping = fm.getConstructor(File.class, File.class).newInstance(from.toFile(), to.toFile());
        proc.getMethod("transform", Set.class, boolean.class).invoke(processor, Collections.singleton(mapping), true);
    }

    /**
     * AAPT2-only `<id name="x"/>` becomes `<item type="id" name="x"/>` for the old aapt, and an
     * attribute listed twice in one declare-styleable, or a framework attribute given a format
     * again (both of which the old aapt rejects) is kept once without it; layouts that refer to
     * an id declared further down get it declared where it is first used.
     */
    static void fixIds(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "layout*")) {
            for (Path dir : ds) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        String s = new String(Files.readAllBytes(f), "UTF-8");
                        // A quoted reference such as android:layout_below="@id/title" becomes
                        // "@+id/title", which also declares the id at that point.
                        String t = s.replace("\"@id/", "\"@+id/");
                        if (!t.equals(s)) Files.write(f, t.getBytes("UTF-8"));
                    }
                }
            }
        }
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
            for (Path values : ds) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(values, "*.xml")) {
                    for (Path f : files) {
                        String s = new String(Files.readAllBytes(f), "UTF-8");
                        String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        // (?s) lets .*? cross line ends, and being lazy it stops at the first
                        // closing tag, so each styleable block is matched on its own.
                        Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(t);
                        StringBuffer sb = new StringBuffer();
                        while (m.find()) {
                            // seen is per block, so the same attribute in two different styleables
                            // stays in both.
                            Set<String> seen = new HashSet<>();
                            // Only self-closing attr tags whose sole attribute is name match, and
                            // trailing whitespace is consumed with them so a dropped duplicate
                            // leaves no blank line.
                            Matcher a = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>\\s*").matcher(m.group());
                            StringBuffer block = new StringBuffer();
                            while (a.find()) a.appendReplacement(block, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
                            a.appendTail(block);
                            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
                        }
                        m.appendTail(sb);
                        // Only the order format-then-name is handled: <attr format="color"
                        // name="android:textColor" becomes <attr name="android:textColor".
                        t = sb.toString().replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                        if (!t.equals(s)) Files.write(f, t.getBytes("UTF-8"));
                    }
                }
            }
        }
    }

    /** Framework attributes newer than Debian's API-29 framework-res, with their ids from android-all. */
    static Path extraFramework(String androidAll) throws Exception {
        // Every name here is declared with float format and must exist as a field of
        // android.R$attr in the android-all jar.
        String[] attrs = {"lStar"};
        Path dir = target.resolve("fwext");
        Path apk = dir.resolve("fwext.apk");
        // The apk is built once; changing attrs has no effect until target/fwext/fwext.apk is
        // deleted.
        if (Files.exists(apk)) return apk;
        Files.createDirectories(dir.resolve("res/values"));
        Files.write(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>".getBytes("UTF-8"));
        StringBuilder decl = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{new File(androidAll).toURI().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, cl);
            for (String a : attrs) {
                int id = attr.getField(a).getInt(null);
                decl.append("<attr name=\"").append(a).append("\" format=\"float\"/>\n");
                // %08x pads to eight hex digits, so an id of 16842752 is written as 0x01010000,
                // and public.xml pins the attribute to that id.
                pub.append(String.format("<public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", a, id));
            }
        }
        Files.write(dir.resolve("res/values/attrs.xml"), (decl + "</resources>\n").getBytes("UTF-8"));
        Files.write(dir.resolve("res/values/public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
        run(Arrays.asList("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // The limit of 4 keeps the value whole: in "int[] styleable Foo { 0x7f010000,
            // 0x7f010001 }" the key is "styleable Foo" and the value is the brace list. Shorter
            // lines are dropped, and a repeated key keeps its last value.
            String[] p = line.split(" ", 4);
            if (p.length == 4) m.put(p[1] + " " + p[2], p[3]);
        }
        return m;
    }

    /**
     * Uses only the names from the library's R.txt; each value comes from the app's merged table,
     * and a name missing there is left out.
     */
    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> values) throws IOException {
        // TreeMap orders the nested classes by resource type name, so the output is the same
        // across runs.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 3) continue;
            String v = values.get(p[1] + " " + p[2]);
            if (v == null) continue;
            // For an int[] line the value is the brace list, giving for example int[] Foo = {
            // 0x7f010000 }, a valid array initializer.
            String decl = p[0].equals("int[]") ? "int[] " + p[2] + " = " + v : "int " + p[2] + " = " + v;
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static final ").append(decl).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, src.toString().getBytes("UTF-8"));
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, such as ../x, are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when
            // its turn comes.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
