package contato.swing;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * File chooser that shows only directories and the image files that ImageIO reads.
 */
public class ContatoImageFileChooser extends ContatoFileChooser {

    private static final List<String> SUFFIXES = Arrays.asList(ImageIO.getReaderFileSuffixes());

    @Override
    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        boolean image = SUFFIXES.stream().anyMatch(s -> name.endsWith("." + s.toLowerCase()));
        return (f.isDirectory() || image) && super.accept(f);
    }
}
