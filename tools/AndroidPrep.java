// Android resources + AARs for a plain Maven build (no Android SDK, no Gradle, Debian's aapt v1).
// Run by exec-maven-plugin in generate-sources as a single-file Java program (JDK 11+):
//   java tools/AndroidPrep.java target=DIR manifest=FILE res=DIR[=bindingPackage] (res=... repeatable)
//        [assets=DIR] [extraPackages=a.b:c.d] [frameworkRes=/usr/share/android-framework-res/framework-res.apk]
//        [aapt=aapt]
// Inputs written before it by maven-dependency-plugin:build-classpath (Maven's resolution order):
//   target/android/aars-main.txt (compile+runtime AARs), target/android/aars-test.txt (all AARs)
// It
//  1. unpacks every AAR to target/aar/<name>/ and copies the classes of its classes.jar (+ libs/*.jar)
//     into target/classes (test-only AARs: target/test-classes) - Maven puts no AAR on a class path;
//     AARs that still name android.support classes (SmartRefreshLayout 2.x) are jetified on the way;
//  2. patches aapt2-only syntax that aapt v1 rejects (in copies): <id name=../>, format= on android:
//     attrs, forward @id/ references, manifest attributes newer than API 29;
//  3. runs aapt once over the app's res dirs + every AAR's res dir (one merged resource table) against
//     framework-res.apk (API 29) -> target/android/resources.ap_ + target/android/R.txt;
//  4. writes R.java from that R.txt for the manifest package and every extraPackages entry (all symbols,
//     like aapt --extra-packages) and for every AAR package (only the symbols of its own R.txt, like
//     AGP), into target/generated-sources/r, and compiles them (javax.tools) into target/classes;
//  5. writes com/android/tools/test_config.properties (Robolectric's build-system API: resources apk,
//     manifest, R package) into target/generated-test-resources/android (a Maven test resource root).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

