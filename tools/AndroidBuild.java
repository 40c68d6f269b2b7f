/*
 * Runs the Android part of the build as one pass in main. It parses KEY=VALUE arguments into
 * static fields and optionally stages sources. It then compares a SHA-256 stamp of the inputs with
 * the last run and stops early when nothing changed; otherwise it unpacks AARs, rewrites library
 * resources, runs aapt, and writes R classes and the Robolectric properties. The static fields are
 * shared state that must be filled in order: base, target and work first, then fwAttrs and macros
 * before any rewrite, and attrTypeWanted (set inside publicXml) before main decides whether
 * ResTypeSwap edits the apk, R.java and R.txt. The trimmed library R classes are built only after
 * that swap, from the swapped R.txt.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android steps of the Maven build, run by exec-maven-plugin as a single-file Java program
 * (java tools/AndroidBuild.java KEY=VALUE...), so it needs nothing but the JDK and Debian's aapt.
 *
 * 1. Unpacks every AAR that maven-dependency-plugin listed (target/android/aars-*.txt) and copies
 *    classes.jar + libs/*.jar into target/classes (runtime AARs) or target/test-classes (test-only
 *    AARs): Maven itself puts no AAR on a class path. Fails if an AAR's minCompileSdk > compileSdk.
 * 2. Copies each AAR's res/ to target/android/res/NAME, rewritten so that aapt 1 (Debian, API 29
 *    framework-res) accepts it: aapt2-only syntax (<id>, <macro>, aapt:attr inline resources,
 *    format= on android: attrs, forward @id refs, <dimen>NN%</dimen>) becomes aapt 1 syntax;
 *    folders for API levels above framework-res (-v30 and up) are left out; android: attributes
 *    unknown to framework-res are dropped, except inside declare-styleable, where android:X
 *    becomes an app attr android_X so the R field Styleable_android_X that library code reads
 *    still exists. What was changed is listed in target/android/rewrites.txt.
 * 3. Runs aapt package: one resource table for app + all libraries (--auto-add-overlay), the app's
 *    R.java and R.txt, and the resources apk target/android/resources.ap_. Library R classes:
 *    rClasses=trimmed (default) writes each library package's R.java with the symbols of its own
 *    R.txt and the app's final values (as AGP does); rClasses=aapt uses aapt --extra-packages
 *    (same ids, but every library R holds every symbol: ~87 MB of source, ~13 s more javac).
 *    Packages whose R.java is kept by hand in the source tree get none; their numeric ids are
 *    pinned with a generated public.xml. aapt 1 insists that attr is type 0x01, so when the
 *    hand-kept ids put attr elsewhere (0x04 for aapt2-built apps) attr is pinned at 0x01 and the
 *    two type ids are swapped afterwards in resources.arsc, every binary XML, R.java and R.txt.
 * 4. Writes com/android/tools/test_config.properties (android_merged_manifest,
 *    android_resource_apk, android_custom_package) into target/test-classes for Robolectric.
 */
