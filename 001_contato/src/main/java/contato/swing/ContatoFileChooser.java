/*
 * Thin subclass of Swing's JFileChooser. Each of its constructors passes its arguments unchanged
 * to the matching superclass constructor, and it adds no behaviour or state of its own.
 */
package contato.swing;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class ContatoFileChooser extends JFileChooser {

    public ContatoFileChooser() {
    }

    public ContatoFileChooser(File file) {
        super(file);
    }

    public ContatoFileChooser(FileSystemView fsv) {
        super(fsv);
    }

    public ContatoFileChooser(String string) {
        super(string);
    }

    public ContatoFileChooser(String string, FileSystemView fsv) {
        super(string, fsv);
    }

    public ContatoFileChooser(File file, FileSystemView fsv) {
        super(file, fsv);
    }
}
