#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin at generate-sources.

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
   target/classes (test-only AARs to target/test-classes), their res to target/aar-res.
2. Links src/main/res, the manifest, the assets and every library's res with Debian's aapt into
   target/resources.ap_, the resource APK that Robolectric reads.
3. Writes an R class for every library package (only the names in its own R.txt) and for
   miveren.hlibs (the names in res/values/hlibs.xml) to target/generated-sources/r. The app's R
   and the other committed R classes stay the ones compiled: res/values/public.xml pins their ids,
   and the build stops if aapt gave any of them another id.
4. Makes the TLS certificate and the hosts file that point the service host names at the
   replacement server in stubs/.

Usage: android_build.py <android-all jar>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = "target"
COMMITTED_R = {"com.zalroria.sample_app": "src/main/java/com/zalroria/sample_app/R.java",
               "com.zalroria.qrhelper": "src/main/java/com/zalroria/qrhelper/R.java",
               "androidx.swiperefreshlayout": "src/main/java/androidx/swiperefreshlayout/R.java"}
# Consumers before the libraries they use: with several -S, aapt takes the first match.
FIRST = ["material", "preference", "appcompat", "appcompat-resources"]
SERVICE_HOSTS = ["api.service.example", "update.service.example"]


def unpack_aars():
    main = set(os.listdir(f"{T}/aar/main"))
    services = {}
    libs = []
    for aar in sorted(os.listdir(f"{T}/aar/all")):
        dest = f"{T}/classes" if aar in main else f"{T}/test-classes"
        with zipfile.ZipFile(f"{T}/aar/all/{aar}") as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    unpack_jar(z.open(entry), dest, services.setdefault(dest, {}))
            if aar not in main:
                continue
            name = re.sub(r"-[0-9][^-]*\.aar$", "", aar)
            res = f"{T}/aar-res/{name}"
            shutil.rmtree(res, ignore_errors=True)
            for entry in z.namelist():
                if entry.startswith("res/") and not entry.endswith("/"):
                    z.extract(entry, res)
            package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
            r_txt = z.read("R.txt").decode() if "R.txt" in z.namelist() else ""
            libs.append((name, package, f"{res}/res", r_txt))
    for dest, files in services.items():
        for path, text in files.items():
            os.makedirs(os.path.dirname(f"{dest}/{path}"), exist_ok=True)
            with open(f"{dest}/{path}", "wb") as out:
                out.write(text)
    return libs


def unpack_jar(stream, dest, services):
    with zipfile.ZipFile(stream) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                continue
            if entry.startswith("META-INF/services/"):
                services[entry] = services.get(entry, b"") + jar.read(entry).rstrip(b"\n") + b"\n"
            else:
                jar.extract(entry, dest)


def patch_res(res_dirs):
    """Rewrites what only aapt2 reads into what Debian's aapt 1 takes."""
    macros = {}
    files = [os.path.join(d, f) for r in res_dirs for d, _, fs in os.walk(r) for f in fs if f.endswith(".xml")]
    for path in files:
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = open(path, encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
    for path in files:
        text = original = open(path, encoding="utf-8").read()
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        if text != original:
            open(path, "w", encoding="utf-8").write(text)
    return files


def framework_supplement(android_all, files):
    """The framework items newer than API 29 that the libraries use, at their SDK-35 ids."""
    used = {("attr", "lStar")}
    for path in files:
        for name in re.findall(r"@android:color/(system_\w+)", open(path, encoding="utf-8").read()):
            used.add(("color", name))
    ids = {}
    for kind in ("attr", "color"):
        out = subprocess.run(["javap", "-constants", "-cp", android_all, f"android.R${kind}"],
                             capture_output=True, text=True, check=True).stdout
        for name, value in re.findall(r"int (\w+) = (-?\d+);", out):
            ids[(kind, name)] = int(value)
    base = f"{T}/framework-supplement"
    os.makedirs(f"{base}/res/values", exist_ok=True)
    with open(f"{base}/AndroidManifest.xml", "w") as out:
        out.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    lines = []
    for kind, name in sorted(used):
        lines.append(f'<public type="{kind}" name="{name}" id="0x{ids[(kind, name)]:08x}"/>')
        lines.append(f'<attr name="{name}" format="float"/>' if kind == "attr" else f'<color name="{name}">#000000</color>')
    with open(f"{base}/res/values/values.xml", "w") as out:
        out.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    run(["aapt", "package", "-f", "-x", "-M", f"{base}/AndroidManifest.xml", "-S", f"{base}/res",
                    "-I", FRAMEWORK, "-F", f"{base}/supplement.apk"])
    return f"{base}/supplement.apk"


def run(command):
    """Runs aapt without the warnings that the two package-0x01 APKs side by side give."""
    result = subprocess.run(command, capture_output=True, text=True)
    for line in (result.stdout + result.stderr).splitlines():
        if "ResourceType W" not in line:
            print(line)
    if result.returncode:
        sys.exit(f"aapt failed: {result.returncode}")


def link(libs, supplement):
    order = sorted(libs, key=lambda lib: (FIRST.index(lib[0]) if lib[0] in FIRST else len(FIRST), lib[0]))
    command = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
               "-I", supplement, "-I", FRAMEWORK, "-S", "src/main/res"]
    for _, _, res, _ in order:
        if os.path.isdir(res):
            command += ["-S", res]
    os.makedirs(f"{T}/aapt", exist_ok=True)
    command += ["-A", "src/main/assets", "-F", f"{T}/resources.ap_", "-m", "-J", f"{T}/aapt",
                "--output-text-symbols", f"{T}/aapt"]
    run(command)
    symbols = {}
    for line in open(f"{T}/aapt/R.txt"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(rtype, name)] = (kind, value)
    return symbols