public class AndroidBuild {
  /**
   * Set once at the start of main; work is target/android and holds the stamp, lists, logs, the
   * aapt command and the exploded AARs.
   */
  static Path base, target, work;
  /**
   * aapt is the executable name or path to run, frameworkRes the framework-res.apk passed to aapt
   * with -I.
   */
  static String appPackage, aapt, frameworkRes;
  /**
   * Highest API level of framework-res; resource folders with a larger -vNN qualifier are left
   * out.
   */
  static int frameworkApi;
  /**
   * When false, publicXml pins no attr ids, so attrTypeWanted stays 0 and no type swap runs.
   */
  static boolean pinAttrs;
  /** "trimmed": library R classes hold only their own R.txt symbols (as AGP does); "aapt": aapt --extra-packages */
  static String rClasses;
  /** type id that hand-kept R files give attrs (aapt 1 insists on 0x01); 0 = none to move */
  static int attrTypeWanted;
  /**
   * Bare names of the attrs framework-res defines (no "android:" prefix); null until the resource
   * step fills it, and needsRewrite, rewriteValues and rewriteXmlAttrs all read it.
   */
  static Set<String> fwAttrs;
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  /**
   * Macro name to macro text, gathered from every runtime AAR before any file is rewritten; a
   * later definition of the same name replaces an earlier one.
   */
  static final Map<String, String> macros = new HashMap<>();
  /**
   * Sorted, duplicate-free names such as android_foo that rewriteValues creates; main declares
   * each as an app attr.
   */
  static final Set<String> compatAttrs = new TreeSet<>();
  /**
   * Lines for rewrites.txt; filled only during the resource step of this run.
   */
  static final List<String> log = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    Map<String, String> a = new HashMap<>();
    // Each argument is split at its first '=', so a value may itself contain '='; an argument with
    // no '=' makes substring throw.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    // All other paths resolve against this absolute basedir; "target" may be a relative path under
    // it.
    base = Paths.get(a.getOrDefault("basedir", ".")).toAbsolutePath();
    target = base.resolve(a.getOrDefault("target", "target"));
    work = target.resolve("android");
    appPackage = a.get("package");
    aapt = a.getOrDefault("aapt", "aapt");
    frameworkRes = a.getOrDefault("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    frameworkApi = Integer.parseInt(a.getOrDefault("frameworkApi", "29"));
    pinAttrs = Boolean.parseBoolean(a.getOrDefault("pinAttrs", "true"));
    rClasses = a.getOrDefault("rClasses", "trimmed");
    // Only the minCompileSdk check in step 1 uses this; an AAR with no metadata reports 0 and
    // always passes.
    int maxCompileSdk = Integer.parseInt(a.getOrDefault("compileSdk", "35"));
    Path manifest = base.resolve(a.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(a.getOrDefault("res", "src/main/res"));
    Path assets = base.resolve(a.getOrDefault("assets", "src/main/assets"));
    // Comma-separated roots; they are searched for hand-kept R.java files, hashed into the stamp,
    // and used for staging.
    List<Path> srcRoots = Arrays.stream(a.getOrDefault("sources", "src/main/java").split(","))
        .map(base::resolve).collect(Collectors.toList());
    String extraAaptArgs = a.getOrDefault("aaptArgs", "");
    // what this run does (a multi-module build can split the work): AAR classes of runtime scope into
    // target/classes, of test scope into target/test-classes, resources + R + test_config
    boolean mainClasses = Boolean.parseBoolean(a.getOrDefault("mainClasses", "true"));
    // mainClasses, testClasses and resources switch the three parts of the run independently; the
    // up-to-date check only asks for the outputs of the enabled parts.
    boolean testClasses = Boolean.parseBoolean(a.getOrDefault("testClasses", "true"));
    boolean resources = Boolean.parseBoolean(a.getOrDefault("resources", "true"));

    // 0. the sources that are compiled: every root (src/main/java, stubs) less the files the list names
    if (a.containsKey("stage")) stageSources(srcRoots, base.resolve(a.get("excludes")), base.resolve(a.get("stage")));

    // Both lists come from maven-dependency-plugin; a missing or empty list yields no AARs.
    List<Path> mainAars = readList(work.resolve("aars-main.txt"));
    // The "all" list includes the runtime AARs too; they are subtracted on the next line.
    List<Path> allAars = readList(work.resolve("aars-all.txt"));
    // removeAll compares whole paths, so an AAR listed for both scopes counts only as a runtime
    // AAR.
    List<Path> testAars = new ArrayList<>(allAars); testAars.removeAll(mainAars);

    // Skip everything when nothing changed since the last run.
    String stamp = stamp(mainAars, testAars, manifest, appRes, assets, srcRoots, a);
    // Holds the stamp of the last complete run; it is written only at the end of a run, so a run
    // that failed is redone next time.
    Path stampFile = work.resolve("stamp.txt");
    Path apk = work.resolve("resources.ap_");
    // An equal stamp is not enough: each enabled part's output must still exist, because a clean
    // can remove target/classes or the generated sources without touching the stamp.
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
        && (!resources || Files.exists(apk) && Files.isDirectory(target.resolve("generated-sources/aapt")))
        && (!mainClasses || Files.exists(target.resolve("classes/.aar-classes")))
        && (!testClasses || Files.exists(target.resolve("test-classes/.aar-classes")))) {
      System.out.println("[android] up to date");
      // The check does not look at the properties file, so it is written again on an up-to-date
      // run.
      if (resources) writeTestConfig(manifest, apk);
      return;
    }
    long t0 = System.currentTimeMillis();

    // 1. unpack AARs, classes onto the class path
    Path exploded = work.resolve("aar");
    // Unpacking happens for both scopes even when the matching class copy is switched off, since
    // later steps read the exploded folders.
    List<Aar> mains = new ArrayList<>(), tests = new ArrayList<>();
    // Unpacked folders are reused when the AAR's size and modification time match the last unpack.
    for (Path p : mainAars) mains.add(unpack(p, exploded));
    for (Path p : testAars) tests.add(unpack(p, exploded));
    // classes copied last time go first, so a dropped or updated AAR leaves no stale class behind
    Path copiedList = work.resolve("aar-class-files.txt");
    // Files listed by the previous run are deleted before new ones are copied, so a class from a
    // removed or changed AAR disappears from the class path.
    if (Files.exists(copiedList)) for (String f : Files.readAllLines(copiedList)) Files.deleteIfExists(Paths.get(f));
    List<String> copied = new ArrayList<>();
    // For each runtime AAR the minCompileSdk check runs before any copy; it runs even when
    // mainClasses is false, but test-only AARs are not checked.
    for (Aar x : mains) {
      // Example: an AAR needing 36 with compileSdk=35 stops the build with "... needs compileSdk
      // 36 > 35".
      if (x.minCompileSdk > maxCompileSdk)
        throw new IllegalStateException(x.name + " needs compileSdk " + x.minCompileSdk + " > " + maxCompileSdk);
      if (mainClasses) copyClasses(x, target.resolve("classes"), copied);
    }
    // A class present in both a runtime and a test AAR is copied to both trees and listed twice.
    if (testClasses) for (Aar x : tests) copyClasses(x, target.resolve("test-classes"), copied);
    // The list is rewritten each run, so it names exactly the files this run created.
    Files.write(copiedList, copied);
    // The .aar-classes marker is what the up-to-date check looks for in each enabled class tree.
    for (String dir : List.of("classes", "test-classes")) {
      if (dir.equals("classes") ? !mainClasses : !testClasses) continue;
      Files.createDirectories(target.resolve(dir));
      Files.writeString(target.resolve(dir + "/.aar-classes"), "unpacked by tools/AndroidBuild.java\n");
    }
    // With resources off, the stamp is saved and the run ends before framework attrs, aapt or R
    // files are touched.
    if (!resources) {
      Files.writeString(stampFile, stamp);
      System.out.printf("[android] classes of %d AARs unpacked, %d ms%n", mains.size() + tests.size(), System.currentTimeMillis() - t0);
      return;
    }

    // 2. library resources, rewritten for aapt 1
    fwAttrs = frameworkAttrs();
    // The whole rewritten-resource folder is rebuilt each run, so files from dropped AARs or
    // dropped folders do not remain.
    Path resOut = work.resolve("res");
    deleteTree(resOut);
    List<Path> resDirs = new ArrayList<>();
    // Only runtime AARs that have a res folder take part in resource linking; test-only AARs
    // contribute classes only.
    List<Aar> withRes = mains.stream().filter(x -> Files.isDirectory(x.dir.resolve("res"))).collect(Collectors.toList());
    // All macros are collected in a first pass so that a file in one library can expand a macro
    // defined in another.
    for (Aar x : withRes) collectMacros(x.dir.resolve("res"));
    // Each library gets its own folder, res/NAME, in the same order as the runtime list, and that
    // order is kept for the -S arguments.
    for (Aar x : withRes) {
      Path out = resOut.resolve(x.name);
      rewriteRes(x.dir.resolve("res"), out);
      resDirs.add(out);
    }
    // The declared formats cover every kind of value a layout or style may give the renamed attr.
    if (!compatAttrs.isEmpty()) {   // declare the app attrs that stand in for unknown android: attrs
      Path f = resOut.resolve("_compat/values/compat_attrs.xml");
      Files.createDirectories(f.getParent());
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String n : compatAttrs) sb.append("  <attr name=\"").append(n)
          .append("\" format=\"reference|color|dimension|float|integer|boolean|string|fraction\"/>\n");
      Files.writeString(f, sb.append("</resources>\n").toString());
      resDirs.add(resOut.resolve("_compat"));
    }

