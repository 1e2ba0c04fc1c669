// Stand-in for the support library's ExifInterface, which Picasso's FileRequestHandler loads and no
// registry here serves: hands on to the platform's android.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
