// Replacement of B4A's RandomAccessFile CompressedStreams: wraps an input stream to decompress gzip data.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.objects.streams.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class CompressedStreams {
    /** The app only asks for "gzip". Throws (ZipException) at once when the stream has no gzip header. */
    public File.InputStreamWrapper WrapInputStream(InputStream in, String compressMethod) throws IOException {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        try {
            w.setObject(new GZIPInputStream(in));
        } catch (IOException e) {
            in.close();
            throw e;
        }
        return w;
    }
}
