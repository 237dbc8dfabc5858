package androidmads.library.qrgenearator;

/**
 * Stand-in for com.github.androidmads:QRGenerator, which no registry here serves: the kinds of
 * content a QR code can carry.
 */
public final class QRGContents {
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
