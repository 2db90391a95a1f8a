/*
 * Opens modal Swing file choosers for a single file, several files, an image file, an image's
 * bytes or a directory. Every method picks its starting folder the same way. It uses an explicit
 * currentDir when the chooser accepts it, and otherwise the last directory remembered in
 * PreferencesProperties. After an approved choice the new folder is written back there, so the
 * next dialog starts where this one ended. A chosen path that does not exist shows an error
 * dialog, and cancelling yields null, or an empty list for getFiles.
 */
package contato.util.contatofilechooser;

import contato.dialog.ContatoDialogsHelper;
import contato.swing.ContatoFileChooser;
import contato.swing.ContatoImageFileChooser;
import contato.util.properties.PreferencesProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ContatoFileChooserUtilities {

    /**
     * Returns the chosen file's contents. When processImage is true the absolute path goes to
     * ComponentHouseResizer.processImage; otherwise the bytes are read raw by getBytesOfFile.
     * Returns null on cancel or when the path does not exist.
     */
    public static byte[] getImageFromFile(boolean processImage, String currentDir) throws IOException {

        ContatoImageFileChooser fileChooser = new ContatoImageFileChooser();
        fileChooser.setMultiSelectionEnabled(false);

        String lastDir = null;
        File last = null;
        // With no explicit folder, the remembered one is used only if it is non-null and passes
        // the chooser's accept check; otherwise the chooser keeps its default start folder. An
        // explicit currentDir that fails accept is ignored, and the remembered folder is then not
        // consulted at all.
        if (currentDir == null) {
            lastDir = PreferencesProperties.getInstance().getLastDir();
            if (lastDir != null) {
                last = new File(lastDir);
                if (fileChooser.accept(last)) {
                    fileChooser.setCurrentDirectory(last);
                } // end of if ()
            } // end of if ()
        } else if (currentDir != null && fileChooser.accept(new File(currentDir))) {
            fileChooser.setCurrentDirectory(new File(currentDir));
        } // end of if ()

        // A null parent means the modal dialog is not tied to any application window; the call
        // blocks until the user approves or cancels.
        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();

            if (selectedFile.exists()) {
                // The parent folder is remembered, not the file itself; for example, choosing
                // /home/u/pics/a.png stores /home/u/pics.
                PreferencesProperties.getInstance().setLastDir(selectedFile.getParent());
                if (processImage) {
                    return ComponentHouseResizer.getInstance().processImage(selectedFile.getAbsolutePath(), true);
                } // end of if ()
                else {
                    return getBytesOfFile(selectedFile.getAbsolutePath());
                } // end of else
            } else {
                ContatoDialogsHelper.showError("Caminho inválido.");
                return null;
            } // end of else

        } // end of if ()

        return null;
    }// end of getImageFromFile ()

    /**
     * This overload always checks that the chosen file exists.
     */
    public static File getFile(String currentDir, FileFilter filter) throws IOException {
        return getFile(currentDir, filter, true);
    }// end of getFile

    public static File getFile(String currentDir, FileFilter filter, boolean validate) throws IOException {

        ContatoFileChooser fileChooser = new ContatoFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileFilter(filter);

        String lastDir = null;
        File last = null;
        if (currentDir == null) {
            lastDir = PreferencesProperties.getInstance().getLastDir();
            if (lastDir != null) {
                last = new File(lastDir);
                if (fileChooser.accept(last)) {
                    fileChooser.setCurrentDirectory(last);
                } // end of if ()
            } // end of if ()
        } else if (currentDir != null && fileChooser.accept(new File(currentDir))) {
            fileChooser.setCurrentDirectory(new File(currentDir));
        } // end of if ()

        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();

            // With validate false, the selected file is returned even if no such file exists on
            // disk, for example a new name typed into the dialog; its folder is still remembered.
            if (!validate) {
                PreferencesProperties.getInstance().setLastDir(selectedFile.getParent());
                return selectedFile;
            } // end of if ()

            if (selectedFile.exists()) {
                PreferencesProperties.getInstance().setLastDir(selectedFile.getParent());
                return selectedFile;
            } else {
                ContatoDialogsHelper.showError("Caminho inválido.");
            } // end of else
        } // end of if ()

        // Reached on cancel or after the missing-path error has been shown.
        return null;
    }// end of getFile

    /**
     * Returns a raw List whose elements are File objects.
     */
    public static List getFiles(String currentDir, FileFilter filter) throws IOException {

        ContatoFileChooser fileChooser = new ContatoFileChooser();
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileFilter(filter);

        String lastDir = null;
        File last = null;
        if (currentDir == null) {
            lastDir = PreferencesProperties.getInstance().getLastDir();
            if (lastDir != null) {
                last = new File(lastDir);
                if (fileChooser.accept(last)) {
                    fileChooser.setCurrentDirectory(last);
                } // end of if ()
            } // end of if ()
        } else if (currentDir != null && fileChooser.accept(new File(currentDir))) {
            fileChooser.setCurrentDirectory(new File(currentDir));
        } // end of if ()

        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFiles[] = fileChooser.getSelectedFiles();
            // Only the first selected file is checked for existence and used to remember the
            // folder. The others are not checked, and the whole array is returned even when the
            // first file is missing.
            if (selectedFiles != null && selectedFiles.length > 0) {
                File selectedFile = selectedFiles[0];
                PreferencesProperties.getInstance().setLastDir(selectedFile.getParent());
                if (selectedFile.exists()) {
                    PreferencesProperties.getInstance().setLastDir(selectedFile.getParent());
                } else {
                    ContatoDialogsHelper.showError("Caminho inválido.");
                } // end of else

            } // end of if ()
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
            // remove elements; the cancel path returns a growable ArrayList instead.
            return Arrays.asList(selectedFiles);

        } // end of if ()

        return new ArrayList();
    }// end of getFiles ()

    /**
     * This follows the same flow as the validating getFile, but uses the image chooser together
     * with the given filter.
     */
    public static File getImageFile(String currentDir, FileFilter filter) throws IOException {

        ContatoImageFileChooser fileChooser = new ContatoImageFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileFilter(filter);

        String lastDir = null;
        File last = null;
        if (currentDir == null) {
            lastDir = PreferencesProperties.getInstance().getLastDir();
            if (lastDir != null) {
                last = new File(lastDir);
                if (fileChooser.accept(last)) {
                    fileChooser.setCurrentDirectory(last);
                } // end of if ()
            } // end of if ()
        } else if (currentDir != null && fileChooser.accept(new File(currentDir))) {
            fileChooser.setCurrentDirectory(new File(currentDir));
        } // end of if ()

        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();

            if (selectedFile.exists()) {
                PreferencesProperties.getInstance().setLastDir(selectedFile.getParent());
                return selectedFile;
            } else {
                ContatoDialogsHelper.showError("Caminho inválido.");
                return null;
            } // end of else

        } // end of if ()

        return null;

    }// end of getImageFile

    public static byte[] getBytesOfFile(String path) throws FileNotFoundException, IOException {

        FileInputStream inputStream = new FileInputStream(new File(path));
        // A single read call fills an array sized by available(), and the stream is closed before
        // the array is returned.
        byte[] byteArray = new byte[inputStream.available()];
        inputStream.read(byteArray);
        inputStream.close();

        return byteArray;
    }// end of getBytesOfFile

    public static File getDirectory(String currentDir) {

        ContatoFileChooser fileChooser = new ContatoFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        // Only directories can be selected, so the accept checks and getSelectedFile below deal
        // with folders.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        String lastDir = null;
        File last = null;
        if (currentDir == null) {
            lastDir = PreferencesProperties.getInstance().getLastDir();
            if (lastDir != null) {
                last = new File(lastDir);
                if (fileChooser.accept(last)) {
                    fileChooser.setCurrentDirectory(last);
                } // end of if ()
            } // end of if ()
        } else if (currentDir != null && fileChooser.accept(new File(currentDir))) {
            fileChooser.setCurrentDirectory(new File(currentDir));
        } // end of if ()

        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();

            if (selectedFile.exists()) {
                // Unlike the file methods, this stores the chosen directory itself by absolute
                // path, so the next dialog opens inside it rather than in its parent.
                PreferencesProperties.getInstance().setLastDir(selectedFile.getAbsolutePath());
                return selectedFile;
            } else {
                ContatoDialogsHelper.showError("Caminho inválido.");
                return null;
            } // end of else
        } // end of if ()

        return null;
    }// end of getDirectory ()
}// end of ContatoFileChooserUtilities
