// Unpacks the support library's AARs (classes onto the class path, res into aapt) and runs
// Debian's aapt to make R and target/resources.apk for Robolectric.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(base, 'target')
def classes = new File(target, 'classes')
def testClasses = new File(target, 'aar-test-classes')

def unzip = { File zip, File into ->
    def zf = new ZipFile(zip)
    zf.entries().each { e ->
        def out = new File(into, e.name)
        if (e.isDirectory()) { out.mkdirs(); return }
        out.parentFile.mkdirs()
        out.withOutputStream { os -> os << zf.getInputStream(e) }
    }
    zf.close()
}

def resDirs = [new File(base, 'src/main/res')]
def packages = [project.properties['aapt.packages']]
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}/${a.artifactId}")
    unzip(a.file, dir)
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) unzip(jar, a.scope == 'test' ? testClasses : classes)
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', 'src/main/AndroidManifest.xml', '-A', 'src/main/assets',
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '--extra-packages', packages.join(':'),
           '-J', gen.path, '-F', new File(target, 'resources.apk').path]
resDirs.each { cmd << '-S' << it.path }
def proc = cmd.execute(null, base)
proc.consumeProcessOutput(System.out, System.err)
if (proc.waitFor() != 0) throw new RuntimeException('aapt failed: ' + cmd.join(' '))
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
