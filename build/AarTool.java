// Build helper run by exec-maven-plugin: unpacks the AARs' classes onto the class paths, sets their
// resources aside (rewriting what Debian's aapt v1 rejects) and runs aapt to make R and resources.ap_.
// Arguments: project dir, target dir, framework-res.apk.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Unpacks the main AARs into target/classes and the test-only AARs into target/test-classes,
 * gathering each AAR's resource folder and manifest package on the way, then runs aapt once over
 * the app's own res and every gathered folder, so all classes and R ids come from one build step.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path resRoot = target.resolve("aar-res");
        List<String> resDirs = new ArrayList<>();
        // These packages are always passed to --extra-packages, and each AAR manifest package is
        // added to the same set; the LinkedHashSet keeps first-seen order and ignores a package
        // that is already present.
        Set<String> packages = new LinkedHashSet<>(List.of("com.norvalia", "com.solritra.zpdmoneytransfer", "org.briradex.aepslib"));
        // Kept as a set so the test loop can skip any AAR already unpacked into classes; an AAR
        // listed in both files is treated as main.
        Set<String> mainAars = new LinkedHashSet<>(read(target.resolve("aars-main.txt")));
        for (String aar : mainAars) unpack(Paths.get(aar), target.resolve("classes"), resRoot, resDirs, packages);
        // Test-only AARs put their classes in test-classes, but their resources still join resDirs
        // and so go through the same aapt run as the main ones.
        for (String aar : read(target.resolve("aars-test.txt")))
            if (!mainAars.contains(aar)) unpack(Paths.get(aar), target.resolve("test-classes"), resRoot, resDirs, packages);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-S", base.resolve("src/main/res").toString()));
        // One -S per AAR, in unpack order, after the app's src/main/res; aapt gives the first
        // match from left to right precedence, so the app's own resources come first.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build; inheritIO has already sent aapt's own output to the
        // console.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * The file holds a single list joined with the platform path separator (":" on Unix); a
     * missing or blank file gives an empty list.
     */
    static List<String> read(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static void unpack(Path aar, Path classes, Path resRoot, List<String> resDirs, Set<String> packages) throws IOException {
        // The folder name is the AAR file name without ".aar", so two AARs with the same file name
        // write into the same aar-res folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path res = resRoot.resolve(name).resolve("res");
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzip(in, classes); }
                } else if (n.equals("AndroidManifest.xml")) {
                    // The manifest is read as text, and only the first package="..." attribute the
                    // regex finds is taken.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                    if (m.find()) packages.add(m.group(1));
                } else if (n.startsWith("res/")) {
                    // The second path segment is the qualified folder, e.g. "values-v21" from
                    // "res/values-v21/styles.xml".
                    String dir = n.split("/")[1];
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                    // A folder whose first -v<digits> qualifier is 30 or more is skipped:
                    // "values-v31" gives 31 and is dropped, while "drawable-v24" gives 24 and is
                    // kept.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only .xml files go through fix; all other resources are copied byte for
                    // byte.
                    if (n.endsWith(".xml")) data = fix(dir, new String(data, "UTF-8")).getBytes("UTF-8");
                    // substring(4) drops "res/", so "res/layout/a.xml" is written to
                    // <name>/res/layout/a.xml.
                    Path out = res.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                    hasRes = true;
                }
            }
        }
        // An AAR with no kept resource files adds no -S folder.
        if (hasRes) resDirs.add(res.toString());
    }

    static String fix(String dir, String xml) {
        if (dir.startsWith("values")) {
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        } else if (dir.startsWith("layout")) {
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // META-INF entries are left out, so jar manifests and signature files never reach the
            // class folders.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads z only to the end of the current entry, and REPLACE_EXISTING lets a
            // later entry or jar overwrite an earlier file.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