public class AndroidPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";

  /**
   * Each argument is key=value, split at the first '='. A key may repeat, and the map keeps every
   * value in order: res= and assets= use all of them, while one() takes the last. AARs are
   * unpacked before aapt runs because their res dirs and manifests feed it, and aapt must write
   * R.txt before any R class is generated.
   */
  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    Map<String, List<String>> o = new LinkedHashMap<>();
    for (String a : args) {
      int i = a.indexOf('=');
      // An argument without '=' ends the run with an exception; it is not ignored.
      if (i < 0) throw new IllegalArgumentException("bad arg " + a);
      o.computeIfAbsent(a.substring(0, i), k -> new ArrayList<>()).add(a.substring(i + 1));
    }
    Path target = Paths.get(one(o, "target", null));
    Path manifest = Paths.get(one(o, "manifest", null));
    String aapt = one(o, "aapt", "aapt");
    String frameworkRes = one(o, "frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    List<String> extraPackages = new ArrayList<>();
    // Splits on ':' or ','. The default "" yields one blank piece, which is dropped, so without
    // extraPackages the list is empty.
    for (String s : one(o, "extraPackages", "").split("[:,]")) if (!s.isBlank()) extraPackages.add(s.trim());

    Path android = target.resolve("android");
    Path aarRoot = target.resolve("aar");
    Path gen = target.resolve("generated-sources/android");   // view binding sources (a Maven source root)
    Path rSrc = target.resolve("generated-sources/r");        // R sources, compiled here, not by Maven
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path testRes = target.resolve("generated-test-resources/android");
    Files.createDirectories(android);

    if (!new File(frameworkRes).isFile())
      die("framework-res.apk not found at " + frameworkRes + " - run: apt-get install -y aapt android-framework-res");

    // ---- 1. AARs -------------------------------------------------------------------------
    List<Path> mainAars = readClasspathFile(android.resolve("aars-main.txt"));
    // A missing list file reads as empty. When the test list is empty, the loop below falls back
    // to the main list, so every AAR is then treated as main.
    List<Path> allAars = readClasspathFile(android.resolve("aars-test.txt"));
    Set<Path> mainSet = new HashSet<>(mainAars);
    List<Aar> aars = new ArrayList<>();
    Set<String> seenNames = new HashSet<>();
    // This order fixes both the order in which classes are copied into the class dirs and the
    // order of the AAR -S dirs given to aapt.
    for (Path p : allAars.isEmpty() ? mainAars : allAars) {
      // An AAR found only in the test list is test-only: its classes go to test-classes, and its
      // res and assets stay out of aapt.
      boolean main = mainSet.contains(p);
      String name = p.getFileName().toString().replaceAll("\\.aar$", "");
      // Two AARs with the same file name from different folders would share one unpack dir. The
      // second gets the hex hash of its full path appended, e.g. "foo-1.0" plus "-" and that hash.
      if (!seenNames.add(name)) name = name + "-" + Integer.toHexString(p.toString().hashCode());
      Aar aar = new Aar(p, aarRoot.resolve(name), name, main);
      unpack(aar);
      aars.add(aar);
    }
    // main-only list may contain AARs not in the test list if test resolution failed; keep them too
    for (Path p : mainAars) if (!allAars.contains(p) && !allAars.isEmpty()) System.out.println("[android-prep] warning: " + p + " not in test list");
    // a different AAR set than last time (version change): classes of the old AARs would stay behind in
    // target/classes, so start both class dirs afresh (kotlinc and javac then recompile the app)
    Path aarSet = android.resolve("aar-set.txt");
    StringBuilder set = new StringBuilder();
    // Each line is the AAR's role plus its unpack signature (path, modification time in ms and
    // size). A new version, a rebuilt file or a move between main and test therefore changes the
    // text.
    for (Aar aar : aars) set.append(aar.main ? "main " : "test ").append(Files.readString(aar.dir.resolve(".unpacked"))).append('\n');
    // Only a differing earlier record empties the class dirs. On the first run there is no
    // aar-set.txt, so nothing is deleted.
    if (Files.isRegularFile(aarSet) && !Files.readString(aarSet).equals(set.toString())) {
      System.out.println("[android-prep] the AAR set changed: emptying target/classes and target/test-classes");
      deleteTree(classes);
      deleteTree(testClasses);
    }
    Files.writeString(aarSet, set.toString());
    Jetifier jet = new Jetifier();
    // Every jar of every AAR is indexed before any jar is checked, so "defined" holds all AAR
    // classes. An AAR is flagged as soon as one of its jars names an android.support class that
    // none of them defines.
    for (Aar aar : aars) for (Path jar : jarsOf(aar)) jet.index(jar);
    for (Aar aar : aars) for (Path jar : jarsOf(aar)) if (jet.needsJetifier(jar)) aar.jetify = true;
    Map<String, String> kotlinModules = new HashMap<>();
    int copied = 0;
    // copyClasses returns 0 for an AAR whose stamp is current, so copied counts only the jars
    // extracted in this run. Rewriting happens only during extraction, so when every AAR is up to
    // date, jet.used stays empty and no jetify line is printed.
    for (Aar aar : aars) copied += copyClasses(aar, aar.main ? classes : testClasses, kotlinModules, jet);
    if (!jet.used.isEmpty()) System.out.println("[android-prep] jetified " + aars.stream().filter(x -> x.jetify).map(x -> x.name).collect(Collectors.toList()) + " (android.support -> androidx): " + jet.used);
    if (!jet.unmapped.isEmpty()) System.out.println("[android-prep] warning: no androidx class found for " + jet.unmapped);
    System.out.println("[android-prep] " + aars.size() + " AARs (" + mainAars.size() + " main), classes copied from " + copied + " jars");

    // ---- 2. aapt ----------------------------------------------------------------------------
    List<ResDir> appRes = new ArrayList<>();
    for (String r : o.getOrDefault("res", List.of())) {
      String dir = r, pkg = null;
      int i = r.indexOf('=');
      // The value after "res=" is split again at its own first '=': "res=src/main/res=com.example"
      // gives the folder and a binding package. Without a second '=', the package is null.
      if (i >= 0) { dir = r.substring(0, i); pkg = r.substring(i + 1); }
      appRes.add(new ResDir(Paths.get(dir), pkg));
    }
    String mainPackage = manifestPackage(manifest);
    // aapt v1 knows the manifest attributes of API 29 only: drop newer ones (a copy is used from here on)
    manifest = sanitizeManifest(manifest, android.resolve("AndroidManifest.xml"));
    if (mainPackage == null) die("no package= in " + manifest);
    Path mergedAssets = android.resolve("assets");
    // The merged assets dir is rebuilt on every run. App assets are copied first, and a later
    // assets= argument overwrites an earlier one. Main AARs' assets are then added without
    // replacing existing files, so on a name clash the app and earlier AARs win.
    deleteTree(mergedAssets);
    Files.createDirectories(mergedAssets);
    for (String a : o.getOrDefault("assets", List.of())) copyTree(Paths.get(a), mergedAssets, false);
    for (Aar aar : aars) if (aar.main) copyTree(aar.dir.resolve("assets"), mergedAssets, true);

    deleteTree(gen);
    Files.createDirectories(gen);
    deleteTree(rSrc);
    Files.createDirectories(rSrc);
    Path apk = android.resolve("resources.ap_");
    // aapt's own R.java (2 MB with javadoc) goes to a scratch dir; every R class we compile is written
    // below from aapt's R.txt, which holds the ids of the one merged table
    Path aaptJ = android.resolve("aapt-java");
    deleteTree(aaptJ);
    Files.createDirectories(aaptJ);
    // -m puts R.java under package folders inside the -J dir, and -I resolves against the
    // framework apk. -F writes the resource package. --output-text-symbols writes R.txt into the
    // android dir, where step 3 reads it. --auto-add-overlay lets later -S dirs add resources that
    // earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes,
        "-J", aaptJ.toString(), "-F", apk.toString(), "--output-text-symbols", android.toString()));
    Path appResCopies = android.resolve("app-res");
    deleteTree(appResCopies);
    int ri = 0;
    for (ResDir r : appRes) {
      if (!Files.isDirectory(r.dir)) continue;
      // Copies are numbered in argument order. A missing dir is skipped without using a number.
      // Patching the copy leaves the project's own res tree untouched.
      Path copy = appResCopies.resolve(String.valueOf(ri++));
      copyTree(r.dir, copy, false);
      sanitizeRes(copy);
      cmd.add("-S"); cmd.add(copy.toString());
    }
    // aapt v1 gives the leftmost -S dir precedence, so the app's dirs come before every AAR's, and
    // the AARs follow in resolution order. Test-only AARs and AARs whose res holds no file add
    // nothing to the table.
    for (Aar aar : aars) {
      Path res = aar.dir.resolve("res");
      if (aar.main && Files.isDirectory(res) && hasFiles(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    }
    if (hasFiles(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
    List<String> extras = new ArrayList<>(extraPackages);
    // The main package's R is written once below with every symbol, so it is removed from the
    // extras and that file is not written twice.
    extras.remove(mainPackage);
    long ta = System.currentTimeMillis();
    // run logs the command, and it ends the program if aapt fails, so R.txt exists from here on.
    run(cmd, android.resolve("aapt-command.txt"));
    System.out.println("[android-prep] aapt: " + (System.currentTimeMillis() - ta) + " ms -> " + apk);

    // ---- 3. library R classes --------------------------------------------------------------
    Map<String, String> appSymbols = readRTxt(android.resolve("R.txt"));
    // the app's R and the extra packages' R (what aapt --extra-packages would write): every symbol
    writeR(rSrc, mainPackage, appSymbols.keySet(), appSymbols);
    for (String x : extras) writeR(rSrc, x, appSymbols.keySet(), appSymbols);
    Set<String> done = new HashSet<>(extras);
    done.add(mainPackage);
    // AARs whose package is the app's or an extra one are skipped, because their R already holds
    // every symbol. AARs sharing a package merge their keys into one set, and the TreeMap writes
    // packages in sorted order. An AAR without a manifest package or an R.txt gets no R class.
    Map<String, LinkedHashSet<String>> libSymbols = new TreeMap<>();
    for (Aar aar : aars) {
      if (aar.pkg == null || done.contains(aar.pkg)) continue;
      Path rtxt = aar.dir.resolve("R.txt");
      if (!Files.isRegularFile(rtxt)) continue;
      LinkedHashSet<String> keys = libSymbols.computeIfAbsent(aar.pkg, k -> new LinkedHashSet<>());
      keys.addAll(readRTxt(rtxt).keySet());
    }
    int rCount = 0;
    for (Map.Entry<String, LinkedHashSet<String>> e : libSymbols.entrySet()) {
      if (e.getValue().isEmpty()) continue;
      writeR(rSrc, e.getKey(), e.getValue(), appSymbols);
      rCount++;
    }
    System.out.println("[android-prep] R classes: " + mainPackage + " + " + extras.size() + " extra + " + rCount + " library packages");
    // compiled here, once (skipped when unchanged), so that neither kotlinc nor javac parses ~4 MB of R
    // sources on every build; R ids are constants, javac inlines them (it recompiles every build)
    compileR(rSrc, classes, android.resolve("r-compiled.stamp"));

    // ---- 5. Robolectric build-system config ----------------------------------------------------
    Path cfg = testRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    String props = "# generated by tools/AndroidPrep.java\n"
        + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_custom_package=" + mainPackage + "\n";
    Files.writeString(cfg, props);
    System.out.println("[android-prep] done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  // ------------------------------------------------------------------------------------------
  static class Aar {
    /**
     * unpack fills pkg from the AAR's own manifest; it stays null when there is none. main sets
     * jetify after all jars are indexed.
     */
    final Path file, dir; final String name; final boolean main; String pkg; boolean jetify;
    Aar(Path file, Path dir, String name, boolean main) { this.file = file; this.dir = dir; this.name = name; this.main = main; }
  }
  static class ResDir {
    final Path dir; final String bindingPkg;
    ResDir(Path dir, String bindingPkg) { this.dir = dir; this.bindingPkg = bindingPkg; }
  }

  /**
   * The last value of a repeated key wins. A null default makes the key required: die exits before
   * the return is reached.
   */
  static String one(Map<String, List<String>> o, String k, String def) {
    List<String> v = o.get(k);
    if (v == null || v.isEmpty()) {
      if (def == null) die("missing argument " + k + "=...");
      return def;
    }
    return v.get(v.size() - 1);
  }

  /**
   * Exits the JVM with status 1, so callers need no error path after it.
   */
  static void die(String msg) {
    System.err.println("[android-prep] ERROR: " + msg);
    System.exit(1);
  }

  /**
   * A missing file yields an empty list. Entries are split on the platform path separator, and
   * blank ones are dropped.
   */
  static List<Path> readClasspathFile(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.isRegularFile(f)) return out;
    for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s.trim()));
    return out;
  }

  /**
   * The signature stored in .unpacked decides whether to unpack again. The AAR-set record and the
   * class stamps reuse it verbatim, so it must stay a stable string.
   */
  static void unpack(Aar aar) throws Exception {
    Path stamp = aar.dir.resolve(".unpacked");
    String sig = aar.file + "|" + Files.getLastModifiedTime(aar.file).toMillis() + "|" + Files.size(aar.file);
    if (!(Files.isRegularFile(stamp) && Files.readString(stamp).equals(sig))) {
      // A stale dir is deleted first, so files dropped from a newer AAR do not linger.
      deleteTree(aar.dir);
      Files.createDirectories(aar.dir);
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar.file)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          Path out = aar.dir.resolve(e.getName()).normalize();
          // Entries whose normalized path leaves the AAR dir, such as "../x", are skipped.
          if (!out.startsWith(aar.dir)) continue;
          if (e.isDirectory()) { Files.createDirectories(out); continue; }
          Files.createDirectories(out.getParent());
          Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      // The res patch runs once per unpack, on the unpacked files that aapt later reads. The stamp
      // is written last, so an interrupted unpack is redone on the next run.
      sanitizeRes(aar.dir.resolve("res"));
      Files.writeString(stamp, sig);
    }
    Path m = aar.dir.resolve("AndroidManifest.xml");
    // The package is read on every run, even when the unpack was skipped, because pkg exists only
    // in memory.
    if (Files.isRegularFile(m)) aar.pkg = manifestPackage(m);
  }

  /** Copies the classes of classes.jar and libs/*.jar into dest, once per AAR (stamp in dest). */
  static List<Path> jarsOf(Aar aar) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(aar.dir.resolve("classes.jar"))) jars.add(aar.dir.resolve("classes.jar"));
    Path libs = aar.dir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    return jars;
  }

  /**
   * The stamp is a file named after the AAR under dest/META-INF/aar-classes, holding the AAR's
   * unpack signature. If the stamp matches, nothing is copied and 0 is returned; otherwise the
   * result is the number of jars extracted.
   */
  static int copyClasses(Aar aar, Path dest, Map<String, String> kotlinModules, Jetifier jet) throws IOException {
    Path stampDir = dest.resolve("META-INF/aar-classes");
    Path stamp = stampDir.resolve(aar.name);
    String sig = Files.readString(aar.dir.resolve(".unpacked"));
    List<Path> jars = jarsOf(aar);
    if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(sig)) {
      // still register its kotlin_module names so that a later collision is detected
      for (Path jar : jars) try (ZipFile z = new ZipFile(jar.toFile())) {
        // The module names of skipped AARs are still claimed, so an AAR copied later in the same
        // run sees those names as taken and renames its own.
        z.stream().filter(e -> e.getName().endsWith(".kotlin_module")).forEach(e -> kotlinModules.putIfAbsent(e.getName(), aar.name));
      }
      return 0;
    }
    for (Path jar : jars) {
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          // MANIFEST.MF and the stamp folder are skipped, so no jar can overwrite another jar's
          // manifest or a stamp.
          if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/aar-classes")) continue;
          if (n.endsWith(".kotlin_module")) {
            // kotlinc finds top-level functions through META-INF/*.kotlin_module: never overwrite one
            String owner = kotlinModules.putIfAbsent(n, aar.name);
            if (owner != null && !owner.equals(aar.name)) {
              // In the clashing file name, the AAR name is appended with every other character
              // turned into '_'. From AAR "lib-1.0", "META-INF/core.kotlin_module" becomes
              // "META-INF/core_lib_1_0.kotlin_module".
              n = n.replace(".kotlin_module", "_" + aar.name.replaceAll("[^A-Za-z0-9_]", "_") + ".kotlin_module");
            }
          }
          Path out = dest.resolve(n).normalize();
          if (!out.startsWith(dest)) continue;
          Files.createDirectories(out.getParent());
          // readAllBytes on the ZipInputStream reads only the current entry.
          byte[] bytes = zin.readAllBytes();
          // Only the .class entries of flagged AARs are rewritten; resources and module files are
          // copied as they are.
          if (aar.jetify && n.endsWith(".class")) bytes = jet.rewrite(bytes);
          Files.write(out, bytes);
        }
      }
    }
    // The stamp is written only after all jars are copied. A failure midway leaves no stamp, and
    // the AAR is copied again on the next run.
    Files.createDirectories(stampDir);
    Files.writeString(stamp, sig);
    return jars.size();
  }

  /**
   * Matches an id tag whose only attribute is name, either self-closed or empty, and captures that
   * attribute with its leading space: <id name="x"/> becomes <item type="id" name="x"/>.
   */
  static final java.util.regex.Pattern ID_TAG = java.util.regex.Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");
  /**
   * Matches an opening attr tag up to its first '>', so FORMAT edits only the attributes of that
   * one tag.
   */
  static final java.util.regex.Pattern ATTR_TAG = java.util.regex.Pattern.compile("<attr\\b[^>]*>");
  static final java.util.regex.Pattern FORMAT = java.util.regex.Pattern.compile("\\s+format=\"[^\"]*\"");

  /**
   * Rewrites the aapt2-only forms that aapt v1 rejects, in res/values*: {@code <id name="x"/>} becomes
   * {@code <item type="id" name="x"/>}, and {@code format=} is dropped from {@code <attr name="android:...">}
   * (aapt v1: "Attribute android:alpha has already been defined").
   */
  static void sanitizeRes(Path res) throws IOException {
    // A missing res dir is left alone, so AARs without resources pass through.
    if (!Files.isDirectory(res)) return;
    // aapt2 accepts forward references "@id/x" before "@+id/x" is seen; aapt v1 does not
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml")
          && !p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList());
    }
    for (Path f : xmls) {
      // Only quoted values starting with "@id/ change, in every XML outside values folders. For
      // example, layout_below="@id/title" above the view that declares title then creates the id
      // where aapt first meets it. Files are rewritten only when they changed.
      String x = Files.readString(f), y = x.replace("\"@id/", "\"@+id/");
      if (!y.equals(x)) Files.writeString(f, y);
    }
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      // Every folder whose name starts with "values" counts, so qualified folders such as
      // values-v21 are patched too.
      files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    for (Path f : files) {
      // Id tags are rewritten first, then each attr tag is rebuilt. quoteReplacement stops a '$'
      // or '\' inside a tag from being read as a group reference.
      String x = Files.readString(f), y = ID_TAG.matcher(x).replaceAll("<item type=\"id\"$1/>");
      java.util.regex.Matcher m = ATTR_TAG.matcher(y);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String tag = m.group();
        // Only attrs that redeclare an android: attribute lose format; a library's own attrs keep
        // it.
        if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
        m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(tag));
      }
      m.appendTail(sb);
      y = sb.toString();
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  /** android: manifest attributes newer than API 29 (aapt v1: "No resource identifier found for attribute"). */
  static final Set<String> NEWER_MANIFEST_ATTRS = Set.of(
      "dataExtractionRules", "localeConfig", "enableOnBackInvokedCallback", "usesPermissionFlags",
      "preserveLegacyExternalStorage", "requestRawExternalStorageAccess", "allowNativeHeapPointerTagging",
      "attributionTags", "memtagMode", "autoRevokePermissions", "gwpAsanMode", "attributionsAreUserVisible",
      "canDisplayOnRemoteDevices", "allowUntrustedActivityEmbedding", "knownActivityEmbeddingCerts",
      "requireContentUriPermissionFromCaller", "allowCrossUidActivitySwitchFromBelow", "splashScreenTheme",
      "resetEnabledSettingsOnAppDataCleared", "allowSharedIsolatedProcess",
      "windowLayoutAffinity", "requiredSplitTypes", "splitTypes", "fileIntegrity");

  /**
   * Each listed attribute is removed, together with the whitespace before it, wherever it appears.
   * The copy is written even when nothing changed, and its path is returned, so aapt and the test
   * config both use it.
   */
  static Path sanitizeManifest(Path in, Path out) throws Exception {
    String x = Files.readString(in), y = x;
    for (String a : NEWER_MANIFEST_ATTRS) y = y.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
    if (!y.equals(x)) System.out.println("[android-prep] note: removed manifest attributes newer than API 29");
    Files.writeString(out, y);
    return out;
  }

  /**
   * DOM returns "" for an absent attribute, so a missing or blank package yields null.
   */
  static String manifestPackage(Path manifest) throws Exception {
    Document d = parse(manifest);
    String p = d.getDocumentElement().getAttribute("package");
    return p == null || p.isBlank() ? null : p.trim();
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(f.toFile());
  }

  /**
   * True only if a regular file exists at some depth. A tree of empty folders counts as empty,
   * which keeps a bare res or assets dir out of the aapt command.
   */
  static boolean hasFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Reverse lexical order puts each path's children before the path itself, so files are deleted
   * before their folders. A missing path is a no-op.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  /**
   * Copies only files, each to the same relative path. With keepExisting an existing target is
   * kept; otherwise it is replaced. A missing source is a no-op.
   */
  static void copyTree(Path from, Path to, boolean keepExisting) throws IOException {
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path out = to.resolve(from.relativize(p).toString());
        if (keepExisting && Files.exists(out)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void run(List<String> cmd, Path log) throws Exception {
    // The command is logged before it runs, so after a failure the exact command line is on disk.
    Files.writeString(log, String.join(" \\\n  ", cmd) + "\n");
    Process pr;
    try {
      pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      die("cannot run " + cmd.get(0) + " (" + e.getMessage() + ") - run: apt-get install -y aapt android-framework-res");
      // die exits the JVM; this return only satisfies Java's definite assignment of pr.
      return;
    }
    // stderr is merged into stdout, and all output is read before waitFor, so aapt cannot block on
    // a full pipe. The output is printed only after aapt exits.
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (!out.isBlank()) System.out.println(out.strip());
    if (rc != 0) die("aapt failed (exit " + rc + "); command in " + log);
  }

  /** R.txt lines: "int type name 0x7f..." or "int[] styleable Name { ... }" -> key "type/name" -> line */
  static Map<String, String> readRTxt(Path f) throws IOException {
    // Splitting into at most four tokens keeps a styleable's "{ ... }" value as one token; lines
    // with fewer tokens are skipped. A line "int layout main" followed by its id gets the key
    // "layout/main". A repeated key keeps its first position but the last line.
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) {
      line = line.trim();
      if (line.isEmpty()) continue;
      String[] t = line.split("\\s+", 4);
      if (t.length < 4) continue;
      m.put(t[1] + "/" + t[2], line);
    }
    return m;
  }

  /**
   * The hash covers each source's path and content in sorted order. Compiling is skipped only when
   * the stamp matches and every R source has its top-level .class in classes; the nested per-type
   * classes are not checked.
   */
  static void compileR(Path rSrc, Path classes, Path stamp) throws Exception {
    List<Path> srcs;
    try (Stream<Path> s = Files.walk(rSrc)) { srcs = s.filter(p -> p.toString().endsWith(".java")).sorted().collect(Collectors.toList()); }
    java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
    for (Path p : srcs) { md.update(p.toString().getBytes(StandardCharsets.UTF_8)); md.update(Files.readAllBytes(p)); }
    String hash = java.util.HexFormat.of().formatHex(md.digest());
    boolean present = srcs.stream().allMatch(p -> Files.isRegularFile(classes.resolve(rSrc.relativize(p).toString().replace(".java", ".class"))));
    if (present && Files.isRegularFile(stamp) && Files.readString(stamp).equals(hash)) {
      System.out.println("[android-prep] R classes up to date");
      return;
    }
    javax.tools.JavaCompiler jc = javax.tools.ToolProvider.getSystemJavaCompiler();
    if (jc == null) die("no system Java compiler: run the build with a JDK, not a JRE");
    Files.createDirectories(classes);
    // --release 8 compiles against the Java 8 API. -implicit:none writes no class files for other
    // sources javac reads, and -proc:none turns annotation processing off.
    List<String> a = new ArrayList<>(List.of("-nowarn", "-implicit:none", "-proc:none", "--release", "8", "-Xlint:-options", "-d", classes.toString()));
    for (Path p : srcs) a.add(p.toString());
    long t = System.currentTimeMillis();
    // Null streams make javac use System.in, System.out and System.err.
    int rc = jc.run(null, null, null, a.toArray(new String[0]));
    if (rc != 0) die("javac failed on the generated R classes");
    // The stamp is written only after a successful compile, so a failed one is retried on the next
    // run.
    Files.writeString(stamp, hash);
    System.out.println("[android-prep] compiled " + srcs.size() + " R classes in " + (System.currentTimeMillis() - t) + " ms");
  }

  /**
   * What the Android Gradle Plugin's Jetifier does for old AARs (e.g. SmartRefreshLayout 2.x, which
   * asks for android.enableJetifier=true): references to android.support classes that no AAR on the
   * class path defines are rewritten to the androidx class of the same simple name, in the class
   * files' constant pools (UTF8 entries; lengths may change, nothing points at byte offsets there).
   */
  static class Jetifier {
    final Set<String> defined = new HashSet<>();               // internal names of every AAR class
    final Map<String, List<String>> bySimpleName = new HashMap<>(); // outer simple name -> androidx/material classes
    /**
     * Holds the answer for each android.support outer name, "" when there is none, so each name is
     * resolved only once.
     */
    final Map<String, String> cache = new HashMap<>();
    /**
     * Sorted sets keep the log lines in a stable order.
     */
    final TreeSet<String> used = new TreeSet<>(), unmapped = new TreeSet<>();
    /**
     * REF finds internal names written with slashes, as in descriptors and class entries. DOTTED
     * finds the dotted form a string constant may hold.
     */
    static final java.util.regex.Pattern REF = java.util.regex.Pattern.compile("android/support/[A-Za-z0-9_/$]+");
    static final java.util.regex.Pattern DOTTED = java.util.regex.Pattern.compile("android\\.support\\.[A-Za-z0-9_.$]+");

    void index(Path jar) throws IOException {
      try (ZipFile z = new ZipFile(jar.toFile())) {
        z.stream().map(ZipEntry::getName).filter(n -> n.endsWith(".class")).forEach(n -> {
          // Dropping ".class" gives the internal name, such as "androidx/core/app/X".
          String in = n.substring(0, n.length() - 6);
          defined.add(in);
          if ((in.startsWith("androidx/") || in.startsWith("com/google/android/material/")) && !in.contains("$")) {
            bySimpleName.computeIfAbsent(in.substring(in.lastIndexOf('/') + 1), k -> new ArrayList<>()).add(in);
          }
        });
      }
    }

    /** true if the jar's classes name an android.support class that no AAR defines */
    boolean needsJetifier(Path jar) throws IOException {
      // A plain byte search rejects most classes cheaply. The bytes are then read as ISO-8859-1,
      // one char per byte, so the regex sees the UTF8 constants unchanged. A match counts only if
      // its outer class is undefined and its last segment starts with an uppercase letter, so a
      // bare package name does not count.
      try (ZipFile z = new ZipFile(jar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          if (!e.getName().endsWith(".class")) continue;
          byte[] b;
          try (InputStream in = z.getInputStream(e)) { b = in.readAllBytes(); }
          if (!contains(b, "android/support/")) continue;
          java.util.regex.Matcher m = REF.matcher(new String(b, StandardCharsets.ISO_8859_1));
          while (m.find()) {
            String n = m.group(), outer = n.contains("$") ? n.substring(0, n.indexOf('$')) : n;
            String simple = outer.substring(outer.lastIndexOf('/') + 1);
            if (!defined.contains(outer) && !simple.isEmpty() && Character.isUpperCase(simple.charAt(0))) return true;
          }
        }
      }
      return false;
    }

    /** android/support/x/y/Outer$Inner -> androidx/.../Outer$Inner, or null to leave it */
    String map(String name) {
      // The checks run in order. A class some AAR defines is kept. An annotation class keeps
      // everything after the 27-character prefix. A unique androidx or material class with the
      // same simple name wins. Among several, the first whose package ends in the same last
      // segment wins, e.g. android/support/v7/widget/RecyclerView matches one in a .../widget
      // package. Otherwise "" marks the name unmapped. Any "$Inner" part is appended back
      // unchanged.
      String outer = name.contains("$") ? name.substring(0, name.indexOf('$')) : name;
      String rest = name.substring(outer.length());
      if (defined.contains(outer)) return null;     // e.g. androidx.core's own android.support.v4.os.ResultReceiver
      String m = cache.computeIfAbsent(outer, o -> {
        if (o.startsWith("android/support/annotation/")) return "androidx/annotation/" + o.substring(27);
        String simple = o.substring(o.lastIndexOf('/') + 1);
        List<String> c = bySimpleName.getOrDefault(simple, List.of());
        if (c.size() == 1) return c.get(0);
        String pkgTail = o.substring(0, o.lastIndexOf('/'));
        pkgTail = pkgTail.substring(pkgTail.lastIndexOf('/') + 1);
        for (String x : c) {
          String p = x.substring(0, x.lastIndexOf('/'));
          if (p.endsWith("/" + pkgTail)) return x;
        }
        return "";
      });
      if (m.isEmpty()) { unmapped.add(outer); return null; }
      used.add(outer.substring(outer.lastIndexOf('/') + 1));
      return m + rest;
    }

    byte[] rewrite(byte[] b) {
      // Only files holding either form, and starting with 0xCAFE, are parsed. The first 10 bytes
      // (magic, minor and major version, pool count) are copied. Pool entries run from index 1 to
      // count-1, and everything after the pool is copied unchanged.
      if (!contains(b, "android/support/") && !contains(b, "android.support.")) return b;
      if (b.length < 10 || (b[0] & 0xff) != 0xCA || (b[1] & 0xff) != 0xFE) return b;
      ByteArrayOutputStream out = new ByteArrayOutputStream(b.length + 256);
      out.write(b, 0, 10);
      int count = u2(b, 8), i = 10;
      boolean changed = false;
      for (int k = 1; k < count; k++) {
        int tag = b[i] & 0xff;
        switch (tag) {
          case 1: {
            int len = u2(b, i + 1);
            String sv = new String(b, i + 3, len, StandardCharsets.ISO_8859_1);
            String nv = replace(sv);
            if (!nv.equals(sv)) {
              changed = true;
              byte[] nb = nv.getBytes(StandardCharsets.ISO_8859_1);
              // ISO-8859-1 maps each byte to one char and back, so the unchanged parts of a
              // modified-UTF-8 string round-trip byte for byte. Only the replaced names change the
              // length, and the new two-byte length is written before them.
              out.write(1); out.write(nb.length >> 8); out.write(nb.length & 0xff); out.write(nb, 0, nb.length);
            } else out.write(b, i, 3 + len);
            i += 3 + len;
            break;
          }
          case 3: case 4: out.write(b, i, 5); i += 5; break;
          // A long or double takes two pool slots, so k advances once more.
          case 5: case 6: out.write(b, i, 9); i += 9; k++; break;
          case 7: case 8: case 16: case 19: case 20: out.write(b, i, 3); i += 3; break;
          case 15: out.write(b, i, 4); i += 4; break;
          case 9: case 10: case 11: case 12: case 17: case 18: out.write(b, i, 5); i += 5; break;
          default: return b; // unknown constant: leave the class alone
        }
      }
      // When no UTF8 entry changed, the original array is returned, so unaffected classes are
      // written byte for byte.
      if (!changed) return b;
      out.write(b, i, b.length - i);
      return out.toByteArray();
    }

    /**
     * Slash names are handled first, then dotted names, which are looked up in slash form and
     * converted back. A name that map() leaves alone stays as matched. Neither pattern includes
     * ';', so in a descriptor "Landroid/support/.../X;" the L and ; stay around the replaced name.
     */
    String replace(String s) {
      if (s.contains("android/support/")) {
        java.util.regex.Matcher m = REF.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String r = map(m.group());
          m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(r != null ? r : m.group()));
        }
        m.appendTail(sb);
        s = sb.toString();
      }
      if (s.contains("android.support.")) {
        java.util.regex.Matcher m = DOTTED.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String r = map(m.group().replace('.', '/'));
          m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(r != null ? r.replace('/', '.') : m.group()));
        }
        m.appendTail(sb);
        s = sb.toString();
      }
      return s;
    }

    /**
     * Reads a big-endian unsigned 16-bit value, the byte order of class files.
     */
    static int u2(byte[] b, int i) { return ((b[i] & 0xff) << 8) | (b[i + 1] & 0xff); }

    /**
     * A needle longer than the array gives false, because the loop never runs.
     */
    static boolean contains(byte[] b, String needle) {
      byte[] n = needle.getBytes(StandardCharsets.ISO_8859_1);
      outer:
      for (int i = 0; i <= b.length - n.length; i++) {
        for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
        return true;
      }
      return false;
    }
  }

  /**
   * Writes one nested class per resource type, with types in sorted order and symbols in the order
   * of keys. Values come from the app's merged table, so a library's R ids equal the app's.
   */
  static void writeR(Path gen, String pkg, Collection<String> keys, Map<String, String> app) throws IOException {
    Map<String, List<String>> byType = new TreeMap<>();
    int missing = 0;
    for (String k : keys) {
      String line = app.get(k);
      if (line == null) {
        // symbol the library was built against but which this (older/newer) dependency set lacks:
        // plain ids become 0 (Resources.NotFoundException if ever used) rather than NoSuchFieldError
        missing++;
        String[] t = k.split("/", 2);
        if (!t[0].equals("styleable")) byType.computeIfAbsent(t[0], x -> new ArrayList<>()).add("public static final int " + t[1] + " = 0x0;");
        continue;
      }
      String[] t = line.split("\\s+", 4);
      String type = t[1], name = t[2], value = t[3];
      // An int[] line's value is aapt's "{ ... }" list, which is already a valid Java array
      // initializer.
      String decl = t[0].equals("int[]")
          ? "public static final int[] " + name + " = " + value + ";"
          : "public static final int " + name + " = " + value + ";";
      byType.computeIfAbsent(type, x -> new ArrayList<>()).add(decl);
    }
    if (missing > 0) System.out.println("[android-prep] note: " + pkg + ": " + missing + " symbols of its R.txt are not in the merged table (ids set to 0, styleables left out)");
    StringBuilder sb = new StringBuilder();
    sb.append("/* generated by tools/AndroidPrep.java from the merged resource table */\npackage ").append(pkg).append(";\n\n");
    sb.append("public final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
      for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    // The file goes to the package path under gen, e.g. com/example/R.java, which is where
    // compileR walks.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
  }
}
