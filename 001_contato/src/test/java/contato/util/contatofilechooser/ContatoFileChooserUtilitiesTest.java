/*
 * Drives ContatoFileChooserUtilities and the two file panels through their modal choosers. Each
 * chooser call runs on its own thread as a FutureTask, since it blocks until the dialog closes.
 * approve finds the showing JFileChooser, applies the test's choice and approves it on the event
 * thread, and task.get collects the result. Error messages are found as showing JOptionPanes and
 * closed by disposing their window. Every test starts from a fresh temporary folder holding
 * notas.txt with the text conteudo. The remembered folder is held by the PreferencesProperties
 * instance and is read back through it.
 */
package contato.util.contatofilechooser;

import static contato.SwingFinder.one;
import static contato.SwingFinder.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import contato.swing.ContatoBytesFromFileFrame;
import contato.swing.ContatoButton;
import contato.swing.ContatoCheckBox;
import contato.swing.ContatoFileChooserFrame;
import contato.swing.ContatoTextField;
import contato.util.properties.PreferencesProperties;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The modal choosers are answered as a user would, with the file picked in the dialog.
 */
public class ContatoFileChooserUtilitiesTest {

    private File folder;
    private File texto;

    @Before
    public void createFiles() throws Exception {
        folder = Files.createTempDirectory("contato").toFile();
        texto = new File(folder, "notas.txt");
        Files.write(texto.toPath(), "conteudo".getBytes());
    }

