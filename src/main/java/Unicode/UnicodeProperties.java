package Unicode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties that can be read in a given charset, such as the UTF-16 text files.
 */
public class UnicodeProperties extends Properties {

    /**
     * A null charset reads the stream as plain Properties do (ISO 8859-1 with escapes). The stream
     * is closed afterwards.
     */
    public synchronized void load(InputStream in, String charset) throws IOException {
        try {
            if (charset == null)
                load(in);
            else
                load(new InputStreamReader(in, charset));
        } finally {
            in.close();
        }
    }
}
