package MinoNex.utl;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that takes no more than the given number of characters. An insert that would go
 * past the limit is dropped whole.
 */
public class FixedLengthDoc extends PlainDocument {
    int maxLength;

    public FixedLengthDoc(int maxLength) {
        this.maxLength = maxLength;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null || getLength() + str.length() > maxLength)
            return;
        super.insertString(offs, str, a);
    }
}
