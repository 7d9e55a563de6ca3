// Build step (run by exec-maven-plugin in generate-sources): puts the AAR libraries' classes on the
// class path (unzips each AAR's classes.jar and libs/*.jar into the classes folder), compiles the app's
// and the libraries' resources with Debian's aapt into resources.ap_, and compiles the R classes that
// aapt writes. Arguments: <project dir> <build dir>.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AarResources {
    /**
     * Passed to aapt with -I only, so the app's and libraries' resources can refer to android:
     * resources without those being packaged into resources.ap_.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * The steps run in a fixed order: read the AAR list, compare the stamp, wipe old output,
     * unpack the AARs, run aapt, compile the R sources, and only then write the stamp. A run that
     * fails before the end never records its inputs as done.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), build = Paths.get(args[1]);
        Path classes = build.resolve("classes");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        List<Path> aars = new ArrayList<>();
        // aars.txt holds a path list joined by the platform separator, for example "x.jar:y.aar".
        // Only entries ending in .aar are kept, so that example gives [y.aar]. trim drops a
        // trailing newline that would otherwise stick to the last entry.
        for (String s : new String(Files.readAllBytes(build.resolve("aars.txt")), StandardCharsets.UTF_8).trim().split(File.pathSeparator))
            if (s.endsWith(".aar")) aars.add(Paths.get(s));
        // The stamp changes when the list of AAR paths changes, or when any file under the
        // manifest, res or assets changes its modification time or size.
        String stamp = stamp(aars, manifest, appRes, assets);
        Path stampFile = build.resolve("resources.stamp");
        // The early return needs both a matching stamp and an existing resources.ap_, so deleting
        // resources.ap_ alone forces a full run.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(build.resolve("resources.ap_"))) return;

        // R's ids are constants that javac copies into each class: new ids need every app class compiled again
        deleteTree(classes.resolve("com/eldetec"));
        // Test classes copy the same constants, so they are deleted for the same reason.
        deleteTree(build.resolve("test-classes/com/eldetec"));
        Path libRes = build.resolve("aar-res");
        // Wiped so that files from an earlier version of an AAR do not stay beside the new ones
        // and get passed to aapt.
        deleteTree(libRes);
        // The distinct manifest packages of the AARs, in list order. aapt writes an R class for
        // each one besides the app's own.
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Files.createDirectories(classes);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Every jar is unpacked straight into the classes folder, so a class present
                    // in two AARs ends up as the copy from the later one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The manifest is read as UTF-8 text and only its first package="..."
                        // attribute is taken; a manifest without one adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                    } else if (n.startsWith("res/") && !e.isDirectory() && !tooNew(n)) {
                        Path out = libRes.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only .xml files pass through fix; images and other binaries are copied
                        // byte for byte.
                        if (n.endsWith(".xml")) data = fix(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                    }
                }
            }
            Path r = libRes.resolve(name).resolve("res");
            // Macros are expanded only after all of this AAR's files are written, because a macro
            // defined in one file may be used in another. An AAR with no res folder adds no -S.
            if (Files.isDirectory(r)) { expandMacros(r); resDirs.add(r); }
        }
        // Built once and then reused from the build folder, as lStarPackage shows.
        Path lStar = lStarPackage(build);
        Path gen = build.resolve("r-sources");
        // Wiped so that R sources of a package no longer listed are not compiled again.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J makes aapt write R.java sources and -F the packaged resources.
        // --auto-add-overlay lets resources found only in the later -S folders be added, and the
        // library folders come after the app's own res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-I", lStar.toString(), "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-F", build.resolve("resources.ap_").toString(), "-J", gen.toString()));
        // The packages are joined with colons; for example "a.b" and "c.d" become "a.b:c.d". With
        // no AAR manifests the flag is left out.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(cmd);

        List<File> sources;
        // All Java sources aapt wrote under r-sources are collected, one R.java per package.
        try (Stream<Path> s = Files.walk(gen)) { sources = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList()); }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // The R classes go into the same classes folder as the unpacked library classes.
            // -nowarn keeps the large generated files quiet.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "-encoding", "UTF-8"),
                    null, fm.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new IllegalStateException("R classes did not compile");
        }
        // Written last, so the stamp only records inputs whose resources and R classes were fully
        // built.
        Files.writeString(stampFile, stamp);
    }

    /** Resource folders qualified -v30 and above use what aapt 10 cannot read. */
    static boolean tooNew(String name) {
        // The qualifier number is read from the first folder under res/. "res/values-v31/x.xml"
        // gives 31, which is too new. "res/values-night-v30/x.xml" gives 30, also too new.
        // "res/drawable-v21/x.xml" gives false, and so does "res/values/x.xml", which has no -v
        // part.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)(-|/)").matcher(name);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /** Rewrites what aapt 10 does not understand in newer library resources. */
    static String fix(String name, String xml) {
        // <id name="a"/> and the empty <id name="a"></id> below both become <item type="id"
        // name="a"/>.
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Drops the format attribute from a redeclared android: attr, whether it comes after the
        // name or, in the next line, before it.
        xml = xml.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        // A dimen whose value ends in %, such as <dimen name="w">50%</dimen>, becomes <item
        // type="dimen" format="fraction" name="w">50%</item>.
        xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // Outside the values folders (layouts, menus and the like), each "@id/ reference becomes
        // "@+id/, so the reference itself declares the id.
        if (!name.startsWith("res/values")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }

    /** Replaces each @macro/name by the macro's value and drops the macro definitions. */
    static void expandMacros(Path res) throws IOException {
        // The first pass collects every macro from every XML file under res, since uses can sit in
        // other files. A name defined twice keeps the value found last in walk order.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            Matcher m = def.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        for (Path f : files) {
            // Definitions are removed from each file before the uses are replaced.
            String original = Files.readString(f), expanded = def.matcher(original).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) expanded = expanded.replace("@macro/" + e.getKey(), e.getValue());
            // Only files that actually changed are written back.
            if (!original.equals(expanded)) Files.writeString(f, expanded);
        }
    }

    /** A tiny package named "android" that defines android:attr/lStar (API 31), which core refers to. */
    static Path lStarPackage(Path build) throws Exception {
        Path dir = build.resolve("lstar"), apk = dir.resolve("lstar.apk");
        // The cached lstar.apk is kept until the build folder is cleaned, so editing the text
        // below has no effect on an existing build.
        if (Files.exists(apk)) return apk;
        Files.createDirectories(dir.resolve("res/values"));
        // The package is named "android" so that references of the form android:attr/lStar resolve
        // against it when it is passed with -I.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n  <attr name=\"lStar\" format=\"float\"/>\n"
                + "  <public type=\"attr\" name=\"lStar\" id=\"0x0101056b\"/>\n</resources>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static String stamp(List<Path> aars, Path... inputs) throws IOException {
        StringBuilder sb = new StringBuilder();
        // AARs count by path only; the files under each input count by name, modification time and
        // size.
        for (Path a : aars) sb.append(a).append('\n');
        for (Path in : inputs) {
            // A missing input, for example a project without assets, adds nothing to the stamp.
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                // Sorted so that the walk order of the file system cannot change the stamp.
                for (Path p : s.sorted().collect(Collectors.toList()))
                    sb.append(p).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append(' ').append(Files.size(p)).append('\n');
            }
        }
        return sb.toString();
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips folders, module-info.class and META-INF entries; && binds tighter than ||, so
            // META-INF/services/ entries are still kept. For example, META-INF/MANIFEST.MF is
            // skipped, while META-INF/services/a.B is written.
            if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            Files.write(out, zin.readAllBytes());
        }
    }

    static String read(InputStream in) throws IOException { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }

    static void run(List<String> cmd) throws Exception {
        // stderr is merged into stdout so that one reader drains all output and the process cannot
        // stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            // aapt 10 warns on every newer framework attribute: only the rest is shown
            for (String line; (line = r.readLine()) != null; ) if (!line.contains("ResourceType W")) System.out.println(line);
        }
        // Exit code is checked only after all output has been read. The message shows the first
        // three arguments, for example "failed: aapt package -f ...".
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 3)) + " ...");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order visits children before their parent folder, so each folder is already
        // empty when it is deleted. A missing path is a no-op.
        try (Stream<Path> s = Files.walk(p)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
    }
}
