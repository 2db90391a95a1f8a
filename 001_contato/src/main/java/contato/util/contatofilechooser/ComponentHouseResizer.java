/*
 * Reads an image from a path with ImageIO, scales it down only when a side exceeds the box, and
 * returns it re-encoded as JPEG; the shared getInstance object keeps no state between calls.
 */
package contato.util.contatofilechooser;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Shrinks a chosen image to fit MAX_WIDTH x MAX_HEIGHT and returns it as JPEG bytes; with
 * keepProportion the sides keep their ratio, otherwise the image fills the whole box. Smaller
 * images keep their size.
 */
public class ComponentHouseResizer {

    static final int MAX_WIDTH = 800;
    static final int MAX_HEIGHT = 600;
    private static final ComponentHouseResizer INSTANCE = new ComponentHouseResizer();

    public static ComponentHouseResizer getInstance() {
        return INSTANCE;
    }

    public byte[] processImage(String path, boolean keepProportion) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        // ImageIO.read gives null when no reader knows the file, so that case becomes an
        // IOException.
        if (image == null) {
            throw new IOException("Arquivo não é uma imagem: " + path);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > MAX_WIDTH || height > MAX_HEIGHT) {
            if (keepProportion) {
                // Takes the smaller ratio so both sides fit: 1600x900 gives min(0.5, 0.667) = 0.5
                // and so 800x450. A 10000x1 strip gives 0.08, and its height rounds to 0, which
                // Math.max lifts to 1.
                double scale = Math.min(MAX_WIDTH * 1d / width, MAX_HEIGHT * 1d / height);
                width = Math.max(1, (int) Math.round(width * scale));
                height = Math.max(1, (int) Math.round(height * scale));
            } else {
                width = MAX_WIDTH;
                height = MAX_HEIGHT;
            }
        }
        // RGB with no alpha, as JPEG holds none; images already inside the box are still redrawn
        // and re-encoded.
        BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = resized.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(resized, "jpg", out);
        return out.toByteArray();
    }
}
