/*
 * Copies the rows of every user table from one Firebird database into another over JDBC, compares
 * the column structure of the two databases, and re-copies a chosen set of tables, all driven from
 * one Swing frame. Each button handler first calls iniciarPortas, so getConnection1 (source) and
 * getConnection2 (destination) build their URLs from the ports typed in the fields. Most helpers
 * open a fresh connection and close it themselves. The full copy runs in migrar: it records
 * foreign keys and triggers, drops and deactivates them, splits the tables into groups handled by
 * ThreadAux workers, restores the keys and triggers, and then copies generator values. Workers
 * report progress through shared maps shown in tblThreads and through the synchronized counter in
 * somaExibeTabela.
 */
package selneza;

import selneza.model.TabelasColumnModel;
import selneza.model.TabelasEspecificasColumnModel;
import selneza.model.TabelasEspecificasTableModel;
import selneza.model.TabelasTableModel;
import selneza.model.ThreadsTabelasColumnModel;
import selneza.model.ThreadsTabelasTableModel;

import contato.dialog.ContatoDialogsHelper;
import contato.util.contatofilechooser.ContatoFileChooserUtilities;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultCaret;

/**
 * Holds all the state the actions share: the two ports, the table counters used by
 * somaExibeTabela, and the Swing components that the worker threads write logs and progress into.
 */
public class MainFrameDialog extends javax.swing.JFrame {
  /**
   * Number of tables whose copy has finished in the current run. migrar and the specific-table
   * migration reset it to 0, and somaExibeTabela increments it.
   */
  private int numTablesVerificadas = 0;
  /**
   * Denominator of the percentage shown by somaExibeTabela. It is set to the number of tables
   * about to be copied before any worker starts.
   */
  private int numTablesTotal = 0;
  /**
   * Port used in the source connection URL. iniciarPortas overwrites it from txtPortaBDOrigem at
   * the start of every action, so 3051 only applies to a connection opened before any action has
   * run.
   */
  private int portaOrigemBD = 3051;
  /**
   * Port used in the destination connection URL. It is refreshed from txtPortaBDDestino by
   * iniciarPortas in the same way.
   */
  private int portaDestinoBD = 3051;

  public MainFrameDialog(Frame parent, boolean modal) {
    // Must run first, because every line below dereferences a component that initComponents
    // creates.
    initComponents();

    DefaultCaret caret = (DefaultCaret) txtLog.getCaret();
    // With ALWAYS_UPDATE the caret follows each append even when the text is added from a worker
    // thread, so the log keeps scrolling to its newest line.
    caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

    caret = (DefaultCaret) txtLogErros.getCaret();
    caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

    // Default group size read by migrar: with 2000, each worker thread receives up to 2000 tables.
    txtNrTabelasPorThread.setInteger(2000);
    // These three calls replace the four-row placeholder models that initComponents installs with
    // the project's own table and column models.
    initTableThreads();
    initTableTabsEspecificas();
    initTableTabelas();
  }

  /**
   * inicia a tabela
   */
  private void initTableThreads() {
    // Built with no rows; startServices adds one map per worker thread with addRow.
    tblThreads.setModel(new ThreadsTabelasTableModel(null));
    tblThreads.setColumnModel(new ThreadsTabelasColumnModel());
  }

  private void initTableTabsEspecificas() {
    // Starts empty; rows are table names added from the combo box or by the blob-table loader, and
    // removed by btnRemoverTabelas.
    tblTabelasEspecificas.setModel(new TabelasEspecificasTableModel(null));
    tblTabelasEspecificas.setColumnModel(new TabelasEspecificasColumnModel());
  }

