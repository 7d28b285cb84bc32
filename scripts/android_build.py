#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run in generate-sources, see pom.xml).

- unpacks each resolved AAR (target/aar-runtime.txt, target/aar-test.txt) and puts its classes.jar and
  libs/*.jar into target/classes (test-only AARs into target/test-classes); AARs built on android.support
  are jetified first;
- aapt2 compiles each AAR's res/ and src/main/res, then links them with src/main/AndroidManifest.xml
  against Debian's framework-res.apk: the R classes (app and libraries, final ids) go to
  target/generated-sources/aapt, the resource apk to target/resources.ap_;
- writes com/android/tools/test_config.properties so Robolectric loads that manifest and apk.
"""
import io
import os
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
WORK = os.path.join(TARGET, "aar")
GEN = os.path.join(TARGET, "generated-sources", "aapt")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
APK = os.path.join(TARGET, "resources.ap_")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.fenvinex.rightqkiosk"


def read_list(name):
    with open(os.path.join(TARGET, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def run(cmd, **kw):
    result = subprocess.run(cmd, **kw)
    if result.returncode != 0:
        sys.exit("failed: " + " ".join(cmd[:3]) + " ...")


def uses_support_library(aar):
    if "/androidx/" in aar.replace(os.sep, "/"):
        return False  # androidx keeps its own android.support.v4 compat classes
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or name.endswith(".xml"):
                data = z.read(name)
                if name == "classes.jar":
                    with zipfile.ZipFile(io.BytesIO(data)) as jar:
                        if any(b"android/support/" in jar.read(n) for n in jar.namelist() if n.endswith(".class")):
                            return True
                elif b"android.support." in data:
                    return True
    return False


def jetify(pairs):
    if not pairs:
        return
    cp_file = os.path.join(TARGET, "jetifier.cp")
    if not os.path.exists(cp_file):
        run(["mvn", "-q", "-B", "-f", os.path.join(ROOT, "scripts", "jetifier", "pom.xml"),
             "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file])
    with open(cp_file) as f:
        cp = f.read().strip()
    args = [p for pair in pairs for p in pair]
    run(["java", "-cp", cp, os.path.join(ROOT, "scripts", "jetifier", "Jetify.java")] + args)


def unpack(aars, work, classes_dir):
    """Unpacks each AAR into its own folder under work (jetified first where it is built on android.support)
    and its jars into classes_dir; returns the folders in class-path order."""
    os.makedirs(work, exist_ok=True)
    folders = [os.path.join(work, "%03d-%s" % (i, os.path.basename(aar)[:-4])) for i, aar in enumerate(aars)]
    todo = [(aar, folder) for aar, folder in zip(aars, folders) if not os.path.isdir(folder)]
    sources = {aar: (folder + "-jetified.aar" if uses_support_library(aar) else aar) for aar, folder in todo}
    jetify([(aar, out) for aar, out in sources.items() if out != aar])
    for aar, folder in todo:
        with zipfile.ZipFile(sources[aar]) as z:
            z.extractall(folder)
        libs = os.path.join(folder, "libs")
        jars = [os.path.join(folder, "classes.jar")]
        if os.path.isdir(libs):
            jars += [os.path.join(libs, n) for n in sorted(os.listdir(libs)) if n.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return folders


def package_of(folder):
    return ET.parse(os.path.join(folder, "AndroidManifest.xml")).getroot().get("package")


def has_r(folder):
    r_txt = os.path.join(folder, "R.txt")
    return os.path.exists(r_txt) and os.path.getsize(r_txt) > 0


def main():
    runtime = read_list("aar-runtime.txt")
    test_only = [a for a in read_list("aar-test.txt") if a not in runtime]
    runtime_folders = unpack(runtime, WORK, os.path.join(TARGET, "classes"))
    test_folders = unpack(test_only, os.path.join(WORK, "test"), os.path.join(TARGET, "test-classes"))

    compiled = []
    for folder in runtime_folders + test_folders:
        res = os.path.join(folder, "res")
        out = folder + "-res.zip"
        if os.path.isdir(res) and os.listdir(res):
            if not os.path.exists(out):
                run(["aapt2", "compile", "--dir", res, "-o", out])
            compiled.append(out)
    app_zip = os.path.join(TARGET, "app-res.zip")
    if os.path.exists(app_zip):
        os.remove(app_zip)
    run(["aapt2", "compile", "--dir", APP_RES, "-o", app_zip])

    packages = []
    for folder in runtime_folders + test_folders:
        if has_r(folder):
            p = package_of(folder)
            if p and p not in packages and p != PACKAGE:
                packages.append(p)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "--auto-add-overlay",
           "--java", GEN, "-o", APK]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    for z in reversed(compiled):
        cmd += ["-R", z]
    cmd += ["-R", app_zip]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    for folder in runtime_folders:  # libraries' assets, e.g. libphonenumber-android's metadata
        if os.path.isdir(os.path.join(folder, "assets")) and os.listdir(os.path.join(folder, "assets")):
            cmd += ["-A", os.path.join(folder, "assets")]
    run(cmd)

    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, APK, PACKAGE))


if __name__ == "__main__":
    main()
