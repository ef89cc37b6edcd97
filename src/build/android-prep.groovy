// Runs at `initialize` via maven-scripting-plugin `eval` (a mojo that needs NO dependency resolution).
// 1) npm ci if node_modules is missing  2) unzip the AARs copied by dependency:copy, extract their classes
// into target/classes  3) patch AAR res for AAPT1 + API-29 framework-res  4) merged assets
// 5) aapt -> R.java + resources.ap_
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

File base = project.basedir
File target = new File(project.build.directory)
Properties props = project.properties
String aapt = props.getProperty('android.aapt', 'aapt')
String fwRes = props.getProperty('android.framework.res', '/usr/share/android-framework-res/framework-res.apk')
File capMain = new File(props.getProperty('capacitor.src'))

def run = { List<String> cmd, File dir ->
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start()
    String out = p.inputStream.text
    int rc = p.waitFor()
    if (rc != 0) throw new RuntimeException("command failed (" + rc + "): " + cmd.join(' ') + "\n" + out)
    return out
}

// 1) npm
if (!new File(capMain, 'AndroidManifest.xml').exists()) {
    log.info('android-prep: running npm ci')
    run(['npm', 'ci', '--no-audit', '--no-fund'], base)
}

// 2) unpack AARs
File aarFiles = new File(target, 'aar-files')
File aarDir = new File(target, 'aar')
aarDir.mkdirs()
List<File> fresh = []
(aarFiles.listFiles() ?: new File[0]).findAll { it.name.endsWith('.aar') }.sort { it.name }.each { File aar ->
    File dir = new File(aarDir, aar.name.substring(0, aar.name.length() - 4))
    File stamp = new File(dir, '.unpacked')
    if (stamp.exists() && stamp.lastModified() >= aar.lastModified()) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(aar).withCloseable { ZipFile z ->
        z.entries().each { e ->
            File f = new File(dir, e.name)
            if (!f.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
    File cj = new File(dir, 'classes.jar')
    if (!cj.exists()) new ZipOutputStream(new FileOutputStream(cj)).close()
    fresh << dir
    stamp.text = ''
}

// 2b) extract AAR classes into target/classes (on javac's, kotlinc's and surefire's class path)
File classesDir = new File(project.build.outputDirectory)
File marker = new File(classesDir, '.aar-classes')
if (!fresh.isEmpty() || !marker.exists()) {
    classesDir.mkdirs()
    aarDir.listFiles().findAll { it.isDirectory() }.sort { it.name }.each { File dir ->
        List<File> jars = [new File(dir, 'classes.jar')]
        File libs = new File(dir, 'libs')
        if (libs.isDirectory()) jars += libs.listFiles().findAll { it.name.endsWith('.jar') }
        jars.findAll { it.exists() }.each { File jar ->
            new ZipFile(jar).withCloseable { ZipFile z ->
                z.entries().each { e ->
                    if (e.directory) return
                    String n = e.name
                    if (n == 'META-INF/MANIFEST.MF' || n ==~ /META-INF\/.*\.(SF|RSA|DSA)/ || n == 'module-info.class') return
                    File f = new File(classesDir, n)
                    if (!f.canonicalPath.startsWith(classesDir.canonicalPath)) return
                    f.parentFile.mkdirs()
                    f.withOutputStream { os -> os << z.getInputStream(e) }
                }
            }
        }
    }
    marker.text = ''
    log.info('android-prep: AAR classes extracted into ' + classesDir)
}

// 3) AAPT1 cannot parse <id name=.../> and knows only API-29 android: attributes
Set<String> known = new HashSet<>()
(run([aapt, 'dump', 'resources', fwRes], base) =~ /android:attr\/([A-Za-z_]+)/).each { m -> known << m[1] }
fresh.each { File dir ->
    File res = new File(dir, 'res')
    if (!res.isDirectory()) return
    res.eachDirMatch(~/values.*/) { File vd ->
        vd.eachFileMatch(~/.*\.xml/) { File f ->
            String s = f.getText('UTF-8'); String o = s
            s = s.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item name="$1" type="id"/>')
            s = s.replaceAll(/<attr name="android:([A-Za-z_]+)"\s*\/>/) { all, n -> known.contains(n) ? all : '<attr name="android_' + n + '" format="float"/>' }
            s = s.replaceAll(/(?s)<item name="android:([A-Za-z_]+)"[^>]*>.*?<\/item>/) { all, n -> known.contains(n) ? all : '' }
            if (s != o) { f.setText(s, 'UTF-8'); log.info('android-prep: patched ' + f) }
        }
    }
}

// 4) merged assets (also packed into resources.ap_ with -A: Robolectric reads assets from the apk) = Capacitor's (native-bridge.js) + the app's
File assets = new File(target, 'merged-assets')
assets.deleteDir()
[new File(capMain, 'assets'), new File(base, 'src/main/assets')].each { File src ->
    if (!src.isDirectory()) return
    src.eachFileRecurse { File f ->
        if (f.isFile()) {
            File t = new File(assets, src.toPath().relativize(f.toPath()).toString())
            t.parentFile.mkdirs(); t.bytes = f.bytes
        }
    }
}

// 5) aapt package: app res first (highest priority), then Capacitor and its plugins, then AARs
// aapt reads a copy of the manifest without the foreground service type API 29 does not know
// (microphone, API 30); Robolectric reads src/main/AndroidManifest.xml itself
File aaptManifest = new File(target, 'aapt/AndroidManifest.xml'); aaptManifest.parentFile.mkdirs()
aaptManifest.setText(new File(base, 'src/main/AndroidManifest.xml').getText('UTF-8')
    .replace(' android:foregroundServiceType="microphone"', ''), 'UTF-8')
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
    '-M', aaptManifest.path,
    '-I', fwRes,
    '-J', new File(target, 'generated-sources/r').path,
    '-F', new File(target, 'resources.ap_').path,
    '-A', new File(target, 'merged-assets').path]
List<String> pkgs = ['com.getcapacitor.android']
if (new File(base, 'src/main/res').isDirectory()) cmd += ['-S', new File(base, 'src/main/res').path]
cmd += ['-S', new File(capMain, 'res').path]
// npm Capacitor plugins with res of their own: res dir -> R package (their build.gradle namespace)
['@capacitor/local-notifications': 'com.capacitorjs.plugins.localnotifications'].each { String npm, String pkg ->
    File res = new File(base, 'node_modules/' + npm + '/android/src/main/res')
    if (res.isDirectory()) { cmd += ['-S', res.path]; pkgs << pkg }
}
aarDir.listFiles().findAll { it.isDirectory() }.sort { it.name }.each { File dir ->
    File res = new File(dir, 'res'); File mf = new File(dir, 'AndroidManifest.xml')
    if (res.isDirectory() && res.list().length > 0 && mf.exists()) {
        cmd += ['-S', res.path]
        def m = (mf.getText('UTF-8') =~ /package="([^"]+)"/)
        if (m.find()) pkgs << m.group(1)
    }
}
cmd += ['--extra-packages', pkgs.unique().join(':')]
new File(target, 'generated-sources/r').mkdirs()
log.info('android-prep: ' + cmd.join(' '))
String aout = run(cmd, base)
if (aout.trim()) log.info(aout)

