/* Stand-in for the audio recorder library (not served): records with AudioRecord and writes a WAV file. */
package n.a.a;

/** The recorder's listener: a(path) save failed, b(path) saved, c(data, size) data, f() started, g() stopped. */
public class b {
    public void a(String filePath) {
    }

    public void b(String filePath) {
    }

    public void c(short[] data, int size) {
    }

    public void f() {
    }

    public void g() {
    }
}