  private void initTableTabelas() {
    // Starts empty; compararBDsInternal clears it and adds one map per source table.
    tblTabelas.setModel(new TabelasTableModel(null));
    tblTabelas.setColumnModel(new TabelasColumnModel());
    tblTabelas.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      // Shows the comparison notes of the selected table in txtObservacaoTabela.
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // The map is a row filled by compararTabelas or compararBDsInternal. It is null while no
        // row is selected.
        HashMap h = (HashMap) tblTabelas.getSelectedObject();
        if (h != null) {
          // The text is empty when every compared column matches, a list of differences otherwise,
          // or a fixed message when the table is missing from the destination.
          String observacao = (String) h.get("observacao");
          txtObservacaoTabela.setText(observacao);
        }
      }
    });
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    contatoPanel1 = new contato.swing.ContatoPanel();
    lblNrTabelasVerificadas = new contato.swing.ContatoLabel();
    contatoPanel2 = new contato.swing.ContatoPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    txtAlias1 = new javax.swing.JTextField();
    txtAlias2 = new javax.swing.JTextField();
    btnPesquisarOrigem = new contato.swing.ContatoButton();
    btnPesquisarDestino = new contato.swing.ContatoButton();
    contatoLabel1 = new contato.swing.ContatoLabel();
    contatoLabel2 = new contato.swing.ContatoLabel();
    txtPortaBDDestino = new contato.swing.ContatoIntegerTextField();
    txtPortaBDOrigem = new contato.swing.ContatoIntegerTextField();
    contatoTabbedPane2 = new contato.swing.ContatoTabbedPane();
    contatoPanel3 = new contato.swing.ContatoPanel();
    contatoTabbedPane1 = new contato.swing.ContatoTabbedPane();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtLog = new javax.swing.JTextArea();
    jScrollPane2 = new javax.swing.JScrollPane();
    txtLogErros = new javax.swing.JTextArea();
    contatoPanel5 = new contato.swing.ContatoPanel();
    jScrollPane5 = new javax.swing.JScrollPane();
    tblThreads = new contato.swing.ContatoTable();
    progressTarefas = new contato.swing.ContatoProgressBar();
    btnCopiarBD = new javax.swing.JButton();
    contatoLabel3 = new contato.swing.ContatoLabel();
    txtNrTabelasPorThread = new contato.swing.ContatoIntegerTextField();
    chcGerarLog = new contato.swing.ContatoCheckBox();
    contatoPanel4 = new contato.swing.ContatoPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    tblTabelas = new contato.swing.ContatoTable();
    jScrollPane4 = new javax.swing.JScrollPane();
    txtObservacaoTabela = new contato.swing.ContatoTextArea();
    btnComparar = new javax.swing.JButton();
    lblComparando = new contato.swing.ContatoLabel();
    contatoPanel6 = new contato.swing.ContatoPanel();
    cmbTabelas = new contato.swing.ContatoComboBox();
    contatoLabel4 = new contato.swing.ContatoLabel();
    jScrollPane6 = new javax.swing.JScrollPane();
    tblTabelasEspecificas = new contato.swing.ContatoTable();
    contatoPanel7 = new contato.swing.ContatoPanel();
    btnMigrarTabelas = new contato.swing.ContatoButton();
    btnRemoverTabelas = new contato.swing.ContatoButton();
    contatoPanel8 = new contato.swing.ContatoPanel();
    btnCarregarTabelas = new contato.swing.ContatoButton();
    btnCarregarTabelasBlob = new contato.swing.ContatoButton();

    // Closing the frame ends the JVM. The window listener added in main also calls System.exit.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    getContentPane().setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    contatoPanel1.add(lblNrTabelasVerificadas, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
    getContentPane().add(contatoPanel1, gridBagConstraints);

    jLabel1.setText("Banco de Dados Origem");
    contatoPanel2.add(jLabel1, new java.awt.GridBagConstraints());

    jLabel2.setText("Banco de Dados Destino");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    contatoPanel2.add(jLabel2, gridBagConstraints);

    // Preset source database path, shown until the user picks another file with
    // btnPesquisarOrigem. getConnection1 reads this text on every call.
    txtAlias1.setText("C:\\Users\\usuario\\Desktop\\migra_BD\\mentor.fdb");
    txtAlias1.setMinimumSize(new java.awt.Dimension(500, 30));
    txtAlias1.setPreferredSize(new java.awt.Dimension(500, 30));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    contatoPanel2.add(txtAlias1, gridBagConstraints);

    // Preset destination database path, read by getConnection2 on every call.
    txtAlias2.setText("C:\\Users\\usuario\\Desktop\\migra_BD\\BD_2_0\\mentor.fdb");
    txtAlias2.setMinimumSize(new java.awt.Dimension(500, 30));
    txtAlias2.setPreferredSize(new java.awt.Dimension(500, 30));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    contatoPanel2.add(txtAlias2, gridBagConstraints);

    btnPesquisarOrigem.setText("Pesquisar");
    btnPesquisarOrigem.setMaximumSize(new java.awt.Dimension(100, 30));
    btnPesquisarOrigem.setMinimumSize(new java.awt.Dimension(100, 30));
    btnPesquisarOrigem.setPreferredSize(new java.awt.Dimension(100, 30));
    btnPesquisarOrigem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPesquisarOrigemActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
    contatoPanel2.add(btnPesquisarOrigem, gridBagConstraints);

    btnPesquisarDestino.setText("Pesquisar");
    btnPesquisarDestino.setMaximumSize(new java.awt.Dimension(100, 30));
    btnPesquisarDestino.setMinimumSize(new java.awt.Dimension(100, 30));
    btnPesquisarDestino.setPreferredSize(new java.awt.Dimension(100, 30));
    btnPesquisarDestino.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPesquisarDestinoActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
    contatoPanel2.add(btnPesquisarDestino, gridBagConstraints);

    contatoLabel1.setText("Porta BD");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
    contatoPanel2.add(contatoLabel1, gridBagConstraints);

    contatoLabel2.setText("Porta BD");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
    contatoPanel2.add(contatoLabel2, gridBagConstraints);

    // Text parsed by iniciarPortas into portaDestinoBD.
    txtPortaBDDestino.setText("3051");
    txtPortaBDDestino.setMinimumSize(new java.awt.Dimension(70, 30));
    txtPortaBDDestino.setPreferredSize(new java.awt.Dimension(70, 30));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
    contatoPanel2.add(txtPortaBDDestino, gridBagConstraints);

    // Text parsed by iniciarPortas into portaOrigemBD.
    txtPortaBDOrigem.setText("3051");
    txtPortaBDOrigem.setMinimumSize(new java.awt.Dimension(70, 30));
    txtPortaBDOrigem.setPreferredSize(new java.awt.Dimension(70, 30));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
    contatoPanel2.add(txtPortaBDOrigem, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(contatoPanel2, gridBagConstraints);

    // Receives progress and summary messages from migrar, the workers and the key and trigger
    // steps. Detailed lines are only added when chcGerarLog is checked.
    txtLog.setColumns(20);
    txtLog.setLineWrap(true);
    txtLog.setRows(5);
    txtLog.setWrapStyleWord(true);
    txtLog.setFocusCycleRoot(true);
    jScrollPane1.setViewportView(txtLog);

    contatoTabbedPane1.addTab("Log", jScrollPane1);

    // Receives the per-row insert errors, failed constraint re-creations and generator errors.
    txtLogErros.setColumns(20);
    txtLogErros.setLineWrap(true);
    txtLogErros.setRows(5);
    txtLogErros.setWrapStyleWord(true);
    txtLogErros.setFocusCycleRoot(true);
    jScrollPane2.setViewportView(txtLogErros);

    contatoTabbedPane1.addTab("Erros", jScrollPane2);

    // Placeholder model, replaced in the constructor by initTableThreads.
    tblThreads.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPane5.setViewportView(tblThreads);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    contatoPanel5.add(jScrollPane5, gridBagConstraints);

    contatoTabbedPane1.addTab("Threads", contatoPanel5);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    contatoPanel3.add(contatoTabbedPane1, gridBagConstraints);

    progressTarefas.setMaximumSize(new java.awt.Dimension(32767, 20));
    progressTarefas.setMinimumSize(new java.awt.Dimension(10, 20));
    progressTarefas.setPreferredSize(new java.awt.Dimension(146, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
    contatoPanel3.add(progressTarefas, gridBagConstraints);

    // Starts the full copy through btnCopiarBDActionPerformed().
    btnCopiarBD.setText("Copiar BD");
    btnCopiarBD.setMaximumSize(new java.awt.Dimension(100, 25));
    btnCopiarBD.setMinimumSize(new java.awt.Dimension(100, 25));
    btnCopiarBD.setPreferredSize(new java.awt.Dimension(100, 25));
    btnCopiarBD.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCopiarBDActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
    contatoPanel3.add(btnCopiarBD, gridBagConstraints);

    // Label for txtNrTabelasPorThread, the number of tables given to each worker thread.
    contatoLabel3.setText("Dividir comandos a cada nr tabelas");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    contatoPanel3.add(contatoLabel3, gridBagConstraints);

    txtNrTabelasPorThread.setMinimumSize(new java.awt.Dimension(100, 25));
    txtNrTabelasPorThread.setPreferredSize(new java.awt.Dimension(100, 25));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    contatoPanel3.add(txtNrTabelasPorThread, gridBagConstraints);

    // When checked, doLog writes its messages, and the key drop and re-create steps log each
    // constraint; when unchecked, only summary lines and errors reach the logs.
    chcGerarLog.setText("Gerar Log");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
    contatoPanel3.add(chcGerarLog, gridBagConstraints);

    contatoTabbedPane2.addTab("Migrar Dados", contatoPanel3);

    jScrollPane3.setMinimumSize(new java.awt.Dimension(350, 27));

    // Placeholder model, replaced in the constructor by initTableTabelas.
    tblTabelas.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPane3.setViewportView(tblTabelas);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
    contatoPanel4.add(jScrollPane3, gridBagConstraints);

    txtObservacaoTabela.setColumns(20);
    txtObservacaoTabela.setRows(5);
    jScrollPane4.setViewportView(txtObservacaoTabela);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    contatoPanel4.add(jScrollPane4, gridBagConstraints);

    // Starts the structure comparison through compararBDs.
    btnComparar.setText("Comparar");
    btnComparar.setMaximumSize(new java.awt.Dimension(100, 25));
    btnComparar.setMinimumSize(new java.awt.Dimension(100, 25));
    btnComparar.setPreferredSize(new java.awt.Dimension(100, 25));
    btnComparar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCompararActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
    contatoPanel4.add(btnComparar, gridBagConstraints);

    // Initial text; compararBDsInternal replaces it with the count of tables compared so far.
    lblComparando.setText("Comparando...");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    contatoPanel4.add(lblComparando, gridBagConstraints);

    contatoTabbedPane2.addTab("Comparar estruturas", contatoPanel4);

    // A JComboBox item listener fires for both the deselected and the newly selected item. The
    // handler only reads the current selection and skips names already listed, so the second event
    // adds nothing.
    cmbTabelas.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cmbTabelasItemStateChanged(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    contatoPanel6.add(cmbTabelas, gridBagConstraints);

    contatoLabel4.setText("Tabelas");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    contatoPanel6.add(contatoLabel4, gridBagConstraints);

    // Placeholder model, replaced in the constructor by initTableTabsEspecificas.
    tblTabelasEspecificas.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPane6.setViewportView(tblTabelasEspecificas);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    contatoPanel6.add(jScrollPane6, gridBagConstraints);

    // Copies the tables listed in tblTabelasEspecificas, after emptying them in the destination.
    btnMigrarTabelas.setText("Migrar dados tabelas");
    btnMigrarTabelas.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnMigrarTabelasActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    contatoPanel7.add(btnMigrarTabelas, gridBagConstraints);

    btnRemoverTabelas.setText("Remover");
    btnRemoverTabelas.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRemoverTabelasActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    contatoPanel7.add(btnRemoverTabelas, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    contatoPanel6.add(contatoPanel7, gridBagConstraints);

    // Fills cmbTabelas with every user table of the source database.
    btnCarregarTabelas.setText("Carregar tabelas");
    btnCarregarTabelas.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCarregarTabelasActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    contatoPanel8.add(btnCarregarTabelas, gridBagConstraints);

    // Fills cmbTabelas and tblTabelasEspecificas with the source tables that have at least one
    // column of field type 261.
    btnCarregarTabelasBlob.setText("Carregar tabelas Blob");
    btnCarregarTabelasBlob.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCarregarTabelasBlobActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    contatoPanel8.add(btnCarregarTabelasBlob, gridBagConstraints);

    contatoPanel6.add(contatoPanel8, new java.awt.GridBagConstraints());

    contatoTabbedPane2.addTab("Migrar Tabelas especificas", contatoPanel6);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
    getContentPane().add(contatoTabbedPane2, gridBagConstraints);

    // Sizes the frame to its preferred layout; main then overrides this with a fixed 800 by 600
    // size.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void btnCopiarBDActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCopiarBDActionPerformed
    // Delegates to the overload without arguments, which reads the ports and starts the copy on a
    // background thread.
    btnCopiarBDActionPerformed();
  }//GEN-LAST:event_btnCopiarBDActionPerformed

  private void btnPesquisarOrigemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarOrigemActionPerformed
    try {
      // The filter accepts directories so the user can navigate through them, and any file ending
      // in .fdb regardless of case.
      File f = ContatoFileChooserUtilities.getFile(null, new javax.swing.filechooser.FileFilter() {

        @Override
        public boolean accept(File f) {
          return f.isDirectory() || f.getName().toLowerCase().endsWith(".fdb");
        }

        @Override
        public String getDescription() {
          return "Arquivos FDB";
        }
      });

      // A null result leaves the current path untouched.
      if (f != null) {
        txtAlias1.setText(f.getAbsolutePath());
      }
    } catch (IOException ex) {
      Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      ContatoDialogsHelper.showError("Erro ao acessar o arquivo. \n" + ex.getMessage());
    }
  }//GEN-LAST:event_btnPesquisarOrigemActionPerformed

  private void btnPesquisarDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarDestinoActionPerformed
    try {
      // Same chooser and filter as for the source; the chosen path goes into the destination field
      // instead.
      File f = ContatoFileChooserUtilities.getFile(null, new javax.swing.filechooser.FileFilter() {

        @Override
        public boolean accept(File f) {
          return f.isDirectory() || f.getName().toLowerCase().endsWith(".fdb");
        }

        @Override
        public String getDescription() {
          return "Arquivos FDB";
        }
      });

      if (f != null) {
        txtAlias2.setText(f.getAbsolutePath());
      }
    } catch (IOException ex) {
      Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      ContatoDialogsHelper.showError("Erro ao acessar o arquivo. \n" + ex.getMessage());
    }
  }//GEN-LAST:event_btnPesquisarDestinoActionPerformed

  private void btnCompararActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCompararActionPerformed
    // Reads the ports and runs the comparison on a background thread.
    compararBDs();
  }//GEN-LAST:event_btnCompararActionPerformed

  private void btnCarregarTabelasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCarregarTabelasActionPerformed
    btnCarregarTabelasActionPerformed();
  }//GEN-LAST:event_btnCarregarTabelasActionPerformed

  private void cmbTabelasItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbTabelasItemStateChanged
    // The event is ignored; only the current selection of the combo box matters.
    cmbTabelasItemStateChanged();
  }//GEN-LAST:event_cmbTabelasItemStateChanged

  private void btnMigrarTabelasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMigrarTabelasActionPerformed
    // Runs on its own thread because startServices polls its workers every second until they
    // finish, which would freeze the event thread.
    new Thread() {
      @Override
      public void run() {
        btnMigrarTabelasActionPerformed();
      }
    }.start();
  }//GEN-LAST:event_btnMigrarTabelasActionPerformed

  private void btnRemoverTabelasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoverTabelasActionPerformed
    // Removes the selected names, so btnMigrarTabelas will no longer copy those tables.
    tblTabelasEspecificas.deleteSelectedRowsFromStandardTableModel();
  }//GEN-LAST:event_btnRemoverTabelasActionPerformed

  private void btnCarregarTabelasBlobActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCarregarTabelasBlobActionPerformed
    // Runs on the event thread, so the frame stays unresponsive while every table's columns are
    // read.
    btnCarregarTabelasBlobActionPerformed();
  }//GEN-LAST:event_btnCarregarTabelasBlobActionPerformed

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    //set look and feel
    try {
      // Picks the Metal look and feel if it is installed. If none is named Metal, the loop ends
      // and the default stays in place.
      for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
        if ("Metal".equals(info.getName())) {
          javax.swing.UIManager.setLookAndFeel(info.getClassName());
          break;
        }
      }
    } catch (ClassNotFoundException ex) {
      java.util.logging.Logger.getLogger(MainFrameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (InstantiationException ex) {
      java.util.logging.Logger.getLogger(MainFrameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
      java.util.logging.Logger.getLogger(MainFrameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (javax.swing.UnsupportedLookAndFeelException ex) {
      java.util.logging.Logger.getLogger(MainFrameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    }

    /* Create and display the dialog */
    java.awt.EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        MainFrameDialog dialog = new MainFrameDialog(new javax.swing.JFrame(), true);
        dialog.setSize(800, 600);
        dialog.setLocationRelativeTo(null);
        // Besides EXIT_ON_CLOSE, this listener also ends the JVM when the window starts closing.
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
          @Override
          public void windowClosing(java.awt.event.WindowEvent e) {
            System.exit(0);
          }
        });
        dialog.setVisible(true);
      }
    });
  }

  /**
   * Ports are read here, on the calling thread, so the values typed at click time are used for
   * every connection of the run.
   */
  private void btnCopiarBDActionPerformed() {
    iniciarPortas();
    // The work is queued on the event thread, which then starts a separate thread, so migrar never
    // runs on the event thread itself.
    java.awt.EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        startEvent();
      }

      private void startEvent() {
        new Thread() {
          @Override
          public void run() {
            try {
              // Loads the Firebird JDBC driver class so DriverManager can resolve the
              // jdbc:firebirdsql URLs built by getConnection1 and getConnection2.
              Class.forName("org.firebirdsql.jdbc.FBDriver");
              migrar();
            } catch (Throwable ex) {
              Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE,
                      null, ex);
              txtLog.append("erro ao copiar o banco de dados\n");
              txtLog.append(ex.getMessage());
              JOptionPane.showMessageDialog(null, "Erro ao copiar o banco de dados.");
            }
          }
        }.start();
      }
    });
  }

  /**
   * Runs the full copy in nine steps whose order matters. Foreign keys of the destination are
   * dropped and its triggers made inactive before any data is inserted, so rows can go in whatever
   * the table order, without key checks or trigger side effects. Both are restored only after
   * every worker thread has finished, or once a step fails, and generator values are copied last.
   */
  private void migrar() throws SQLException {
    // Start time, used for the elapsed minutes written at the end.
    Date in = new Date();
    // Nine steps; updateProgress turns step n into n * 100 / 9 percent.
    int tasks = 9;
    updateProgress(1, tasks, "Listando Tabelas");
    List<String> tables;
    // getTables closes the connection it receives, so a new one is passed here.
    tables = getTables(getConnection1());
    updateProgress(2, tasks, "Listando Chaves Estrangeiras");
    // Keys are read from the destination, because that is where they are dropped and later
    // re-created.
    List allConstraint = getConstraint();
    // Triggers must be read before inactiveTriggers runs, because each map stores whether the
    // trigger was already inactive, and activeTriggers re-enables only those that were active
    // here.
    List<HashMap> triggers = getTriggers();
    updateProgress(3, tasks, "Excluindo Chaves Estrangeiras");
    // The drop happens before the try, so the finally block below only runs once the keys are
    // gone.
    dropConstraints(allConstraint);
    try {
      // The total and counter are reset before any worker can call somaExibeTabela.
      numTablesTotal = tables.size();
      numTablesVerificadas = 0;
      int count = 0;
      int nrTabelasPorThread = txtNrTabelasPorThread.getInteger();
      List aux = new ArrayList();
      List<String> tmp = new ArrayList();

      // Splits the tables into groups of nrTabelasPorThread, with one worker thread per group. With 4500
      // tables and 2000 per group, the groups hold 2000, 2000 and 500 tables.
      for (String s : tables) {
        tmp.add(s);
        count++;
        if (count % nrTabelasPorThread == 0) {
          aux.add(tmp);
          tmp = new ArrayList();
        }
      }
      // List.contains compares by equals, so this checks whether a group with the same table names
      // is already in aux before the trailing list is added.
      if (!aux.contains(tmp)) {
        aux.add(tmp);
      }
      updateProgress(4, tasks, "Inativando Triggers");
      inactiveTriggers(triggers);
      updateProgress(5, tasks, "Migrando Dados");
      // Blocks until every worker has set its terminou flag.
      startServices(aux);
    } finally {
      updateProgress(6, tasks, "Recriando Chaves Estrangeiras");
      // Runs even when a step above threw, so the destination gets its foreign keys back.
      recreateConstraints(allConstraint);
      updateProgress(7, tasks, "Ativando triggers");
      activeTriggers(triggers);
    }
    updateProgress(8, tasks, "Migrando Generators");
    // Generator values are copied after the data and after the keys and triggers are restored.
    migrarDadosGenerators();
    updateProgress(9, tasks, "Finalizado");
    Date fim = new Date();
    // Integer division of milliseconds by 60000, so 150000 ms is reported as 2 minutes.
    txtLog.append("\n\n" + ((fim.getTime() - in.getTime()) / 60000) + " minutos gastos na migracao.");
  }

  /**
   * Returns the names of the user tables (relation type 0) in the database behind con1, and closes
   * con1 before returning, so callers must not reuse that connection.
   */
  private List getTables(Connection con1) throws SQLException {
    Statement st = con1.createStatement();
    String s = "SELECT rdb$relation_name FROM RDB$relations where "
            + "rdb$relation_type=0 order by rdb$relation_name asc";
    ResultSet rs = st.executeQuery(s);
    List<String> tables = new ArrayList();
    int aux = 0;
    while (rs.next()) {
      String str = rs.getString(1);
      // Names starting with RDB$ or MON$ are skipped so system and monitoring tables are never
      // copied or compared.
      if (!str.startsWith("RDB$") && !str.startsWith("MON$")) {
        tables.add(str);
        aux++;
      }
    }
    txtLog.append(aux + " tabelas encontradas\n");
    // Closing here is why btnCarregarTabelasBlobActionPerformed opens a second source connection
    // after calling this method.
    con1.close();
    // Sorts again with String.compareTo, so the order follows Java's character comparison whatever
    // the database collation is.
    Collections.sort(tables, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.compareTo(o2);
      }
    });
    return tables;
  }

  /**
   * Builds a parameterized insert with one column and one placeholder per distinct result column.
   * For columns ID and NOME of table T, it returns insert into T(ID,NOME) values(?,?); with the
   * trailing semicolon included.
   */
  private String getQueryInsertInto(ResultSetMetaData rsm, String tableName) throws SQLException {
    int nrColum = rsm.getColumnCount();
    String aux = "insert into " + tableName + "(";
    LinkedList<String> columns = new LinkedList();

    for (int i = 1; i <= nrColum; i++) {
      String st = rsm.getColumnName(i);
      // Removes padding and any inner spaces, so the column names go into the SQL without quotes.
      st = st.trim().replaceAll(" ", "");
      // A name already listed is left out of the statement and printed to standard output.
      if (!columns.contains(st)) {
        columns.add(st);
      } else {
        System.out.println("Coluna repetida: " + tableName + "/" + st);
      }
    }

    int i = 0;
    for (String s : columns) {
      aux = aux + s;
      if (i < columns.size() - 1) {
        aux = aux + ",";
      }
      i++;
    }
    aux = aux + ") values(";
    i = 0;
    for (String s : columns) {
      aux = aux + "?";
      if (i < columns.size() - 1) {
        aux = aux + ",";
      }
      i++;
    }
    aux = aux + ");";
    return aux;
  }

  /**
   * Inserts every remaining row of rs into the destination through one prepared statement and
   * returns how many rows were read. A row whose insert fails is logged to txtLogErros and still
   * counted, and the loop moves on to the next row.
   */
  private int insertInto(Connection con, String aux, ResultSet rs,
          int nrColum, String table, int numberTh) throws SQLException {
    // aux is the statement from getQueryInsertInto. Its placeholders follow the same metadata
    // column order that setFieldsValue binds.
    PreparedStatement st = con.prepareStatement(aux);
    int acu = 0;
    doLog("Executanto insert " + table + " registros: " + rs.getFetchSize() + " thread: " + numberTh + "\n");
    while (rs.next()) {
      setFieldsValue(st, nrColum, rs);
      try {
        st.executeUpdate();
      } catch (Exception ex) {
        ex.printStackTrace();
        txtLogErros.append("Erro ao rodar comando " + aux + "\n" + ex.getMessage() + "\n\n");
      }
      acu++;
      // The caller disables auto-commit, so this commits in batches: a 10000-row page is committed
      // after rows 5000 and 10000, and the caller commits whatever is left.
      if (acu % 5000 == 0) {
        con.commit();
      }
    }
    doLog(table + ": " + acu + " registros inseridos...\n");
    return acu;
  }

  /**
   * Copies each column value by position, from 1 up to nrColum, leaving type conversion to the
   * driver's setObject.
   */
  private void setFieldsValue(PreparedStatement st, int nrColum, ResultSet rs) throws SQLException {
    for (int i = 1; i <= nrColum; i++) {
      st.setObject(i, rs.getObject(i));
    }
  }

  /**
   * Returns one map per foreign key found in the destination, ordered by constraint name. Each map
   * has the keys on_table, constraint_name, on_field, references_table and references_field, which
   * dropConstraints and recreateConstraints read; a composite key lists its fields in order,
   * separated by commas.
   */
  private List getConstraint() throws SQLException {
    // Keys are read from the destination database.
    Connection con = getConnection2();
    PreparedStatement st = con.prepareStatement("SELECT A.RDB$RELATION_NAME AS on_table, "
            + "     A.RDB$CONSTRAINT_NAME AS constraint_name,    "
            + " E.RDB$FIELD_NAME AS on_field,    "
            + " C.RDB$RELATION_NAME AS references_table,    "
            + " D.RDB$FIELD_NAME AS references_field  "
            + " FROM RDB$REF_CONSTRAINTS B,     "
            + " RDB$RELATION_CONSTRAINTS A,      "
            + "RDB$RELATION_CONSTRAINTS C,    "
            + " RDB$INDEX_SEGMENTS D,     "
            + " RDB$INDEX_SEGMENTS E,    "
            + " RDB$INDICES I WHERE (A.RDB$CONSTRAINT_TYPE = 'FOREIGN KEY')  "
            + "AND (A.RDB$CONSTRAINT_NAME = B.RDB$CONSTRAINT_NAME)  "
            + "AND (B.RDB$CONST_NAME_UQ=C.RDB$CONSTRAINT_NAME)  "
            + "AND (C.RDB$INDEX_NAME=D.RDB$INDEX_NAME)  "
            + "AND (A.RDB$INDEX_NAME=E.RDB$INDEX_NAME)  "
            + "AND (A.RDB$INDEX_NAME=I.RDB$INDEX_NAME)  "
            + "AND (D.RDB$FIELD_POSITION=E.RDB$FIELD_POSITION)  "
            + "order by A.RDB$CONSTRAINT_NAME, E.RDB$FIELD_POSITION");
    // Rows arrive ordered by constraint name and field position, which lets the loop merge the
    // segments of a composite key into the previous map.
    ResultSet rs = st.executeQuery();
    List result = new ArrayList();
    while (rs.next()) {
      HashMap last = result.isEmpty() ? null : (HashMap) result.get(result.size() - 1);
      // A composite key's next segment joins the fields of its first one.
      if (last != null && last.get("constraint_name").equals(rs.getString("constraint_name"))) {
        last.put("on_field", last.get("on_field") + "," + rs.getString("on_field"));
        last.put("references_field", last.get("references_field") + "," + rs.getString("references_field"));
        continue;
      }
      HashMap h = new HashMap();
      h.put("constraint_name", rs.getString("constraint_name"));
      h.put("on_table", rs.getString("on_table"));
      h.put("on_field", rs.getString("on_field"));
      h.put("references_table", rs.getString("references_table"));
      h.put("references_field", rs.getString("references_field"));
      result.add(h);
    }
    con.close();
    return result;
  }

  /**
   * Drops every listed foreign key in the destination over one connection. Each drop has its own
   * try, so a failing key is logged and the rest are still dropped.
   */
  private void dropConstraints(List<HashMap> allConstraint) throws SQLException {
    Connection con = getConnection2();
    int totalChaves = allConstraint.size();
    int nrChaves = 0;
    for (HashMap h : allConstraint) {
        try {
            // The constraint name is trimmed and double-quoted, so it is matched exactly as
            // stored.
            String aux = "ALTER TABLE " + h.get("on_table") + " DROP CONSTRAINT \""
                    + ((String) h.get("constraint_name")).trim() + "\"";
            PreparedStatement st = con.prepareStatement(aux);
            st.execute();
            if(chcGerarLog.isSelected())
                txtLog.append("\nexcluindo chave estrangeira: " + h.get("on_table") + "/" + h.get("constraint_name"));
        } catch (Exception e) {
            e.printStackTrace();
            txtLog.append("Erro ao excluir chave estrangeira" + e.getMessage());
        }
      // The counter advances for failed drops too, so the label counts keys attempted. With 3 of 8
      // keys done it shows 37.5%.
      nrChaves++;
      lblNrTabelasVerificadas.setText("Chaves dropadas: " + nrChaves + "/"
              + totalChaves + " " + formataNumero(nrChaves * 1d / totalChaves * 100) + "%");
    }
    con.close();
  }

  /**
   * Re-creates each key from the map that getConstraint built. A composite key gets its
   * comma-joined field lists, for example FOREIGN KEY (A,B) REFERENCES P ( X,Y ).
   */
  private void recreateConstraints(List<HashMap> allConstraint) throws SQLException {
    Connection con = getConnection2();
    int nrChaves = 0;
    int totalChaves = allConstraint.size();

    for (HashMap h : allConstraint) {
      try {
        // Unlike the drop, the constraint name here is neither trimmed nor quoted.
        String aux = "alter table " + h.get("on_table") + " add CONSTRAINT "
                + h.get("constraint_name") + " FOREIGN KEY (" + h.get("on_field") + ")"
                + " REFERENCES " + h.get("references_table") + " ( "
                + h.get("references_field") + " )";
        PreparedStatement st = con.prepareStatement(aux);
        st.execute();
        if(chcGerarLog.isSelected())
        txtLog.append("criando chave estrangeira: " + h.get("on_table") + "/" + h.get("constraint_name"));
        // Only successful re-creations are counted, so after failures the label stays below 100%.
        nrChaves++;
        lblNrTabelasVerificadas.setText("Chaves criadas: " + nrChaves + "/"
                + totalChaves + " " + formataNumero(nrChaves * 1d / totalChaves * 100) + "%");
      } catch (Exception e) {
        e.printStackTrace();
        txtLogErros.append("Erro ao criar a constraint: " + h.get("on_table") + "/" + h.get("constraint_name")
                + "/" + h.get("on_field"));
      }
    }
    con.close();
  }

  /**
   * Starts one ThreadAux per group, numbered from 1, and blocks the calling thread until all of
   * them report completion.
   */
  private void startServices(List<List> aux) {
    List<ThreadAux> th = new ArrayList<>();
    int i = 1;
    for (List a : aux) {
      List<String> l = (List<String>) a;
      // This map is shared between the worker, which updates status with the current table name,
      // and the tblThreads row that displays it.
      HashMap h = new HashMap();
      h.put("name", "Thread " + i);
      h.put("size", l.size());
      h.put("status", "iniciando");

      ThreadAux t = new ThreadAux(l, i, h);
      t.start();
      th.add(t);
      tblThreads.addRow(h);
      i++;
    }
    // Starting from null forces at least one pass. With an empty aux the first pass finds no
    // workers, sleeps one second and returns.
    Boolean flag = null;
    while (flag == null || !flag) {
      flag = true;
      for (ThreadAux t : th) {
        // terminou is volatile, so this loop sees each worker's final write without extra locking.
        flag = flag && t.terminou;
      }

      try {
        // Checks completion once per second, so a run can end up to a second after its last
        // worker.
        Thread.sleep(1000);
      } catch (InterruptedException ex) {
        Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * Opens a new destination connection on every call, using portaDestinoBD and the path in
   * txtAlias2 with the ISO8859_1 character set. The caller owns it and must close it.
   */
  private Connection getConnection2() throws SQLException {
    return DriverManager.getConnection("jdbc:firebirdsql://localhost:" + portaDestinoBD + "/"
            + txtAlias2.getText() + "?lc_ctype=ISO8859_1",
            "sysdba", "masterkey");
  }

  /**
   * Opens a new source connection in the same way, from portaOrigemBD and txtAlias1.
   */
  private Connection getConnection1() throws SQLException {
    return DriverManager.getConnection("jdbc:firebirdsql://localhost:" + portaOrigemBD + "/"
            + txtAlias1.getText() + "?lc_ctype=ISO8859_1",
            "sysdba", "masterkey");
  }

  /**
   * Lists the destination's user triggers (system flag 0) with their inactive flag, so that
   * activeTriggers can restore the state they had before the copy.
   */
  private List<HashMap> getTriggers() throws SQLException {
    Connection con2 = getConnection2();
    ResultSet rs = con2.prepareStatement("SELECT r.RDB$TRIGGER_NAME as NAME, "
            + " r.RDB$TRIGGER_INACTIVe AS INATIVA FROM RDB$TRIGGERS r "
            + "where r.RDB$SYSTEM_FLAG = 0").executeQuery();
    List<HashMap> triggers = new ArrayList();
    while (rs.next()) {
      String name = rs.getString(1);
      // getInt turns a SQL null into 0, so a trigger without the flag is treated as active.
      Integer inativa = rs.getInt(2);
      HashMap h = new HashMap();
      h.put("name", name);
      h.put("inativa", inativa);
      triggers.add(h);
    }
    con2.close();
    return triggers;
  }

  /**
   * Re-enables only the triggers that were recorded as active (inativa 0). Triggers that were
   * inactive before the copy stay inactive.
   */
  private void activeTriggers(List<HashMap> triggers) throws SQLException {
    for (HashMap trigger : triggers) {
      String name = (String) trigger.get("name");
      Integer inativa = (Integer) trigger.get("inativa");
      // One connection per trigger, each in auto-commit, so every ALTER TRIGGER is committed on
      // its own.
      Connection con2 = getConnection2();
      if (inativa == 0) {
        con2.createStatement().execute("ALTER TRIGGER " + name + " ACTIVE;");
      }
      con2.close();
    }
  }

  /**
   * Converts step tarefa of numTarefas to a whole percentage. Step 4 of 9 gives 44.
   */
  private void updateProgress(int tarefa, int numTarefas, String descricao) {
    progressTarefas.setValue((int) (tarefa * 1d / numTarefas * 100));
    progressTarefas.setString(descricao);
  }

  //format number (round)
  private String formataNumero(double d) {
    // new BigDecimal(double) keeps the exact binary value, and HALF_UP then rounds it to two
    // places: 33.3333 becomes 33.33 and 37.5 stays 37.5. NaN or infinity would make the
    // constructor throw; the callers only divide by totals of at least 1.
    BigDecimal bd = new BigDecimal(d);
    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
    return String.valueOf(bd.doubleValue());
  }

  /**
   * Deactivates every user trigger found by getTriggers, including those already inactive, using
   * one auto-commit connection per trigger.
   */
  private void inactiveTriggers(List<HashMap> triggers) throws SQLException {
    for (HashMap trigger : triggers) {
      String name = (String) trigger.get("name");
      Connection con2 = getConnection2();
      con2.createStatement().execute("ALTER TRIGGER " + name + " INACTIVE;");
      con2.close();
    }
  }

  private void compararBDs() {
    // Same pattern as the copy: ports are read on the calling thread, then the comparison runs on
    // a new thread started from the event queue.
    iniciarPortas();
    java.awt.EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        startEvent();
      }

      private void startEvent() {
        new Thread() {
          @Override
          public void run() {
            compararBDsInternal();
          }
        }.start();
      }
    });
  }

  /**
   * Compares each source table against the destination and adds one row per source table to
   * tblTabelas, so rows appear while the comparison runs. Tables that exist only in the
   * destination are never reported.
   */
  private void compararBDsInternal() {
    try {
      Class.forName("org.firebirdsql.jdbc.FBDriver");
      // Clears the rows left from a previous comparison before new ones are added.
      tblTabelas.clear();
      List<String> tables1 = getTables(getConnection1());
      List<String> tables2 = getTables(getConnection2());
      int cont = 1;
      // This first label counts the destination tables; later updates count the source tables
      // compared.
      lblComparando.setText("Comparando tabelas: " + tables2.size());
      List<HashMap> result = getDifTabelas(tables1, tables2);
      int total = result.size();
      for (HashMap hashMap : result) {
        String tabela = (String) hashMap.get("name");
        Boolean status = (Boolean) hashMap.get("status");
        // status is true when the name exists in the destination. compararTabelas may then set it
        // to false if any column differs.
        if (status) {
          compararTabelas(tabela, hashMap);
        } else {
          hashMap.put("observacao", "Tabela não existe.");
        }
        lblComparando.setText("Tabelas comparadas: " + cont + " / " + total);
        tblTabelas.addRow(hashMap);
        cont++;
      }
    } catch (Exception ex) {
      Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      ContatoDialogsHelper.showError("Erro ao comparar os bancos.\n" + ex.getMessage());
    }
  }

  /**
   * Returns one map per source table with its name and a status that is true when a destination
   * table has the same name, ignoring case.
   */
  private List getDifTabelas(List<String> tables1, List<String> tables2) {
    List<HashMap> result = new ArrayList();
    for (String t1 : tables1) {
      boolean achou = false;
      for (String t2 : tables2) {
        if (t1.equalsIgnoreCase(t2)) {
          achou = true;
          break;
        }
      }
      HashMap h = new HashMap();
      h.put("name", t1);

      if (!achou) {
        h.put("status", false);
      } else {
        h.put("status", true);
      }
      result.add(h);
    }
    return result;
  }

  /**
   * Compares the columns of one table in both databases and writes the differences into the row
   * map. Only source columns are checked, so columns present only in the destination are not
   * reported.
   */
  private void compararTabelas(String tabela, HashMap hashMap) throws SQLException {
    // Each table gets its own pair of connections, closed once the column lists are read.
    Connection con1 = getConnection1();
    Connection con2 = getConnection2();

    List<HashMap> fields1 = getFields(tabela, con1);
    List<HashMap> fields2 = getFields(tabela, con2);
    con1.close();
    con2.close();
    StringBuilder sb = new StringBuilder();

    for (HashMap hashMap1 : fields1) {
      String name1 = (String) hashMap1.get("name");
      Integer nullable1 = (Integer) hashMap1.get("nullable");
      Integer type1 = (Integer) hashMap1.get("type");
      HashMap found = null;
      for (HashMap hashMap2 : fields2) {
        String name2 = (String) hashMap2.get("name");
        // Column names are matched ignoring case, against the first destination column with that
        // name.
        if (name1.equalsIgnoreCase(name2)) {
          found = hashMap2;
          break;
        }
      }
      if (found != null) {
        Integer nullable2 = (Integer) found.get("nullable");
        // getFields stores getInt results, and getInt returns 0 for a SQL null. So a column
        // without a NOT NULL flag holds 0 here, never null.
        if ((nullable1 == null && nullable2 != null)
                || (nullable1 != null && nullable2 == null)
                || (nullable1 != null && !nullable1.equals(nullable2))) {
          // For example, a column with null flag 1 in the source and 0 in the destination gives
          // the line Campo difere not null: X BD1: 1 BD2: 0.
          sb.append("Campo difere not null: ").append(name1);
          sb.append(" BD1: ").append(nullable1).append(" BD2: ").append(nullable2);
          sb.append("\n");
        }
        Integer type2 = (Integer) found.get("type");
        // Both types come from getInt, so neither is null, and equals compares their values.
        if (!type2.equals(type1)) {
          sb.append("Campo difere entre BDs: ").append(name1);
          sb.append("\n");
        }
      } else {
        sb.append("Campo não existe: ").append(name1).append("\n");
      }
    }
    hashMap.put("observacao", sb.toString());
    // Any difference marks the table as unequal, and tblTabelas shows the notes for that row.
    if (sb.length() > 0) {
      hashMap.put("status", false);
    }
  }

  /**
   * Returns, for each column of the named table, its name, its null flag and the field type of its
   * domain. The statement and connection are left open for the caller to close.
   */
  private List<HashMap> getFields(String tabela, Connection con1) throws SQLException {
    String command = "select rf.rdb$field_name as column_name,"
            + "rf.RDB$NULL_FLAG,f.RDB$FIELD_TYPE "
            + "from rdb$fields f join rdb$relation_fields rf on "
            + "rf.rdb$field_source = f.rdb$field_name "
            + "where rf.rdb$relation_name = ?";
    PreparedStatement st = con1.prepareStatement(command);
    // The name is bound exactly as getTables returned it.
    st.setString(1, tabela);
    ResultSet rs = st.executeQuery();
    List<HashMap> fields = new ArrayList<>();
    while (rs.next()) {
      HashMap aux = new HashMap();
      aux.put("name", rs.getString(1));
      // getInt gives 0 for a missing null flag, so a nullable column reads as 0.
      aux.put("nullable", rs.getInt(2));
      aux.put("type", rs.getInt(3));
      fields.add(aux);
    }
    return fields;
  }

  private void btnCarregarTabelasActionPerformed() {
    // Runs on the event thread, so the frame waits until the table list arrives.
    iniciarPortas();
    try {
      List<String> tabelas = getTables(getConnection1());
      // Replaces the whole list of choices with the source's user tables in sorted order.
      cmbTabelas.setModel(new DefaultComboBoxModel(tabelas.toArray()));
    } catch (SQLException ex) {
      Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      ContatoDialogsHelper.showError("Erro ao migrar as tabelas.");
    }
  }

  private void cmbTabelasItemStateChanged() {
    String st = (String) cmbTabelas.getSelectedItem();
    // A name already in the table is not added twice.
    if (!tblTabelasEspecificas.getObjects().contains(st)) {
      tblTabelasEspecificas.addRow(st);
    }
  }

  /**
   * Runs on the thread started by the button handler. Unlike migrar, it leaves keys, triggers and
   * generators alone and only empties and re-copies the listed tables.
   */
  private void btnMigrarTabelasActionPerformed() {
    iniciarPortas();
    try {
      List<String> tabelas = tblTabelasEspecificas.getObjects();
      // Resets the counters that somaExibeTabela uses for the progress label.
      numTablesTotal = tabelas.size();
      numTablesVerificadas = 0;
      // Deleting first means the copy does not insert rows on top of the destination's existing
      // data.
      limparTabelas(tabelas);
      List aux = new ArrayList();
      // All listed tables go to a single worker thread.
      aux.add(tabelas);
      startServices(aux);
    } catch (SQLException ex) {
      Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      ContatoDialogsHelper.showError("Erro ao migrar as tabelas.\n" + ex.getMessage());
    }
  }

  /**
   * Deletes every row of each listed table in the destination, committing after each table. If a
   * delete fails, the exception propagates and the tables already emptied stay empty.
   */
  private void limparTabelas(List<String> tabelas) throws SQLException {
    Connection con = getConnection2();
    con.setAutoCommit(false);
    for (String tabela : tabelas) {
      con.prepareStatement("delete from " + tabela).executeUpdate();
      con.commit();
    }
    con.close();
  }

  private void btnCarregarTabelasBlobActionPerformed() {
    iniciarPortas();
    try {
      Connection con1 = getConnection1();
      List<String> tabelas = getTables(con1);
      // getTables closed the first connection, so a new one is opened for getFields.
      con1 = getConnection1();
      List<String> result = new ArrayList<>();
      for (String tabela : tabelas) {
        List<HashMap> fields1 = getFields(tabela, con1);
        for (HashMap hashMap1 : fields1) {
          Integer type1 = (Integer) hashMap1.get("type");
          // The inner loop stops at the first matching column, so each table is added at most
          // once.
          if (type1.equals(261)) {
            result.add(tabela);
            break;
          }
        }
      }
      con1.close();
      cmbTabelas.setModel(new DefaultComboBoxModel(result.toArray()));
      tblTabelasEspecificas.addRows(result, false);
    } catch (SQLException ex) {
      Logger.getLogger(MainFrameDialog.class.getName()).log(Level.SEVERE, null, ex);
      ContatoDialogsHelper.showError("Erro ao migrar as tabelas.");
    }
  }

  /**
   * All detailed per-table messages go through here, so unchecking chcGerarLog keeps only the
   * summary lines in txtLog.
   */
  private void doLog(String string){
      if(chcGerarLog.isSelected())
        txtLog.append(string);
  }

  /**
   * Every action calls this before its first connection, so each connection uses the ports
   * currently typed in the fields.
   */
  private void iniciarPortas(){
    portaOrigemBD = txtPortaBDOrigem.getInteger();
    portaDestinoBD = txtPortaBDDestino.getInteger();
  }

  /**
   * Worker that copies its own list of tables one after another and then raises terminou for the
   * polling loop in startServices.
   */
  private class ThreadAux extends Thread {
    private List<String> tables;
    /**
     * Written once by the worker at the end of run and read by startServices from another thread,
     * which is why it is volatile.
     */
    private volatile boolean terminou;
    private int threadNumber;
    /**
     * The same map shown as this worker's row in tblThreads; its status entry holds the table
     * being copied.
     */
    private HashMap hash;

    public ThreadAux(List<String> tables, int number, HashMap h) {
      this.tables = tables;
      terminou = false;
      threadNumber = number;
      hash = h;
    }

    @Override
    public void run() {
      // Sorts the list in place, so tables are copied in name order within each group.
      Collections.sort(tables, new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
          return o1.compareTo(o2);
        }
      });
      // migrarDados catches exceptions per table, so a failing table does not prevent terminou
      // from being set.
      migrarDados(tables);
      terminou = true;
    }

    /**
     * Copies each table in pages of 10000 rows with FIRST and SKIP, opening fresh source and
     * destination connections for every page.
     */
    private void migrarDados(List<String> tables) {
      for (String s : tables) {
        // Updates the shared row map, and the repaint below shows the new table name in
        // tblThreads.
        hash.put("status", s);
        tblThreads.repaint();
        String aux = null;
        System.out.println("Tabela: " + s);
        Connection con1 = null;
        Connection con2 = null;
        try {
          // Offset of the next page. It grows by 10000 after each page, whatever the number of
          // rows that page actually returned.
          int atual = 0;
          int fetched;
          // Stops at the first empty page. A table of 25000 rows runs four queries, at offsets 0,
          // 10000, 20000 and 30000, which return 10000, 10000, 5000 and 0 rows.
          do {
            con1 = getConnection1();
            // Auto-commit is off on both sides, so insertInto's commits every 5000 rows and the
            // commits below decide when rows become durable.
            con1.setAutoCommit(false);
            con2 = getConnection2();
            con2.setAutoCommit(false);
            String q = "SELECT  FIRST 10000 SKIP " + atual + " distinct m.* from " + s + " m";
            ResultSet rs = con1.createStatement().executeQuery(q);
            ResultSetMetaData rsm = rs.getMetaData();
            int nrColum = rsm.getColumnCount();
            // The insert statement is built once per table, from the metadata of the first page.
            if (aux == null) {
              aux = getQueryInsertInto(rsm, s);
            }
            fetched = insertInto(con2, aux, rs, nrColum, s, threadNumber);
            atual += 10000;
            txtLog.append("Inserido " + fetched + " na tabela " + s + "\n");
            // The destination is committed before the source, whose commit only ends the read
            // transaction.
            con2.commit();
            con1.commit();
            con1.close();
            con2.close();
          } while (fetched > 0);
          // Counts the table as finished only after its last page succeeded; a table that failed
          // is not counted.
          somaExibeTabela();
        } catch (Exception ex) {
          ex.printStackTrace();
          txtLogErros.append("Erro ao rodar comando " + aux + "\n" + ex.getMessage() + "\n\n");
        } finally {
          // A page that failed leaves its connections open; closing drops their transactions.
          try {
            // On the normal path these connections are already closed, and per JDBC, closing a
            // closed connection does nothing.
            if (con1 != null) con1.close();
            if (con2 != null) con2.close();
          } catch (SQLException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Copies the current value of each user generator from the source to the destination, reading
   * every value before the first one is set.
   */
  private void migrarDadosGenerators() {
    String aux = "";
    try {
      Connection con1 = getConnection1();
      Connection con2 = getConnection2();
      // Auto-commit is off; setGenNewBd commits after each generator.
      con2.setAutoCommit(false);
      List<String> generators = getGeneratorsName(con1);
      List<HashMap> generatorsValue = getGeneratorsValue(con1, generators);
      setGenNewBd(generatorsValue, con2);
      con1.close();
      con2.close();
    } catch (SQLException ex) {
      ex.printStackTrace();
      txtLogErros.append("Erro ao migrar dados\n" + ex.getMessage() + "\n" + ex.getSQLState()
              + " ao executar o comando \n" + aux);
      txtLogErros.append("--------------------------------------------------------------\n\n");
    }
  }

  private List<String> getGeneratorsName(Connection con1) throws SQLException {
    // IS DISTINCT FROM 1 also keeps generators whose system flag is null.
    PreparedStatement st = con1.prepareStatement("select rdb$generator_name from rdb$generators where rdb$system_flag is distinct from 1");
    ResultSet rs = st.executeQuery();
    List<String> result = new ArrayList<>();
    while (rs.next()) {
      result.add(rs.getString(1));
    }
    return result;
  }

  private List<HashMap> getGeneratorsValue(Connection con1, List<String> generators) throws SQLException {
    List<HashMap> result = new ArrayList();
    for (String name : generators) {
      // gen_id with a step of 0 returns the generator's current value without changing it;
      // rdb$database supplies the single row.
      PreparedStatement st = con1.prepareStatement("select gen_id(" + name + ", 0) from rdb$database");
      ResultSet rs = st.executeQuery();
      HashMap h = new HashMap();
      h.put("name", name);
      while (rs.next()) {
        h.put("value", rs.getLong(1));
      }
      result.add(h);
    }
    return result;
  }

  /**
   * Restarts each destination generator at the value read from the source; a source generator at
   * 1500 makes the destination run ALTER SEQUENCE name RESTART WITH 1500.
   */
  private void setGenNewBd(List<HashMap> generatorsValue, Connection con2) throws SQLException {
    for (HashMap hashMap : generatorsValue) {
      String name = (String) hashMap.get("name");
      Long value = (Long) hashMap.get("value");
      PreparedStatement st = con2.prepareStatement("ALTER SEQUENCE " + name + " RESTART WITH " + value);
      st.executeUpdate();
      // Committing after each generator keeps those already set if a later one fails.
      con2.commit();
    }
  }
  // Variables declaration//GEN-BEGIN:variables

    private contato.swing.ContatoButton btnCarregarTabelas;
    private contato.swing.ContatoButton btnCarregarTabelasBlob;
    private javax.swing.JButton btnComparar;
    private javax.swing.JButton btnCopiarBD;
    private contato.swing.ContatoButton btnMigrarTabelas;
    private contato.swing.ContatoButton btnPesquisarDestino;
    private contato.swing.ContatoButton btnPesquisarOrigem;
    private contato.swing.ContatoButton btnRemoverTabelas;
    private contato.swing.ContatoCheckBox chcGerarLog;
    private contato.swing.ContatoComboBox cmbTabelas;
    private contato.swing.ContatoLabel contatoLabel1;
    private contato.swing.ContatoLabel contatoLabel2;
    private contato.swing.ContatoLabel contatoLabel3;
    private contato.swing.ContatoLabel contatoLabel4;
    private contato.swing.ContatoPanel contatoPanel1;
    private contato.swing.ContatoPanel contatoPanel2;
    private contato.swing.ContatoPanel contatoPanel3;
    private contato.swing.ContatoPanel contatoPanel4;
    private contato.swing.ContatoPanel contatoPanel5;
    private contato.swing.ContatoPanel contatoPanel6;
    private contato.swing.ContatoPanel contatoPanel7;
    private contato.swing.ContatoPanel contatoPanel8;
    private contato.swing.ContatoTabbedPane contatoTabbedPane1;
    private contato.swing.ContatoTabbedPane contatoTabbedPane2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private contato.swing.ContatoLabel lblComparando;
    /**
     * Shared progress label: the key drop and re-create steps and somaExibeTabela all write to it
     * during a copy.
     */
    private contato.swing.ContatoLabel lblNrTabelasVerificadas;
    private contato.swing.ContatoProgressBar progressTarefas;
    private contato.swing.ContatoTable tblTabelas;
    private contato.swing.ContatoTable tblTabelasEspecificas;
    /**
     * Rows are the maps created in startServices; their status entries are changed by the worker
     * threads.
     */
    private contato.swing.ContatoTable tblThreads;
    private javax.swing.JTextField txtAlias1;
    private javax.swing.JTextField txtAlias2;
    private javax.swing.JTextArea txtLog;
    private javax.swing.JTextArea txtLogErros;
    /**
     * Group size for migrar: the number of tables each worker thread copies.
     */
    private contato.swing.ContatoIntegerTextField txtNrTabelasPorThread;
    private contato.swing.ContatoTextArea txtObservacaoTabela;
    private contato.swing.ContatoIntegerTextField txtPortaBDDestino;
    private contato.swing.ContatoIntegerTextField txtPortaBDOrigem;
    // End of variables declaration//GEN-END:variables

    private synchronized void somaExibeTabela() {
        // Synchronized because every worker thread calls this after finishing a table.
        numTablesVerificadas++;
        // With 3 of 8 tables finished, the label reads Tabelas Verificadas: 3/8 37.5%.
        lblNrTabelasVerificadas.setText("Tabelas Verificadas: " + numTablesVerificadas + "/"
              + numTablesTotal + " " + formataNumero(numTablesVerificadas * 1d / numTablesTotal * 100) + "%");
    }
}