def write_r(package, names, symbols):
    types = {}
    for rtype, name in names:
        if (rtype, name) in symbols:
            types.setdefault(rtype, {})[name] = symbols[(rtype, name)]
    path = f"{T}/generated-sources/r/{package.replace('.', '/')}/R.java"
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as out:
        out.write(f"package {package};\n\npublic final class R {{\n")
        for rtype in sorted(types):
            out.write(f"  public static final class {rtype} {{\n")
            for name, (kind, value) in sorted(types[rtype].items()):
                value = "{" + value.strip("{} ") + "}" if kind == "int[]" else value
                out.write(f"    public static {kind} {name} = {value};\n")
            out.write("  }\n")
        out.write("}\n")


def check_committed(symbols):
    for package, path in COMMITTED_R.items():
        rtype = None
        for line in open(path):
            m = re.match(r"\s*public static final class (\w+)", line)
            rtype = m.group(1) if m else rtype
            m = re.match(r"\s*public static int (\w+) = (0x[0-9a-f]+);", line)
            if m and rtype != "styleable" and symbols.get((rtype, m.group(1)), (0, m.group(2)))[1] != m.group(2):
                sys.exit(f"{path}: {rtype}/{m.group(1)} is {m.group(2)} there, "
                         f"{symbols[(rtype, m.group(1))][1]} in the linked resources: pin it in public.xml")


def stub_tls():
    """A certificate for the service host names, made on this machine, and the hosts file."""
    with open(f"{T}/stub-hosts", "w") as out:
        out.write("127.0.0.1 " + " ".join(SERVICE_HOSTS) + "\n")
    if not os.path.exists(f"{T}/stub-tls.p12"):
        subprocess.run(["keytool", "-genkeypair", "-keystore", f"{T}/stub-tls.p12", "-storetype", "PKCS12",
                        "-storepass", "stubpass", "-alias", "stub", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", f"CN={SERVICE_HOSTS[0]}",
                        "-ext", "SAN=" + ",".join("dns:" + h for h in SERVICE_HOSTS)], check=True)


def main():
    libs = unpack_aars()
    files = patch_res([res for _, _, res, _ in libs])
    symbols = link(libs, framework_supplement(sys.argv[1], files))
    check_committed(symbols)
    shutil.rmtree(f"{T}/generated-sources/r", ignore_errors=True)
    packages = {}
    for _, package, _, r_txt in libs:
        packages.setdefault(package, []).extend(tuple(line.split(" ")[1:3]) for line in r_txt.splitlines() if line)
    for package, names in packages.items():
        if names and package not in COMMITTED_R:
            write_r(package, names, symbols)
    hlibs = open("src/main/res/values/hlibs.xml", encoding="utf-8").read()
    write_r("miveren.hlibs", [("string", n) for n in re.findall(r'<string name="([^"]+)"', hlibs)], symbols)
    stub_tls()


if __name__ == "__main__":
    main()
