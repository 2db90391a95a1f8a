/*
 * Panel for picking a file: it shows the absolute path in a read-only field and keeps a byte array
 * loaded for that path. A disabled check box is ticked while bytes are held. The load button asks
 * a chooser for a file, refuses directories, and stores the path and then the bytes. The clear
 * button empties the path and the bytes. The access-mode methods only record a client property on
 * the panel itself and leave the children untouched.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.dialog.ContatoDialogsHelper;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;
import contato.util.contatofilechooser.ContatoFileChooserUtilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ContatoFileChooserFrame extends javax.swing.JPanel implements ContatoControllerComponent, ContatoClearComponent {

    /**
     * Null means nothing is loaded; setBytesArquivo keeps the check box in step with it.
     */
    private byte[] bytesArquivo;
    private ContatoButton btnCarregar;
    private ContatoButton btnLimpar;
    private ContatoCheckBox chcArquivoCarregado;
    private ContatoLabel contatoLabel1;
    private ContatoTextField txtCaminhoArquivo;

    /**
     * The path field and check box are read-only, so only the two buttons change them.
     */
    public ContatoFileChooserFrame() {
        initComponents();
        this.txtCaminhoArquivo.setReadOnly();
        this.txtCaminhoArquivo.setEnabled(false);
        this.chcArquivoCarregado.setReadOnly();
    }

    /**
     * The label sits alone on row 0. Row 1 holds the path field, the check box, the load button
     * and the clear button in columns 0 to 3. Only the clear button has weight, so it takes the
     * spare space.
     */
    private void initComponents() {

        btnLimpar = new ContatoButton();
        btnCarregar = new ContatoButton();
        contatoLabel1 = new ContatoLabel();
        txtCaminhoArquivo = new ContatoTextField();
        chcArquivoCarregado = new ContatoCheckBox();

        setLayout(new java.awt.GridBagLayout());

        btnLimpar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contato/images/little_images/delete.png"))); // NOI18N
        btnLimpar.setText("Limpar");
        btnLimpar.setMinimumSize(new java.awt.Dimension(110, 20));
        btnLimpar.setPreferredSize(new java.awt.Dimension(110, 20));
        btnLimpar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        add(btnLimpar, gridBagConstraints);

        btnCarregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contato/images/little_images/find.png"))); // NOI18N
        btnCarregar.setText("Carregar");
        btnCarregar.setMinimumSize(new java.awt.Dimension(110, 20));
        btnCarregar.setPreferredSize(new java.awt.Dimension(110, 20));
        btnCarregar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCarregarActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        add(btnCarregar, gridBagConstraints);

        contatoLabel1.setText("Caminho do Arquivo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(contatoLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(txtCaminhoArquivo, gridBagConstraints);

        chcArquivoCarregado.setText("Arquivo Carregado");
        chcArquivoCarregado.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(chcArquivoCarregado, gridBagConstraints);
    }

    /**
     * Clearing the bytes to null also unticks the check box.
     */
    private void btnLimparActionPerformed(ActionEvent evt) {
        setPathFile(null);
        txtCaminhoArquivo.clear();
        setBytesArquivo(null);
    }

    /**
     * A directory gives an error and changes nothing, and a null result does nothing. The path is
     * shown before the bytes are read, so if reading throws, the new path stays displayed while
     * the earlier bytes and check box state remain.
     */
    private void btnCarregarActionPerformed(ActionEvent evt) {
        try {
            File f = ContatoFileChooserUtilities.getFile(null, null);
            if(f != null && f.isDirectory()){
                ContatoDialogsHelper.showError("Arquivo não pode ser diretório.");
            } else if (f != null) {
                txtCaminhoArquivo.setText(f.getAbsolutePath());
                setBytesArquivo(ContatoFileChooserUtilities.getBytesOfFile(f.getAbsolutePath()));
            }
        } catch (IOException ex) {
            Logger.getLogger(ContatoFileChooserFrame.class.getName()).log(Level.SEVERE, null, ex);
            ContatoDialogsHelper.showError("Erro ao acessar o arquivo.");
        }
    }

    /**
     * Modes are stored under the "ACCESS" client property as 0 read-only, 1 read-write and 2
     * read-write without update, the same values ContatoFormattedTextField uses.
     */
    @Override
    public void setReadOnly() {
        putClientProperty("ACCESS", 0);
    }

    @Override
    public void setReadWrite() {
        putClientProperty("ACCESS", 1);
    }

    @Override
    public void setReadWriteDontUpdate() {
        putClientProperty("ACCESS", 2);
    }

    @Override
    public void setDontController() {
        putClientProperty("ACCESS",ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }

    /**
     * Unlike the clear button, this leaves the loaded bytes and the check box as they are.
     */
    public void clear() {
        setPathFile(null);
        txtCaminhoArquivo.clear();
    }

    public String getPathFile() {
        return txtCaminhoArquivo.getText();
    }

    public void setPathFile(String dados) {
        txtCaminhoArquivo.setText(dados);
    }

    public void currentObjectToScreen() {
    }

    public byte[] getBytesArquivo() {
        return bytesArquivo;
    }

    /**
     * Any non-null array ticks the check box, even an empty one, and null unticks it.
     */
    public void setBytesArquivo(byte[] bytesArquivo) {
        this.bytesArquivo = bytesArquivo;
        showCheck();
    }

    private void showCheck() {
        if (getBytesArquivo() == null) {
            chcArquivoCarregado.setSelected(false);
        } else {
            chcArquivoCarregado.setSelected(true);
        }
    }
}
