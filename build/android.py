# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# app's and the AARs' resources with Debian's aapt, writes one R per library package and
# Robolectric's test configuration. Usage: python3 build/android.py <android-all jar>
import glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_classes(zf, out, r_packages):
    """Copies the classes of classes.jar and libs/*.jar into out; R classes shipped in a jar are left out."""
    for name in zf.namelist():
        if not (name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar'))):
            continue
        with zipfile.ZipFile(zf.open(name)) as jar:
            for entry in jar.namelist():
                if not entry.endswith(('.class', '.kotlin_module')):  # Kotlin finds top-level functions by the latter
                    continue
                if re.search(r'(^|/)R(\$\w+)?\.class$', entry):
                    r_packages.add(entry.rsplit('/', 1)[0].replace('/', '.'))
                    continue
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(jar.read(entry))


def fix_res(res):
    """Mends what aapt v1 can't read in a copy of an AAR's res folder."""
    declared, used = set(), set()
    for path in glob.glob(res + '/**/*.xml', recursive=True):
        text = open(path, encoding='utf-8').read()
        text = re.sub(r'<id name=', '<item type="id" name=', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        declared.update(re.findall(r'<item type="id" name="([^"]+)"', text))
        used.update(re.findall(r'@\+id/([\w.]+)', text))
        open(path, 'w', encoding='utf-8').write(text)
    ids = sorted(used - declared)
    if ids:
        os.makedirs(res + '/values', exist_ok=True)
        with open(res + '/values/predeclared_ids.xml', 'w') as f:
            f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in ids) + '</resources>\n')


def read_symbols(path):
    """R.txt lines keyed by (type, name); styleable children are keyed under their parent."""
    symbols = {}
    for line in open(path):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        key = (typ, name.split('_')[0] if typ == 'styleable' and kind == 'int' else name)
        symbols.setdefault(key, []).append((kind, name, value))
    return symbols


def write_r(package, names, merged):
    by_type = {}
    for key, entries in merged.items():
        if key in names or key[0] == 'id':
            by_type.setdefault(key[0], []).extend(entries)
    lines = ['package %s;' % package, 'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for kind, name, value in by_type[typ]:
            lines.append('    public static final %s %s = %s;' % (kind, name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(T, 'generated-sources/r', package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


def main(android_all):
    shutil.rmtree(T + '/aar', ignore_errors=True)
    shutil.rmtree(T + '/generated-sources/r', ignore_errors=True)
    libraries, res_dirs = [], []
    for folder, out in (('aars', T + '/classes'), ('test-aars', T + '/test-classes')):
        for aar in sorted(glob.glob('%s/%s/*.aar' % (T, folder))):
            with zipfile.ZipFile(aar) as zf:
                r_packages = set()
                unpack_classes(zf, out, r_packages)
                if folder != 'aars':
                    continue
                work = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
                zf.extractall(work, [n for n in zf.namelist() if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml')])
            package = re.search(r'package="([^"]+)"', open(work + '/AndroidManifest.xml').read()).group(1)
            if os.path.isdir(work + '/res'):
                fix_res(work + '/res')
                res_dirs += ['-S', work + '/res']
            symbols = read_symbols(work + '/R.txt') if os.path.exists(work + '/R.txt') else {}
            libraries += [(p, symbols) for p in r_packages | {package}]
    os.makedirs(T + '/generated-sources/r', exist_ok=True)
    os.makedirs(T + '/assets', exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                    '-I', FRAMEWORK, '-S', 'src/main/res'] + res_dirs +
                   ['-J', T + '/generated-sources/r', '--output-text-symbols', T, '-F', T + '/resources.ap_'], check=True)
    merged = read_symbols(T + '/R.txt')
    for package, symbols in libraries:
        if package != 'com.solvario.qinglongandroid':
            write_r(package, symbols, merged)
    config = T + '/generated-test-resources/com/android/tools'
    os.makedirs(config, exist_ok=True)
    here = os.getcwd()
    with open(config + '/test_config.properties', 'w') as f:
        f.write('android_merged_manifest=%s/src/main/AndroidManifest.xml\n' % here)
        f.write('android_merged_assets=%s/%s/assets\n' % (here, T))
        f.write('android_resource_apk=%s/%s/resources.ap_\n' % (here, T))
        f.write('android_custom_package=com.solvario.qinglongandroid\n')
    with open(T + '/robolectric-deps.properties', 'w') as f:
        f.write('org.robolectric\\:android-all\\:15-robolectric-14663667-2=%s\n' % android_all)


main(sys.argv[1])