    @Test
    public void getFileStartsInTheRememberedFolderAndRemembersTheNewOne() throws Exception {
        // The remembered folder is set to the folder's parent, so the chooser must open there;
        // picking notas.txt then stores the folder that holds it.
        PreferencesProperties.getInstance().setLastDir(folder.getParent());
        File chosen = pick(() -> ContatoFileChooserUtilities.getFile(null, null), c -> {
            assertEquals(folder.getParentFile(), c.getCurrentDirectory());
            c.setSelectedFile(texto);
        });
        assertEquals(texto, chosen);
        assertEquals(folder.getPath(), PreferencesProperties.getInstance().getLastDir());
        assertArrayEquals("conteudo".getBytes(), ContatoFileChooserUtilities.getBytesOfFile(texto.getPath()));
        // A file that does not exist gives the error message and no file.
        File missing = new File(folder, "nada.txt");
        // The call runs on its own thread so the error message it raises can be closed here;
        // task.get() is read only after that. With false as a third argument, the same missing
        // file is accepted.
        FutureTask<File> task = start(() -> ContatoFileChooserUtilities.getFile(folder.getPath(), null));
        approve(c -> c.setSelectedFile(missing));
        JOptionPane message = waitFor(() -> one(null, JOptionPane.class, JOptionPane::isShowing));
        assertEquals("Caminho inválido.", message.getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
        assertNull(task.get());
        assertEquals(missing, pick(() -> ContatoFileChooserUtilities.getFile(folder.getPath(), null, false), c -> c.setSelectedFile(missing)));
    }

    @Test
    public void getFilesAndGetDirectory() throws Exception {
        File outro = new File(folder, "outro.txt");
        Files.write(outro.toPath(), new byte[]{1});
        // Multiple selection comes back as a list in the order the files were selected.
        List files = pick(() -> ContatoFileChooserUtilities.getFiles(folder.getPath(), null), c -> c.setSelectedFiles(new File[]{texto, outro}));
        assertEquals(Arrays.asList(texto, outro), files);
        File sub = new File(folder, "sub");
        sub.mkdir();
        // For getDirectory the chosen folder itself is returned.
        assertEquals(sub, pick(() -> ContatoFileChooserUtilities.getDirectory(folder.getPath()), c -> c.setSelectedFile(sub)));
        // The directory itself is remembered, not its parent.
        assertEquals(sub.getPath(), PreferencesProperties.getInstance().getLastDir());
    }

    @Test
    public void imageChoosersShowImagesAndResizeOnRequest() throws Exception {
        File png = new File(folder, "casa.png");
        // A blank 1600 by 1000 image is enough for both the filter and the resize checks.
        ImageIO.write(new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals(png, pick(() -> ContatoFileChooserUtilities.getImageFile(folder.getPath(), null), c -> {
            // The image chooser's filter refuses the text file and accepts the PNG.
            assertFalse(c.accept(texto));
            assertTrue(c.accept(png));
            c.setSelectedFile(png);
        }));
        // Without resizing, the file's bytes come back unchanged. With resizing, the image is
        // expected at 800 by 500, half of each side, keeping its 16:10 shape.
        byte[] raw = pick(() -> ContatoFileChooserUtilities.getImageFromFile(false, null), c -> c.setSelectedFile(png));
        assertArrayEquals(Files.readAllBytes(png.toPath()), raw);
        byte[] resized = pick(() -> ContatoFileChooserUtilities.getImageFromFile(true, folder.getPath()), c -> c.setSelectedFile(png));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(resized));
        assertEquals(800, image.getWidth());
        assertEquals(500, image.getHeight());
    }

    @Test
    public void filePanelsLoadTheChosenFileAndClearIt() throws Exception {
        ContatoFileChooserFrame arquivo = new ContatoFileChooserFrame();
        // Loading fills the bytes, the absolute path and the check box; Limpar empties all three.
        click(arquivo, "Carregar", texto);
        assertArrayEquals("conteudo".getBytes(), arquivo.getBytesArquivo());
        assertEquals(texto.getAbsolutePath(), arquivo.getPathFile());
        assertTrue(one(arquivo, ContatoCheckBox.class, b -> true).isSelected());
        click(arquivo, "Limpar", null);
        assertNull(arquivo.getBytesArquivo());
        assertEquals("", one(arquivo, ContatoTextField.class, t -> true).getText());
        assertFalse(one(arquivo, ContatoCheckBox.class, b -> true).isSelected());
        // A directory gives its one error and is neither shown nor read.
        click(arquivo, "Carregar", folder);
        JOptionPane message = waitFor(() -> one(null, JOptionPane.class, JOptionPane::isShowing));
        assertEquals("Arquivo não pode ser diretório.", message.getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
        // The empty task lets the panel finish its work after the message before its text is
        // checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("", one(arquivo, ContatoTextField.class, t -> true).getText());

        ContatoBytesFromFileFrame bytes = new ContatoBytesFromFileFrame();
        click(bytes, "Carregar", texto);
        assertArrayEquals("conteudo".getBytes(), bytes.getDados());
        assertTrue(one(bytes, ContatoCheckBox.class, b -> true).isSelected());
        click(bytes, "Limpar", null);
        assertNull(bytes.getDados());
        assertFalse(one(bytes, ContatoCheckBox.class, b -> true).isSelected());
    }

    /**
     * Clicks the panel's button; with a file, answers the chooser that it opens.
     */
    private static void click(JPanel panel, String button, File file) throws Exception {
        ContatoButton b = one(panel, ContatoButton.class, x -> button.equals(x.getText()));
        // With no file the click opens no chooser, so it can run and finish on the event thread.
        if (file == null) {
            SwingUtilities.invokeAndWait(b::doClick);
            return;
        }
        // The click is queued instead of awaited because it opens a modal chooser that approve
        // must answer first.
        SwingUtilities.invokeLater(b::doClick);
        approve(c -> c.setSelectedFile(file));
        // The lambda gives null while a chooser still shows and true once none does, so the wait
        // ends when the chooser has closed. The empty task then lets the panel's handling of the
        // choice finish.
        waitFor(() -> one(null, JFileChooser.class, JFileChooser::isShowing) == null ? true : null);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static <T> T pick(Callable<T> call, Consumer<JFileChooser> choice) throws Exception {
        // The call is started before approve so the chooser it opens is there to be found.
        FutureTask<T> task = start(call);
        approve(choice);
        return task.get();
    }

    private static <T> FutureTask<T> start(Callable<T> call) {
        FutureTask<T> task = new FutureTask<T>(call);
        // A plain thread rather than the event thread, so the blocking chooser does not hold up
        // the events that approve needs.
        new Thread(task).start();
        return task;
    }

    private static void approve(Consumer<JFileChooser> choice) throws Exception {
        // The choice and the approval run in one event-thread task, after the chooser is showing.
        JFileChooser chooser = waitFor(() -> one(null, JFileChooser.class, JFileChooser::isShowing));
        SwingUtilities.invokeAndWait(() -> {
            choice.accept(chooser);
            chooser.approveSelection();
        });
    }
}
