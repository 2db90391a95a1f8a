/*
 * Panel that loads the whole content of a user-chosen file into memory as bytes and shows a
 * checkbox telling whether bytes are held. "Carregar" gets a file from
 * ContatoFileChooserUtilities, reads its bytes into the dados field and ticks the checkbox.
 * "Limpar" and clear() drop the bytes and untick it. Other code reads or replaces the bytes with
 * getDados/setDados, and must call currentObjectToScreen after setDados for the checkbox to show
 * that bytes are present. The access setters only store an ACCESS client property on the panel
 * itself and do not touch the child components.
 */
package contato.swing;

import contato.constants.ContatoConstants;
import contato.dialog.ContatoDialogsHelper;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;
import contato.util.contatofilechooser.ContatoFileChooserUtilities;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ContatoBytesFromFileFrame extends javax.swing.JPanel implements ContatoControllerComponent, ContatoClearComponent {

    /**
     * Bytes of the last loaded or assigned file, or null when none is held; setDados stores the
     * given array reference without copying it.
     */
    private byte[] dados;

    private ContatoButton btnCarregar;
    private ContatoButton btnLimpar;
    private ContatoCheckBox chcDadosCarregados;

    public ContatoBytesFromFileFrame() {
        initComponents();
        // The checkbox is marked read-only. In this class only the button handlers, clear and
        // currentObjectToScreen change its state.
        chcDadosCarregados.setReadOnly();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        btnLimpar = new ContatoButton();
        chcDadosCarregados = new ContatoCheckBox();
        btnCarregar = new ContatoButton();

        // All three children sit in row 0: the checkbox in column 0, Carregar in column 1 and
        // Limpar in column 2. Only Limpar has weights, so it takes any extra space.
        setLayout(new java.awt.GridBagLayout());

        btnLimpar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contato/images/little_images/delete.png"))); // NOI18N
        btnLimpar.setText("Limpar");
        btnLimpar.setMinimumSize(new java.awt.Dimension(110, 20));
        btnLimpar.setPreferredSize(new java.awt.Dimension(110, 20));
        btnLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        add(btnLimpar, gridBagConstraints);

        chcDadosCarregados.setText("Dados carregados");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        add(chcDadosCarregados, gridBagConstraints);

        btnCarregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contato/images/little_images/find.png"))); // NOI18N
        btnCarregar.setText("Carregar");
        btnCarregar.setMinimumSize(new java.awt.Dimension(110, 20));
        btnCarregar.setPreferredSize(new java.awt.Dimension(110, 20));
        btnCarregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCarregarActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        add(btnCarregar, gridBagConstraints);
    }

    private void btnLimparActionPerformed(java.awt.event.ActionEvent evt) {
        setDados(null);
        chcDadosCarregados.setSelected(false);
    }

    private void btnCarregarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // A null file means no file was chosen; in that case the bytes and the checkbox are
            // left as they were.
            File f = ContatoFileChooserUtilities.getFile(null, null);
            if (f != null) {
                setDados(ContatoFileChooserUtilities.getBytesOfFile(f.getAbsolutePath()));
                chcDadosCarregados.setSelected(true);
            }
        } catch (IOException ex) {
            Logger.getLogger(ContatoBytesFromFileFrame.class.getName()).log(Level.SEVERE, null, ex);
            ContatoDialogsHelper.showError("Erro ao acessar o arquivo.");
        }
    }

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
        putClientProperty("ACCESS", ContatoConstants.DONT_CONTROLLER_COMPONENT);
    }

    @Override
    public void clear() {
        setDados(null);
        // Unlike the Limpar handler, clear resets the checkbox through its own clear() and not
        // through setSelected(false).
        chcDadosCarregados.clear();
    }

    public byte[] getDados() {
        return dados;
    }

    public void setDados(byte[] dados) {
        this.dados = dados;
    }

    /**
     * Only ticks the box when bytes exist. With null it leaves the checkbox as it was, so a box
     * that is already ticked stays ticked until clear or Limpar runs.
     */
    public void currentObjectToScreen() {
        if (dados != null) {
            chcDadosCarregados.setSelected(true);
        }
    }
}