    // 3. aapt
    Set<String> handKept = new TreeSet<>();
    // pkgs lists the library packages that get a generated R class; handKept lists those whose
    // R.java lives in a source root instead.
    Set<String> pkgs = new TreeSet<>();
    List<Path> handKeptFiles = new ArrayList<>();
    // Only runtime AARs are considered, and only libraries with a package other than the app's and
    // a non-empty R.txt.
    for (Aar x : mains) {
      if (x.pkg == null || x.pkg.equals(appPackage) || !x.hasSymbols) continue;
      Path kept = null;
      // If several source roots hold pkg/R.java, the last root checked decides which file is used.
      for (Path r : srcRoots) {
        Path f = r.resolve(x.pkg.replace('.', '/') + "/R.java");
        if (Files.exists(f)) kept = f;
      }
      // A package found in a source root gets no generated R class and instead has its ids pinned.
      if (kept != null) { handKept.add(x.pkg); handKeptFiles.add(kept); } else pkgs.add(x.pkg);
    }
    // A hand-kept R.java fixes numeric ids: pin them with <public> so aapt assigns exactly those.
    if (!handKeptFiles.isEmpty()) {
      // publicXml reads resDirs for real resource names before _public is added to it, so it scans
      // library and _compat values only.
      Path f = resOut.resolve("_public/values/public.xml");
      Files.createDirectories(f.getParent());
      Files.writeString(f, publicXml(handKeptFiles, resDirs));
      // Placed first among the library folders, ahead of the rewritten AAR resources and _compat.
      resDirs.add(0, resOut.resolve("_public"));
    }
    // Cleared so that R.java files of packages no longer present do not reach javac.
    Path gen = target.resolve("generated-sources/aapt");
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(appRes);
    // -m with -J writes R.java into package folders under gen; --output-text-symbols puts R.txt in
    // work, where the swap and writeLibraryRs read it.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-m", "-J", gen.toString(), "-M", manifest.toString(), "-I", frameworkRes,
        "-F", apk.toString(), "--output-text-symbols", work.toString(), "-S", appRes.toString()));
    // The app's own res is always the first -S; library and generated folders follow in resDirs
    // order.
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!pkgs.isEmpty() && rClasses.equals("aapt")) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    // Extra arguments are split on runs of whitespace, so one argument cannot contain a space.
    if (!extraAaptArgs.isBlank()) cmd.addAll(Arrays.asList(extraAaptArgs.trim().split("\\s+")));
    // Joined with backslash-newline so the saved command can be pasted into a shell.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    // stderr is merged into stdout, and the output is read to the end before waitFor, so a full
    // pipe cannot stall aapt; it is printed only on failure.
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (rc != 0) {
      System.out.println(out);
      throw new IllegalStateException("aapt failed (" + rc + "); command in " + work.resolve("aapt-command.txt"));
    }
    // Non-zero only when publicXml found hand-kept attr ids whose type byte is not 0x01.
    if (attrTypeWanted != 0) {
      // give attr the type id the hand-kept R files use: swap type 0x01 with that type everywhere
      ResTypeSwap.swapApk(apk, 1, attrTypeWanted);
      ResTypeSwap.swapRSources(gen, 1, attrTypeWanted);
      ResTypeSwap.swapRSources(work.resolve("R.txt"), 1, attrTypeWanted);
      System.out.printf("[android] type ids 0x01 and 0x%02x swapped (attr -> 0x%02x)%n", attrTypeWanted, attrTypeWanted);
    }
    // Runs after the swap, so the values copied from R.txt already carry the final type ids.
    if (rClasses.equals("trimmed")) {
      // missing counts library symbols with no matching app symbol; each gets 0 or an empty array.
      int missing = writeLibraryRs(mains, pkgs, gen);
      if (missing > 0) System.out.println("[android] " + missing + " library R symbols have no resource here (see "
          + work.resolve("missing-symbols.txt") + "); they are 0 / empty");
    }
    // 4. Robolectric's build-system properties
    writeTestConfig(manifest, apk);
    // The log holds entries from this run only, since the static list starts empty.
    Files.writeString(work.resolve("rewrites.txt"), String.join("\n", log) + "\n");
    Files.writeString(stampFile, stamp);
    System.out.printf("[android] %d AARs (%d test-only), %d res dirs, R for %s + %d library packages%s, %d ms%n",
        mains.size() + tests.size(), tests.size(), resDirs.size(), appPackage, pkgs.size(),
        handKept.isEmpty() ? "" : " (hand-kept R: " + handKept + ")", System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- sources
  /** Copies each source root into stage, leaving out the files that the list names (paths from basedir). */
  static void stageSources(List<Path> roots, Path list, Path stage) throws IOException {
    // Holds normalized absolute paths, so a listed "a/../b.java" still matches the walked file.
    Set<Path> out = new HashSet<>();
    // A missing list file means nothing is left out; each line may carry a '#' comment to its end.
    if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
      l = l.replaceAll("#.*", "").trim();
      if (l.isEmpty()) continue;
      // Paths are relative to basedir; a line naming a file that does not exist stops the build.
      Path p = base.resolve(l).normalize();
      if (!Files.exists(p)) throw new IllegalStateException(list.getFileName() + " names a missing file: " + l);
      out.add(p);
    }
    // The stage is cleared first, so files removed from the roots, or newly listed, do not stay
    // behind.
    deleteTree(stage);
    int n = 0;
    for (Path r : roots) {
      if (!Files.isDirectory(r)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(r)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        // A file is left out only if its normalized path equals a listed one; listing a folder
        // leaves nothing out.
        if (out.contains(f.normalize())) continue;
        // Each file keeps its path relative to its root; the same relative path in two roots ends
        // with the later root's copy.
        Path d = stage.resolve(r.relativize(f));
        Files.createDirectories(d.getParent());
        // COPY_ATTRIBUTES keeps the source's modification time on the staged copy; without
        // REPLACE_EXISTING a second copy to one path throws.
        Files.copy(f, d, StandardCopyOption.COPY_ATTRIBUTES);
        n++;
      }
    }
    System.out.printf("[android] %d source files staged in %s, %d left out (%s)%n", n, base.relativize(stage), out.size(), base.relativize(list));
  }

  // ---------------------------------------------------------------- AARs
  static class Aar { String name, pkg; Path dir; boolean hasSymbols; int minCompileSdk; }

  static Aar unpack(Path aar, Path root) throws IOException {
    Aar x = new Aar();
    String fn = aar.getFileName().toString();
    // The last four characters (".aar") are dropped, e.g. "core-1.9.0.aar" becomes "core-1.9.0";
    // that name also names the res/NAME folder.
    x.name = fn.substring(0, fn.length() - 4);
    x.dir = root.resolve(x.name);
    Path done = x.dir.resolve(".unpacked");
    // Signature of size plus modification time in milliseconds; any change deletes the old folder
    // and unpacks again.
    String sig = Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
    if (!Files.exists(done) || !Files.readString(done).equals(sig)) {
      deleteTree(x.dir);
      unzip(aar, x.dir, n -> true);
      Files.writeString(done, sig);
    }
    Path m = x.dir.resolve("AndroidManifest.xml");
    if (Files.exists(m)) {
      // Takes the first package="..." anywhere in the manifest text; with none, pkg stays null and
      // the AAR gets no R class.
      Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
      if (mm.find()) x.pkg = mm.group(1);
    }
    Path rtxt = x.dir.resolve("R.txt");
    // An R.txt of zero bytes counts as no symbols, so that library is skipped when R classes and
    // pins are chosen.
    x.hasSymbols = Files.exists(rtxt) && Files.size(rtxt) > 0;
    Path meta = x.dir.resolve("META-INF/com/android/build/gradle/aar-metadata.properties");
    if (Files.exists(meta)) {
      Properties p = new Properties();
      try (Reader r = Files.newBufferedReader(meta)) { p.load(r); }
      // A missing key gives 0; surrounding spaces are trimmed before parsing.
      x.minCompileSdk = Integer.parseInt(p.getProperty("minCompileSdk", "0").trim());
    }
    return x;
  }

  static void copyClasses(Aar x, Path dest, List<String> copied) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(x.dir.resolve("classes.jar"))) jars.add(x.dir.resolve("classes.jar"));
    Path libs = x.dir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
      s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
    }
    for (Path j : jars)
      unzip(j, dest, n -> {
        // Jar manifests and module-info.class are not copied; they would clash across jars in one
        // flat class tree.
        boolean keep = !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class");
        // Only files reach this predicate, since unzip skips directory entries before testing;
        // each kept path is recorded for deletion on the next run.
        if (keep) copied.add(dest.resolve(n).toString());
        return keep;
      });
  }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        // The entry name is resolved and normalized before the check, so names with ".." are
        // judged by where they really land.
        Path p = dest.resolve(e.getName()).normalize();
        // An entry whose path would fall outside dest aborts the whole unzip with an IOException.
        if (!p.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(p.getParent());
        // REPLACE_EXISTING lets a later jar or a re-unpack overwrite earlier files.
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- resources
  static Set<String> frameworkAttrs() throws Exception {
    // After the first successful dump, the cached list is read instead of running aapt again.
    Path cache = work.resolve("framework-attrs.txt");
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes).redirectErrorStream(true).start();
      Set<String> s = new TreeSet<>();
      // Collects the name between "android:attr/" and the next ':' in each line of the dump.
      Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+):").matcher(
          new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
      while (m.find()) s.add(m.group(1));
      // A non-zero exit or an empty set aborts; the cache is written only after this check, so a
      // failed dump is not cached.
      if (p.waitFor() != 0 || s.isEmpty()) throw new IllegalStateException("aapt dump resources " + frameworkRes + " failed");
      Files.createDirectories(work);
      Files.write(cache, s);
    }
    // A HashSet, because the rewrite steps only test membership.
    return new HashSet<>(Files.readAllLines(cache));
  }

  /**
   * Matches only a -vNN qualifier at the end of a folder name.
   */
  static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

  static boolean folderTooNew(String folder) {
    Matcher m = API_QUALIFIER.matcher(folder);
    // With frameworkApi 29: "values-v30" gives 30 > 29, true, and the folder is dropped;
    // "drawable-v21" gives false; a folder with no -vNN is kept.
    return m.find() && Integer.parseInt(m.group(1)) > frameworkApi;
  }

  static void collectMacros(Path res) throws Exception {
    try (Stream<Path> s = Files.walk(res)) {
      // Only .xml files inside values* folders can define macros.
      for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        String t = Files.readString(f);
        // A cheap text test skips parsing files without "<macro".
        if (!t.contains("<macro")) continue;
        Document d = parse(f);
        NodeList nl = d.getDocumentElement().getElementsByTagName("macro");
        for (int i = 0; i < nl.getLength(); i++) {
          Element e = (Element) nl.item(i);
          // The body is trimmed before storing, so leading and trailing whitespace in a macro
          // definition is lost.
          macros.put(e.getAttribute("name"), e.getTextContent().trim());
        }
      }
    }
  }

  static String expandMacros(String v) {
    // Up to 10 rounds, so a macro whose text names another macro is expanded too: @macro/a ->
    // "@macro/b" -> "@string/x".
    for (int i = 0; i < 10 && v.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(v);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String r = macros.get(m.group(1));
        // An unknown macro name stops the build rather than leaving the reference in place.
        if (r == null) throw new IllegalStateException("unknown macro " + m.group());
        // quoteReplacement makes any '$' or '\' in the macro text literal instead of a group
        // reference.
        m.appendReplacement(sb, Matcher.quoteReplacement(r));
      }
      m.appendTail(sb);
      v = sb.toString();
    }
    return v;
  }

  static void rewriteRes(Path res, Path out) throws Exception {
    List<Path> files;
    // Sorted so files are processed, and log lines written, in a stable order.
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      Path rel = res.relativize(f);
      if (rel.getNameCount() != 2) continue;
      String folder = rel.getName(0).toString();
      // Dropped files are logged with the AAR folder name and the relative path.
      if (folderTooNew(folder)) { log.add("dropped folder file " + res.getParent().getFileName() + "/" + rel); continue; }
      Path dst = out.resolve(rel);
      Files.createDirectories(dst.getParent());
      // Non-XML files and XML files with no marker are copied byte for byte; only the others are
      // parsed and written back.
      if (!f.toString().endsWith(".xml") || !needsRewrite(f, folder)) {
        Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING); continue;
      }
      Document d = parse(f);
      // Values files get tag rewrites and macro expansion; every other folder gets attribute
      // rewrites and inline-resource extraction.
      if (folder.startsWith("values")) rewriteValues(d, f);
      else {
        rewriteXmlAttrs(d.getDocumentElement(), f);
        // Extraction writes new files under out beside dst's folder and removes the aapt:attr
        // elements from d before d is written.
        extractInline(d, dst, folder);
      }
      // The rewritten document goes to the same relative path; the transformer writes the DOM out
      // again, so formatting may differ from the source.
      write(d, dst);
    }
  }

  /**
   * Matches an android:name= attribute use in raw text; the name is then looked up in fwAttrs.
   */
  static final Pattern ANDROID_ATTR_USE = Pattern.compile("android:([A-Za-z0-9_]+)\\s*=");
  /**
   * A plain text search: a marker anywhere in a values file, even inside a comment, sends the
   * whole file through rewriteValues.
   */
  static final String[] VALUES_MARKERS = {"<macro", "<id ", "<id>", "declare-styleable", "@macro/", "<public",
      "<overlayable", "<staging-public", "<java-symbol", "name=\"android:", "%</dimen>"};

  /** Most files (translations, pngs, plain layouts) need no change and are copied as they are. */
  static boolean needsRewrite(Path f, String folder) throws IOException {
    String t = Files.readString(f);
    if (folder.startsWith("values")) {
      for (String m : VALUES_MARKERS) if (t.contains(m)) return true;
      return false;
    }
    // "\"@id/ catches attribute values that reference an id without declaring it.
    if (t.contains("aapt:attr") || t.contains("@macro/") || t.contains("\"@id/")) return true;
    // Any android: attribute not in framework-res forces a rewrite, so rewriteXmlAttrs can drop
    // it.
    Matcher m = ANDROID_ATTR_USE.matcher(t);
    while (m.find()) if (!fwAttrs.contains(m.group(1))) return true;
    return false;
  }

  static void rewriteValues(Document d, Path src) {
    Element root = d.getDocumentElement();
    // children returns a snapshot list, so elements can be removed or replaced while looping.
    for (Element e : children(root)) {
      String tag = e.getTagName();
      switch (tag) {
        // These aapt2-only declarations are removed; the id ranges they would pin are not kept.
        case "macro": case "public": case "staging-public-group": case "staging-public-group-final":
        case "public-group": case "overlayable": case "java-symbol":
          root.removeChild(e); continue;
        case "dimen":   // aapt 1 takes a fraction (30%) as <item type="dimen"> only
          // Example: <dimen name="w">30%</dimen> becomes <item type="dimen" name="w">30%</item>; a
          // dimen without '%' is kept.
          if (e.getTextContent().trim().endsWith("%")) {
            Element it = d.createElement("item");
            it.setAttribute("type", "dimen");
            it.setAttribute("name", e.getAttribute("name"));
            it.setTextContent(e.getTextContent());
            root.replaceChild(it, e);
          }
          continue;
        case "id":   // aapt2 shorthand
          // <id name="x"/> becomes <item type="id" name="x"/>; any text inside the original id
          // element is not carried over.
          Element item = d.createElement("item");
          item.setAttribute("type", "id");
          item.setAttribute("name", e.getAttribute("name"));
          root.replaceChild(item, e); continue;
        case "attr":   // a top-level android: attr only restates the framework's (aapt 1: "already defined")
          // Only top-level android: attrs are removed; app attrs stay as they are.
          if (e.getAttribute("name").startsWith("android:")) root.removeChild(e);
          continue;
        case "declare-styleable":
          for (Element at : children(e)) {
            if (!at.getTagName().equals("attr")) continue;
            String n = at.getAttribute("name");
            if (!n.startsWith("android:")) continue;
            // Format and enum/flag children are removed from every android: attr in the styleable,
            // known or not.
            at.removeAttribute("format");           // aapt 1 won't redefine a framework attr
            for (Element c : children(at)) at.removeChild(c);
            String bare = n.substring(8);
            // A known framework attr keeps its android:X name; an unknown one, e.g. android:foo,
            // becomes android_foo and is declared later in compat_attrs.xml.
            if (!fwAttrs.contains(bare)) {            // newer than framework-res: keep the R field name
              at.setAttribute("name", "android_" + bare);
              compatAttrs.add("android_" + bare);
              log.add("styleable " + e.getAttribute("name") + ": " + n + " -> android_" + bare + " (" + src + ")");
            }
          }
          break;
        case "style":
          for (Element it : children(e)) {
            String n = it.getAttribute("name");
            // Style items are kept when they set a framework attr or an app attr; only unknown
            // android: items are removed.
            if (n.startsWith("android:") && !fwAttrs.contains(n.substring(8))) {
              e.removeChild(it);
              log.add("style " + e.getAttribute("name") + ": dropped item " + n);
            }
          }
          break;
        default:
      }
    }
    // Runs last, over everything left, so macro references anywhere in the values file are
    // expanded.
    expandMacrosIn(root);
  }

  static void expandMacrosIn(Node n) {
    // Text nodes hold macro references in values bodies such as <string>@macro/x</string>.
    if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().contains("@macro/"))
      n.setNodeValue(expandMacros(n.getNodeValue()));
    // Attribute values are expanded too, e.g. a style item value.
    if (n instanceof Element) {
      NamedNodeMap at = n.getAttributes();
      for (int i = 0; i < at.getLength(); i++) {
        Node a = at.item(i);
        if (a.getNodeValue().contains("@macro/")) a.setNodeValue(expandMacros(a.getNodeValue()));
      }
    }
    // Recurses over all child nodes, not only elements, so nested text is reached.
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) expandMacrosIn(c);
  }

  static void rewriteXmlAttrs(Element e, Path src) {
    NamedNodeMap at = e.getAttributes();
    // Walks backwards because removing an attribute shifts the indexes of those after it.
    for (int i = at.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) at.item(i);
      // Needs the namespace-aware parse: any attribute in the android namespace whose local name
      // framework-res lacks is removed.
      if (ANDROID_NS.equals(a.getNamespaceURI()) && !fwAttrs.contains(a.getLocalName())) {
        e.removeAttributeNode(a);
        log.add("dropped attribute android:" + a.getLocalName() + " in " + src);
      } else if (a.getValue().contains("@macro/")) a.setValue(expandMacros(a.getValue()));
      else if (a.getValue().startsWith("@id/")) a.setValue("@+id/" + a.getValue().substring(4)); // aapt 1: no forward @id refs
    }
    // Recurses into child elements; each attribute gets at most one of the three changes.
    for (Element c : children(e)) rewriteXmlAttrs(c, src);
  }

  /** aapt2's inline resources (<aapt:attr name="android:x"><child/></aapt:attr>) become files of their own. */
  static void extractInline(Document d, Path dst, String folder) throws Exception {
    // For dst "res/NAME/drawable/avd.xml" the base name is "avd", and extracted files are named
    // avd__0, avd__1, and so on.
    String baseName = dst.getFileName().toString().replace(".xml", "");
    // A one-element array so every level of the recursion over one file shares and advances the
    // same counter.
    int[] counter = {0};
    // dst's grandparent is the library's output res folder, where the extracted resources' type
    // folders are created.
    extractInline(d, d.getDocumentElement(), dst.getParent().getParent(), baseName, counter);
  }

  static void extractInline(Document d, Element e, Path resRoot, String baseName, int[] counter) throws Exception {
    for (Element c : children(e)) {
      // Matched by namespace URI and local name, so whatever prefix the file uses for the aapt
      // namespace works.
      if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
        String attr = c.getAttribute("name");
        List<Element> kids = children(c);
        // An aapt:attr must wrap exactly one element; anything else stops the build with the base
        // name in the message.
        if (kids.size() != 1) throw new IllegalStateException("aapt:attr with " + kids.size() + " children in " + baseName);
        Element child = kids.get(0);
        String type = inlineType(child.getTagName());
        // Takes the current counter value, then advances it for the next aapt:attr in this file.
        String name = baseName + "__" + counter[0]++;
        // The child is imported into a fresh document so it can be written as a file of its own.
        Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element copy = (Element) nd.importNode(child, true);
        nd.appendChild(copy);
        // The namespace declarations are set on the new root, so android: and aapt: prefixes still
        // resolve once the element stands alone.
        copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
        copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", AAPT_NS);
        // The file goes into an unqualified folder such as drawable/, whatever qualifiers the
        // source folder had.
        Path f = resRoot.resolve(type).resolve(name + ".xml");
        Files.createDirectories(f.getParent());
        // Nested aapt:attr elements inside the extracted one are extracted first, named after it
        // (avd__0__0) with a fresh counter.
        extractInline(nd, copy, resRoot, name, new int[] {0});
        write(nd, f);
        // Splits "android:drawable" into prefix "android" and local "drawable"; a name without ':'
        // has no prefix.
        String prefix = attr.contains(":") ? attr.substring(0, attr.indexOf(':')) : null;
        String local = attr.contains(":") ? attr.substring(attr.indexOf(':') + 1) : attr;
        // An android: name is set in the android namespace; any other name is set as a plain
        // attribute named literally, e.g. "app:foo".
        if ("android".equals(prefix)) e.setAttributeNS(ANDROID_NS, "android:" + local, "@" + type + "/" + name);
        else e.setAttribute(attr, "@" + type + "/" + name);
        // Removed only after its content is written elsewhere and the parent attribute points at
        // it, e.g. android:drawable="@drawable/avd__0".
        e.removeChild(c);
        log.add("inline aapt:attr " + attr + " -> @" + type + "/" + name);
      } else extractInline(d, c, resRoot, baseName, counter);
    }
  }

  /** One R.java per library package, holding the symbols of that library's R.txt with the app's final values. */
  static int writeLibraryRs(List<Aar> mains, Set<String> pkgs, Path gen) throws IOException {
    // Keys are "type name"; the value text is kept as written, a single id or a braced array.
    Map<String, String> app = new HashMap<>();          // "type name" -> value text
    for (String l : Files.readAllLines(work.resolve("R.txt"))) {
      // The limit of 4 keeps an array value whole: "int[] styleable Foo { 0x7f010001, 0x7f010002
      // }" gives p[3] = "{ 0x7f010001, 0x7f010002 }".
      String[] p = l.split(" ", 4);
      if (p.length == 4) app.put(p[1] + " " + p[2], p[3]);
    }
    Map<String, TreeMap<String, TreeMap<String, String>>> byPkg = new TreeMap<>(); // pkg -> type -> name -> decl
    List<String> missing = new ArrayList<>();
    for (Aar x : mains) {
      // Only packages that get a generated R take part; hand-kept packages and the app's own
      // package are skipped.
      if (x.pkg == null || !pkgs.contains(x.pkg)) continue;
      for (String l : Files.readAllLines(x.dir.resolve("R.txt"))) {
        // Lines with fewer than four fields, such as blank lines, are skipped.
        String[] p = l.split(" ", 4);
        if (p.length < 4) continue;
        // int[] lines become array fields; every other kind becomes an int field.
        boolean array = p[0].equals("int[]");
        String v = app.get(p[1] + " " + p[2]);
        // A symbol with no app value is logged and gets 0 or an empty array, so library code that
        // names it still compiles.
        if (v == null) { missing.add(x.pkg + " " + l); v = array ? "{ }" : "0"; }
        String decl = array ? "public static final int[] " + p[2] + " = " + v + ";"
                            : "public static final int " + p[2] + " = " + v + ";";
        // TreeMaps sort types and names; the same name seen again for one package overwrites the
        // earlier declaration.
        byPkg.computeIfAbsent(x.pkg, k -> new TreeMap<>()).computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], decl);
      }
    }
    // One R.java per package, with a nested static class per resource type and private
    // constructors.
    for (var e : byPkg.entrySet()) {
      StringBuilder sb = new StringBuilder("/* written by tools/AndroidBuild.java from the library's R.txt */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (var t : e.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (String d : t.getValue().values()) sb.append("    ").append(d).append('\n');
        sb.append("  }\n");
      }
      // Written under gen beside aapt's own R.java files.
      Path f = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.append("}\n").toString());
    }
    // Written on every trimmed run, empty when nothing is missing.
    Files.write(work.resolve("missing-symbols.txt"), missing);
    return missing.size();
  }

  /** <public type= name= id=/> for every id field of the given R.java files (styleable indexes are not ids). */
  static String publicXml(List<Path> rFiles, List<Path> resDirs) throws IOException {
    // R field names have '_' where the resource name may have '.', e.g. style Base.CardView -> Base_CardView
    Map<String, String> realNames = new HashMap<>();
    // Finds the name attribute of values tags such as <style name="Base.CardView">.
    Pattern named = Pattern.compile("<(style|attr|color|dimen|item|string|bool|integer)\\b[^>]*?\\bname=\"([^\"]+)\"");
    // putIfAbsent keeps the first directory's spelling when two names map to the same field name.
    for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) {
      for (Path v : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = named.matcher(Files.readString(v));
        while (m.find()) realNames.putIfAbsent(m.group(2).replace('.', '_').replace(':', '_'), m.group(2));
      }
    }
    // The nested class name on a line gives the resource type of the int fields that follow.
    Pattern cls = Pattern.compile("class\\s+(\\w+)");
    // Matches only plain int fields with a hex or decimal literal; "int[]" lines do not match
    // because '[' follows int.
    Pattern fld = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    Set<String> seen = new HashSet<>();
    List<Object[]> pins = new ArrayList<>();
    // Files are read in order, so for a type/name pinned twice the first file wins.
    for (Path r : rFiles) {
      String type = null;
      for (String line : Files.readAllLines(r)) {
        Matcher c = cls.matcher(line);
        // The outer class R is ignored, so type is the innermost class opened so far.
        if (c.find() && !c.group(1).equals("R")) type = c.group(1);
        Matcher f = fld.matcher(line);
        // Styleable ints are indexes into arrays, not resource ids, so they are never pinned.
        if (!f.find() || type == null || type.equals("styleable")) continue;
        if (type.equals("attr") && !pinAttrs) continue;   // aapt 1 aborts: "First type is not attr!"
        String v = f.group(2);
        // Example: "0x7f040003" parses to 2130968579; the type byte (bits 16 to 23) is then 0x04.
        long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
        // Maps the R field name back to the resource name, e.g. Base_CardView to Base.CardView;
        // unknown names are used as they are.
        String name = realNames.getOrDefault(f.group(1), f.group(1));
        // If several attr ids have different type bytes, the last one read decides attrTypeWanted.
        if (type.equals("attr") && (id >>> 16 & 0xff) != 1) {
          // aapt 1 aborts unless attr is type 0x01: pin it there, move it after linking
          attrTypeWanted = (int) (id >>> 16 & 0xff);
        }
        // seen keeps only the first id for each type/name pair.
        if (seen.add(type + "/" + name)) pins.add(new Object[] {type, name, id});
      }
    }
    // Pins are written only after every file is read, because attrTypeWanted must be known before
    // any id is moved.
    for (Object[] p : pins) {
      long id = (Long) p[2];
      // t is the type byte of the hand-kept id.
      int t = (int) (id >>> 16 & 0xff);
      // attr goes to 0x01 and the type at 0x01 to attr's id; both are swapped back after linking
      if (attrTypeWanted != 0 && (t == 1 || t == attrTypeWanted))
        id = (id & 0xff00ffffL) | ((long) (t == 1 ? attrTypeWanted : 1) << 16);
      // Example with attrTypeWanted 4: attr 0x7f040003 is pinned as 0x7f010003, and a pin with
      // type 0x01, 0x7f010005, becomes 0x7f040005; after linking the swap restores both.
      sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", p[0], p[1], id));
    }
    return sb.append("</resources>\n").toString();
  }

  /**
   * Decides the folder of an extracted inline resource by its root tag; any tag not listed, such
   * as vector, goes to drawable.
   */
  static String inlineType(String tag) {
    switch (tag) {
      case "objectAnimator": case "animator": case "set": case "propertyValuesHolder": return "animator";
      case "gradient": return "color";
      case "pathInterpolator": case "linearInterpolator": case "accelerateInterpolator":
      case "decelerateInterpolator": return "interpolator";
      default: return "drawable";
    }
  }

  // ---------------------------------------------------------------- Robolectric
  static void writeTestConfig(Path manifest, Path apk) throws IOException {
    // Written under test-classes/com/android/tools, where main expects Robolectric to read it.
    Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toString());
    p.setProperty("android_resource_apk", apk.toString());
    p.setProperty("android_custom_package", appPackage);
    // Properties.store escapes special characters and adds the comment line as a header.
    try (Writer w = Files.newBufferedWriter(f)) { p.store(w, "written by tools/AndroidBuild.java"); }
  }

  // ---------------------------------------------------------------- helpers
  static List<Path> readList(Path f) throws IOException {
    // A missing file and an empty file both mean no AARs.
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    // Entries are split on the platform path separator (':' or ';'); anything not ending in .aar,
    // such as plain jars, is dropped.
    return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(Paths::get)
        .filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList());
  }

  /**
   * Builds the text to hash from the sorted arguments, each input's path, size and modification
   * time, and this script's modification time.
   */
  static String stamp(List<Path> mains, List<Path> tests, Path manifest, Path res, Path assets, List<Path> srcRoots,
                      Map<String, String> args) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    // The null entry separates runtime from test AARs, so moving an AAR between scopes changes the
    // stamp.
    List<Path> inputs = new ArrayList<>(mains); inputs.add(null); inputs.addAll(tests);
    inputs.add(manifest);
    // Every file under res and assets is listed in sorted order, so adding, removing or touching
    // any of them changes the stamp.
    for (Path d : List.of(res, assets)) if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) {
      s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
    }
    // Only R.java files from the source roots are hashed, since only hand-kept R files affect this
    // run's output.
    for (Path r : srcRoots) if (Files.isDirectory(r)) try (Stream<Path> s = Files.walk(r)) {
      s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().forEach(inputs::add);
    }
    // Sorting the arguments makes their order on the command line irrelevant.
    StringBuilder sb = new StringBuilder(new TreeMap<>(args).toString());
    for (Path p : inputs) {
      sb.append('\n').append(p);
      // Size and modification time stand for the contents; the null separator and missing files
      // add only their path text.
      if (p != null && Files.isRegularFile(p)) sb.append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis());
    }
    // An edit to this script also forces a full run.
    Path self = base.resolve("tools/AndroidBuild.java");
    if (Files.exists(self)) sb.append('\n').append(Files.getLastModifiedTime(self).toMillis());
    byte[] h = md.digest(sb.toString().getBytes(StandardCharsets.UTF_8));
    return HexFormat.of().formatHex(h);
  }

  /**
   * Returns a snapshot of the element children, so callers may remove or replace children while
   * iterating.
   */
  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory f1 = DocumentBuilderFactory.newInstance();
    // Namespace awareness makes getNamespaceURI and getLocalName work for the android: and aapt:
    // checks.
    f1.setNamespaceAware(true);
    return f1.newDocumentBuilder().parse(f.toFile());
  }

  /**
   * One shared factory; each write creates its own Transformer from it.
   */
  static final TransformerFactory TF = TransformerFactory.newInstance();

  /**
   * An identity transform writes the DOM to the file as UTF-8.
   */
  static void write(Document d, Path f) throws Exception {
    Transformer t = TF.newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    t.transform(new DOMSource(d), new StreamResult(f.toFile()));
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order deletes children before their parents, so each directory is already
      // empty when deleted.
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }

  /**
   * Swaps two type ids of package 0x7f in a linked resources apk (resources.arsc and every binary
   * XML), and in R.java / R.txt text. aapt 1 insists that attr is type 0x01; apps linked by aapt2
   * have attr elsewhere (e.g. 0x04), and hand-kept R files keep those ids.
   */
  static class ResTypeSwap {
    /**
     * The two type ids being exchanged; swapApk and swapRSources set them before any swapId call,
     * and every other method here reads them.
     */
    static int a, b;

    /**
     * With a=1 and b=4: 0x7f040012 becomes 0x7f010012, 0x7f010005 becomes 0x7f040005, and
     * 0x7f020001 is unchanged.
     */
    static int swapId(int id) {
      // Ids outside package 0x7f, such as framework ids, are never changed.
      if ((id >>> 24) != 0x7f) return id;
      int t = (id >>> 16) & 0xff;
      if (t == a) return (id & 0xff00ffff) | (b << 16);
      if (t == b) return (id & 0xff00ffff) | (a << 16);
      return id;
    }

    /**
     * Rewrites every entry into a temporary zip, then moves it over the original apk.
     */
    static void swapApk(Path apk, int ta, int tb) throws IOException {
      a = ta; b = tb;
      // The temporary file sits next to the apk, so the final move stays in the same folder.
      Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
      try (ZipFile in = new ZipFile(apk.toFile());
           ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
        for (ZipEntry e : Collections.list(in.entries())) {
          byte[] data = in.getInputStream(e).readAllBytes();
          String n = e.getName();
          // The table is edited in place in the byte array, which is then written to the new zip.
          if (n.equals("resources.arsc")) swapTable(java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN));
          else if (n.endsWith(".xml") && data.length >= 8 && (data[0] & 0xff) == 0x03 && data[1] == 0x00)
            swapXml(java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN));
          // A fresh entry keeps the name, compression method and time of the old one.
          ZipEntry o = new ZipEntry(n);
          o.setMethod(e.getMethod());
          o.setTime(e.getTime());
          // A STORED entry must state its size and CRC before it is written; deflated entries get
          // theirs from the stream.
          if (e.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32(); crc.update(data);
            o.setSize(data.length); o.setCompressedSize(data.length); o.setCrc(crc.getValue());
          }
          out.putNextEntry(o);
          out.write(data);
          out.closeEntry();
        }
      }
      // Only after the new zip is complete is the original replaced.
      Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Resource values are 8 bytes: the value type byte is at offset 3 and the 32-bit data at
     * offset 4.
     */
    static void swapValue(java.nio.ByteBuffer bb, int pos) {   // Res_value at pos
      int type = bb.get(pos + 3) & 0xff;
      // Only the listed value types have their data passed through swapId; other values, such as
      // numbers, are left alone.
      if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) bb.putInt(pos + 4, swapId(bb.getInt(pos + 4)));
    }

    static void swapTable(java.nio.ByteBuffer bb) {
      // Chunk header: 16-bit header size at offset 2, 32-bit total size at offset 4, all
      // little-endian.
      int headerSize = bb.getShort(2) & 0xffff, size = bb.getInt(4);
      for (int pos = headerSize; pos < size; ) {
        int type = bb.getShort(pos) & 0xffff, csize = bb.getInt(pos + 4);
        // Only top-level chunks whose 32-bit id at pos+8 is 0x7f are rewritten; others are skipped
        // by their size.
        if (type == 0x0200 && bb.getInt(pos + 8) == 0x7f) swapPackage(bb, pos);
        pos += csize;
      }
    }

    static void swapPackage(java.nio.ByteBuffer bb, int pkg) {
      int headerSize = bb.getShort(pkg + 2) & 0xffff, size = bb.getInt(pkg + 4);
      // The type string offset follows the 8-byte chunk header, the 4-byte id and a 256-byte
      // field.
      int typeStrings = bb.getInt(pkg + 8 + 4 + 256);
      // type names: the string for type id t is index t-1 of the type string pool; swap two offsets
      int sp = pkg + typeStrings;
      // count is the number of strings in the pool; idx is where its offset array starts, just
      // after the pool header.
      int count = bb.getInt(sp + 8), idx = sp + (bb.getShort(sp + 2) & 0xffff);
      // Both type ids must have a name in the pool, or the swap would write past it.
      if (Math.max(a, b) > count) throw new IllegalStateException("type string pool has only " + count + " types");
      // Type id t is named by string t-1; swapping the two offsets keeps each name with its
      // entries once the id bytes are swapped.
      int oa = bb.getInt(idx + 4 * (a - 1)), ob = bb.getInt(idx + 4 * (b - 1));
      bb.putInt(idx + 4 * (a - 1), ob); bb.putInt(idx + 4 * (b - 1), oa);
      for (int pos = pkg + headerSize; pos < pkg + size; ) {
        int type = bb.getShort(pos) & 0xffff, hsize = bb.getShort(pos + 2) & 0xffff, csize = bb.getInt(pos + 4);
        // typeSpec and type chunks carry their type id in the byte at offset 8; the two values are
        // exchanged.
        if (type == 0x0202 || type == 0x0201) {          // typeSpec / type: id byte
          int id = bb.get(pos + 8) & 0xff;
          if (id == a) bb.put(pos + 8, (byte) b); else if (id == b) bb.put(pos + 8, (byte) a);
        }
        if (type == 0x0201) {
          int flags = bb.get(pos + 9) & 0xff;
          // Flag bits 0x03 mark entry layouts this walk does not read, so they stop the swap.
          if ((flags & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks not handled");
          // entryCount entries, each with a 32-bit offset in the array right after the header,
          // relative to entriesStart.
          int entryCount = bb.getInt(pos + 12), entriesStart = bb.getInt(pos + 16);
          for (int i = 0; i < entryCount; i++) {
            // An offset of -1 means no entry at that index, and it is skipped.
            int off = bb.getInt(pos + hsize + 4 * i);
            if (off == -1) continue;
            int e = pos + entriesStart + off;
            int esize = bb.getShort(e) & 0xffff, eflags = bb.getShort(e + 2) & 0xffff;
            // Map entries (flag 0x0001) hold a parent id at +8 and a count at +12; their 12-byte
            // items start after the entry header.
            if ((eflags & 0x0001) != 0) {                // map entry: parent, count, maps
              // The parent style's id is swapped like any other id.
              bb.putInt(e + 8, swapId(bb.getInt(e + 8)));
              int n = bb.getInt(e + 12);
              // Each item is a 4-byte id followed by an 8-byte value, so m advances by 12.
              int m = e + esize;
              for (int j = 0; j < n; j++, m += 12) {
                // The item's own id (usually an attr) is swapped, then its value.
                bb.putInt(m, swapId(bb.getInt(m)));     // the attr (or enum/flag id) this item sets
                swapValue(bb, m + 4);
              }
            } else swapValue(bb, e + esize);
          }
        }
        pos += csize;
      }
    }

    static void swapXml(java.nio.ByteBuffer bb) {
      int headerSize = bb.getShort(2) & 0xffff, size = bb.getInt(4);
      for (int pos = headerSize; pos < size; ) {
        int type = bb.getShort(pos) & 0xffff, hsize = bb.getShort(pos + 2) & 0xffff, csize = bb.getInt(pos + 4);
        // The resource map is a flat array of 32-bit ids, one per attribute name, and each one is
        // swapped.
        if (type == 0x0180) {                             // resource map: attr ids of attribute names
          for (int p = pos + hsize; p < pos + csize; p += 4) bb.putInt(p, swapId(bb.getInt(p)));
        } else if (type == 0x0102) {                      // start element: typed attribute values
          int ext = pos + hsize;
          // The element extension gives where the attributes start, their size and their count,
          // each as 16-bit values.
          int attrStart = bb.getShort(ext + 8) & 0xffff, attrSize = bb.getShort(ext + 10) & 0xffff;
          int attrCount = bb.getShort(ext + 12) & 0xffff;
          // Each attribute's typed value starts 12 bytes in, after three 32-bit fields.
          for (int i = 0; i < attrCount; i++) swapValue(bb, ext + attrStart + i * attrSize + 12);
        } else if (type == 0x0104) {                      // CDATA: typed value
          // The typed value starts 4 bytes after the CDATA header.
          swapValue(bb, pos + hsize + 4);
        }
        pos += csize;
      }
    }

    /**
     * root may be a directory (generated sources) or a single file (R.txt); Files.walk handles
     * both.
     */
    static void swapRSources(Path root, int ta, int tb) throws IOException {
      if (!Files.exists(root)) return;
      a = ta; b = tb;
      // Only hex literals of the form 0x7fTTEEEE are matched; the two T digits are the type byte.
      Pattern hex = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})");
      List<Path> files;
      try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        Matcher m = hex.matcher(Files.readString(f));
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          // Example with a=1 and b=4: "0x7f040003" becomes "0x7f010003"; output is always
          // lowercase with 8 digits.
          int id = swapId((int) Long.parseLong(m.group().substring(2), 16));
          m.appendReplacement(sb, String.format("0x%08x", id));
        }
        m.appendTail(sb);
        // Every file found is written back, even when nothing in it matched.
        Files.writeString(f, sb.toString());
      }
    }
  }
}
