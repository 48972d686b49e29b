// Replacement of B4A's RandomAccessFile CompressedStreams: wraps an input stream to decompress gzip or zlib data.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.objects.streams.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class CompressedStreams {
    /** Type "gzip" or "zlib". Throws (ZipException) at once when a gzip stream has no gzip header. */
    public File.InputStreamWrapper WrapInputStream(InputStream in, String compressMethod) throws IOException {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        String m = compressMethod.toLowerCase(java.util.Locale.ROOT);
        if (m.equals("gzip")) {
            try {
                w.setObject(new GZIPInputStream(in));
            } catch (IOException e) {
                in.close();
                throw e;
            }
        }
        else if (m.equals("zlib")) w.setObject(new InflaterInputStream(in));
        else throw new IllegalArgumentException("Unknown compress method: " + compressMethod);
        return w;
    }
}
