package contato.controller;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that takes no text past maxLength: an insert is cut to what still fits.
 */
public class ContatoFixedLengthDocument extends PlainDocument {

    private final int maxLength;

    public ContatoFixedLengthDocument(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        int free = maxLength - getLength();
        if (str != null && free > 0) {
            super.insertString(offs, str.length() > free ? str.substring(0, free) : str, a);
        }
    }
}
