/*
 * Drives the main window end to end: each test launches main, waits for the showing
 * MainFrameDialog, then clicks its buttons, file chooser, combo and tables on the event thread
 * while the test thread polls with waitFor. Each test that needs data builds fresh source and
 * destination databases with FBManager in one shared temporary folder, loads a fixed schema and
 * rows into them, and checks the outcome over plain JDBC, with rows turning result sets into
 * comparable text. Listeners added in openWindow record every label text, so passing progress
 * messages can be asserted afterwards. Tests call createDatabases before setPaths, because
 * setPaths copies origem and destino into the first two plain text fields.
 */
package selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static contato.SwingFinder.all;
import static contato.SwingFinder.one;
import static contato.SwingFinder.waitFor;

import contato.swing.ContatoTable;
import contato.util.properties.PreferencesProperties;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.firebirdsql.management.FBManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import selneza.model.TabelasEspecificasTableModel;
import selneza.model.TabelasTableModel;
import selneza.model.ThreadsTabelasTableModel;

/**
 * Drives the window that main opens, under Xvfb, against two databases of the Firebird server
 * that scripts/firebird.sh starts on localhost:3051.
 */
public class MainFrameDialogTest {

    /**
     * Run in this order on every database createDatabase makes, so grupo exists before produto
     * references it. trg_ativa upper-cases nome on insert, so the source already holds SUCO, BALA
     * and AGUA. trg_inativa is created inactive, and assertKeysAndTriggers expects it to stay
     * inactive, so a copy must put back each trigger's own state rather than activate them all.
     */
    private static final String[] SCHEMA = {
        "create table grupo (id integer not null primary key, nome varchar(40))",
        "create table produto (id integer not null primary key, grupo_id integer, nome varchar(40), foto blob sub_type 0,"
        + " constraint fk_produto_grupo foreign key (grupo_id) references grupo(id))",
        "create generator gen_produto",
        "create trigger trg_ativa for produto active before insert as begin new.nome = upper(new.nome); end",
        "create trigger trg_inativa for grupo inactive before insert as begin new.nome = 'X'; end"};

    /**
     * Counts the other connections to the database that are still open.
     */
    private static final String ATTACHMENTS = "select count(*) from mon$attachments"
            + " where mon$system_flag = 0 and mon$attachment_id <> current_connection";

    /**
     * Created once for the whole class; every database file lands here, and the nanoTime prefix in
     * createDatabases keeps the names of successive tests apart.
     */
    private static Path folder;
    private MainFrameDialog window;
    /**
     * Synchronized because the listeners add from the event thread while the test thread calls
     * contains and clear.
     */
    private final List<String> labelTexts = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Full paths set by createDatabases and written into the window by setPaths.
     */
    private String origem;
    private String destino;

    @BeforeClass
    public static void createFolder() throws Exception {
        // The folder is shared by all tests and is not deleted by this class.
        folder = Files.createTempDirectory("selneza");
        // The server writes the database files as the firebird user.
        Files.setPosixFilePermissions(folder, PosixFilePermissions.fromString("rwxrwxrwx"));
    }

    @Before
    public void openWindow() throws Exception {
        // main can return before the frame is showing, so each poll scans the open frames and
        // returns null until a showing MainFrameDialog appears.
        MainFrameDialog.main(new String[0]);
        window = waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrameDialog && f.isShowing()) {
                    return (MainFrameDialog) f;
                }
            }
            return null;
        });
        // Only labels present when the window first shows get a listener; a setText with the same
        // text fires no change, so only actual changes are recorded.
        for (JLabel label : all(window, JLabel.class, l -> true)) {
            label.addPropertyChangeListener("text", e -> labelTexts.add(String.valueOf(e.getNewValue())));
        }
    }

    @After
    public void closeWindow() throws Exception {
        // Waits for the dispose so the next test's scan of Frame.getFrames does not pick up this
        // frame as still showing.
        SwingUtilities.invokeAndWait(window::dispose);
    }

    @Test
    public void startShowsTheThreeTabsWithTheSelnezaModels() throws Exception {
        // Picked by its three tabs to tell it apart from the pane holding the Log and Erros tabs.
        JTabbedPane tabs = one(window, JTabbedPane.class, t -> t.getTabCount() == 3);
        assertEquals("Migrar Dados", tabs.getTitleAt(0));
        assertEquals("Comparar estruturas", tabs.getTitleAt(1));
        assertEquals("Migrar Tabelas especificas", tabs.getTitleAt(2));
        assertTrue(table(3).getModel() instanceof ThreadsTabelasTableModel);
        assertTrue(table(2).getModel() instanceof TabelasTableModel);
        assertTrue(table(1).getModel() instanceof TabelasEspecificasTableModel);
    }

    @Test
    public void pesquisarPutsTheChosenFileInTheFieldAndRemembersItsFolder() throws Exception {
        // An empty file is enough, because the test only checks the path and folder that the
        // window keeps.
        File fdb = Files.createFile(folder.resolve("escolhido.fdb")).toFile();
        // invokeLater rather than invokeAndWait, because the chooser is modal and would hold the
        // event thread until it closes.
        SwingUtilities.invokeLater(() -> button("Pesquisar", 0).doClick());
        JFileChooser chooser = waitFor(() -> one(null, JFileChooser.class, JFileChooser::isShowing));
        assertFalse(chooser.accept(new File(folder.toFile(), "notas.txt")));
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(fdb);
            chooser.approveSelection();
        });
        // The field may be filled after the chooser closes, so it is polled; the remembered folder
        // is the parent of the chosen file.
        waitFor(() -> fdb.getAbsolutePath().equals(pathField(0).getText()) ? true : null);
        assertEquals(folder.toString(), PreferencesProperties.getInstance().getLastDir());

        // The second Pesquisar button, for the destination, must open in the folder remembered
        // from the first choice.
        SwingUtilities.invokeLater(() -> button("Pesquisar", 1).doClick());
        JFileChooser next = waitFor(() -> one(null, JFileChooser.class, JFileChooser::isShowing));
        assertEquals(folder.toFile(), next.getCurrentDirectory());
        SwingUtilities.invokeAndWait(next::cancelSelection);
    }

    @Test
    public void copiarBdCopiesEveryTableAndRestoresKeysTriggersAndGenerators() throws Exception {
        // lote and estoque add a foreign key over two columns, which makes five tables: GRUPO,
        // PRODUTO, CLIENTE, LOTE and ESTOQUE. Only the source gets rows, so each copy starts from
        // an empty destination.
        createDatabases(false);
        for (String path : new String[]{origem, destino}) {
            try (Connection con = connect(path)) {
                con.createStatement().execute("create table lote (produto_id integer not null, numero integer not null,"
                        + " primary key (produto_id, numero))");
                con.createStatement().execute("create table estoque (id integer not null primary key, produto_id integer, numero integer,"
                        + " constraint fk_estoque_lote foreign key (produto_id, numero) references lote (produto_id, numero))");
            }
        }
        try (Connection con = connect(origem)) {
            con.createStatement().execute("insert into lote values (1, 10)");
            con.createStatement().execute("insert into lote values (1, 11)");
            con.createStatement().execute("insert into estoque values (1, 1, 11)");
        }
        setPaths();
        SwingUtilities.invokeAndWait(() -> {
            // Gerar Log turns on the log lines checked below; the field that starts at 2000 is set
            // to 2, and the third run shows that 0 makes the copy fail.
            one(window, AbstractButton.class, b -> "Gerar Log".equals(b.getText())).setSelected(true);
            one(window, JTextField.class, t -> "2000".equals(t.getText())).setText("2");
        });
        copy();

        try (Connection con = connect(destino)) {
            // Names arrive upper-cased as in the source, and the blobs keep their lengths of 4 and
            // 5 bytes, with null for the row that had none.
            assertEquals("1 SUCO 4|2 BALA null|3 AGUA 5|", rows(con, "select id, nome, octet_length(foto) from produto order by id"));
            assertEquals("1 Bebidas|2 Doces|", rows(con, "select id, nome from grupo order by id"));
            assertEquals("1 1 11|", rows(con, "select * from estoque"));
            assertKeysAndTriggers(con);
            // gen_id with step 0 reads the generator without moving it; 42 is the value
            // createDatabases set in the source.
            assertEquals("42|", rows(con, "select gen_id(gen_produto, 0) from rdb$database"));
            // Every connection the copy opened has been closed.
            assertEquals("0|", rows(con, ATTACHMENTS));
        }
        // The progress bar value and the label record must both show that all five tables were
        // reached.
        JProgressBar progress = one(window, JProgressBar.class, p -> true);
        assertEquals(100, progress.getValue());
        assertTrue(labelTexts.toString(), labelTexts.contains("Tabelas Verificadas: 5/5 100.0%"));
        assertEquals(3, table(3).getRowCount());
        assertTrue(tabText("Log").contains("GRUPO") && tabText("Log").contains(": 2 registros inseridos..."));
        assertEquals("", tabText("Erros"));

        // A second run in the same window counts the tables from zero again.
        try (Connection con = connect(destino)) {
            // produto is emptied before grupo because of fk_produto_grupo, which leaves the
            // destination empty again for the second run.
            con.createStatement().execute("delete from produto");
            con.createStatement().execute("delete from grupo");
        }
        // Cleared so that only this run's label texts count; the label goes through other counts
        // before 5/5, so the final text fires again.
        labelTexts.clear();
        copy();
        assertTrue(labelTexts.toString(), labelTexts.contains("Tabelas Verificadas: 5/5 100.0%"));

        // A copy that fails after dropping the keys still puts them and the triggers back.
        SwingUtilities.invokeAndWait(() -> {
            // The field still reads 2 from the first run, and 0 is what makes this copy fail.
            one(window, JTextField.class, t -> "2".equals(t.getText())).setText("0");
            button("Copiar BD", 0).doClick();
        });
        // The failure is shown as a message dialog, found by polling for a showing JOptionPane.
        JOptionPane message = waitFor(() -> one(null, JOptionPane.class, JOptionPane::isShowing));
        assertEquals("Erro ao copiar o banco de dados.", message.getMessage());
        // The dialog is closed through its window so the test can check the destination
        // afterwards.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
        try (Connection con = connect(destino)) {
            assertKeysAndTriggers(con);
        }
    }

    /**
     * Counts index segments for each foreign key, 2 for the lote key over two columns and 1 for
     * the grupo key, and reads each trigger's inactive flag, 0 for active and 1 for inactive. It
     * expects these values both after a good copy and after a failed one.
     */
    private static void assertKeysAndTriggers(Connection con) throws Exception {
        assertEquals("FK_ESTOQUE_LOTE 2|FK_PRODUTO_GRUPO 1|", rows(con, "select trim(c.rdb$constraint_name), count(*)"
                + " from rdb$relation_constraints c join rdb$index_segments s on s.rdb$index_name = c.rdb$index_name"
                + " where c.rdb$constraint_type = 'FOREIGN KEY' group by 1 order by 1"));
        assertEquals("TRG_ATIVA 0|TRG_INATIVA 1|", rows(con, "select trim(rdb$trigger_name), rdb$trigger_inactive"
                + " from rdb$triggers where rdb$system_flag = 0 order by 1"));
    }

    @Test
    public void compararMarksEachSourceTableAndShowsTheObservation() throws Exception {
        // With differing set, CLIENTE has a not null mismatch on NOME and a type mismatch on
        // IDADE, SO_ORIGEM has no destination table, and VENDA has no TOTAL column in the
        // destination.
        createDatabases(true);
        setPaths();
        SwingUtilities.invokeAndWait(() -> button("Comparar", 0).doClick());
        ContatoTable tabelas = table(2);
        // The result rows are polled for, because they may not all be there when the click
        // returns.
        waitFor(() -> tabelas.getRowCount() == 5 ? true : null);
        StringBuilder statuses = new StringBuilder();
        for (int row = 0; row < 5; row++) {
            statuses.append(String.valueOf(tabelas.getValueAt(row, 0)).trim()).append(' ').append(tabelas.getValueAt(row, 1)).append('|');
        }
        assertEquals("CLIENTE erro|GRUPO ok|PRODUTO ok|SO_ORIGEM erro|VENDA erro|", statuses.toString());

        // The observation area is the one ContatoTextArea; selecting a row on the event thread
        // updates its text before invokeAndWait returns.
        JTextArea observacao = one(window, JTextArea.class, t -> t instanceof contato.swing.ContatoTextArea);
        SwingUtilities.invokeAndWait(() -> tabelas.setRowSelectionInterval(0, 0));
        assertTrue(observacao.getText(), observacao.getText().contains("Campo difere not null: NOME"));
        assertTrue(observacao.getText().contains("Campo difere entre BDs: IDADE"));
        SwingUtilities.invokeAndWait(() -> tabelas.setRowSelectionInterval(3, 3));
        assertEquals("Tabela não existe.", observacao.getText());
        SwingUtilities.invokeAndWait(() -> tabelas.setRowSelectionInterval(4, 4));
        assertTrue(observacao.getText(), observacao.getText().startsWith("Campo não existe: TOTAL"));
        // The comparison must leave no connection open on the source.
        try (Connection con = connect(origem)) {
            assertEquals("0|", rows(con, ATTACHMENTS));
        }
    }

    @Test
    public void carregarTabelasFillsTheComboAndPickingAndRemovingChangeTheList() throws Exception {
        createDatabases(false);
        setPaths();
        SwingUtilities.invokeAndWait(() -> button("Carregar tabelas", 0).doClick());
        // Three items, one per table of the plain schema.
        JComboBox combo = one(window, JComboBox.class, c -> true);
        assertEquals(3, combo.getItemCount());
        ContatoTable lista = table(1);
        // Each pick adds its table to the list, so picking index 1 again after 2 leaves GRUPO once
        // and keeps the order of first picks.
        SwingUtilities.invokeAndWait(() -> {
            combo.setSelectedIndex(1);
            combo.setSelectedIndex(2);
            combo.setSelectedIndex(1);
        });
        assertEquals("[GRUPO, PRODUTO]", trimmed(lista.getObjects()));
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is GRUPO, so removing it leaves only PRODUTO.
            lista.setRowSelectionInterval(0, 0);
            button("Remover", 0).doClick();
        });
        assertEquals("[PRODUTO]", trimmed(lista.getObjects()));
    }

    @Test
    public void carregarTabelasBlobListsOnlyTablesWithABlobColumn() throws Exception {
        createDatabases(false);
        setPaths();
        SwingUtilities.invokeAndWait(() -> button("Carregar tabelas Blob", 0).doClick());
        JComboBox combo = one(window, JComboBox.class, c -> true);
        // Only produto has a blob column, and loading the blob tables also fills the list with it
        // directly.
        assertEquals(1, combo.getItemCount());
        assertEquals("PRODUTO", String.valueOf(combo.getItemAt(0)).trim());
        assertEquals("[PRODUTO]", trimmed(table(1).getObjects()));
    }

    @Test
    public void migrarDadosTabelasReplacesTheListedTablesInTheDestination() throws Exception {
        createDatabases(false);
        // The destination gets an old produto row that must be gone after the migration; the grupo
        // rows are there so that row satisfies its foreign key.
        try (Connection con = connect(destino)) {
            con.createStatement().execute("insert into grupo values (1, 'Bebidas')");
            con.createStatement().execute("insert into grupo values (2, 'Doces')");
            con.createStatement().execute("insert into produto values (9, 1, 'velho', null)");
        }
        setPaths();
        SwingUtilities.invokeAndWait(() -> button("Carregar tabelas Blob", 0).doClick());
        // The click returns at once: the window is not held while the tables are copied.
        long[] took = new long[1];
        SwingUtilities.invokeAndWait(() -> {
            long start = System.nanoTime();
            button("Migrar dados tabelas", 0).doClick();
            took[0] = (System.nanoTime() - start) / 1000000;
        });
        assertTrue(took[0] + " ms", took[0] < 500);
        // 1/1 because the blob load listed only PRODUTO.
        waitFor(() -> labelTexts.contains("Tabelas Verificadas: 1/1 100.0%") ? true : null);

        try (Connection con = connect(destino)) {
            assertEquals("1 SUCO 4|2 BALA null|3 AGUA 5|", rows(con, "select id, nome, octet_length(foto) from produto order by id"));
            // The migration must leave the active trigger active.
            assertEquals("TRG_ATIVA 0|", rows(con, "select trim(rdb$trigger_name), rdb$trigger_inactive"
                    + " from rdb$triggers where rdb$trigger_name = 'TRG_ATIVA'"));
        }
        assertEquals("", tabText("Erros"));
    }

    @Test
    public void aMissingDatabaseShowsTheErrorAndTheWindowStaysUsable() throws Exception {
        createDatabases(false);
        // A path to a file that does not exist in the first field, with the destination field
        // still empty.
        SwingUtilities.invokeAndWait(() -> pathField(0).setText(folder.resolve("nao_existe.fdb").toString()));
        // invokeLater because the error dialog is modal.
        SwingUtilities.invokeLater(() -> button("Carregar tabelas", 0).doClick());
        JOptionPane message = waitFor(() -> one(null, JOptionPane.class, JOptionPane::isShowing));
        assertEquals("Erro ao migrar as tabelas.", message.getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());

        // After the error, valid paths and the same button must still work in the same window.
        setPaths();
        SwingUtilities.invokeAndWait(() -> button("Carregar tabelas", 0).doClick());
        assertEquals(3, one(window, JComboBox.class, c -> true).getItemCount());
    }

    /**
     * Source and destination with the same schema and the source's rows; with differing, the
     * destination lacks SO_ORIGEM and differs in CLIENTE and VENDA.
     */
    private void createDatabases(boolean differing) throws Exception {
        // nanoTime keeps each pair of file names unique within the shared folder.
        String name = Long.toString(System.nanoTime());
        origem = createDatabase(name + "_origem.fdb");
        destino = createDatabase(name + "_destino.fdb");
        try (Connection src = connect(origem); Connection dst = connect(destino)) {
            Statement s = src.createStatement();
            Statement d = dst.createStatement();
            s.execute("insert into grupo values (1, 'Bebidas')");
            s.execute("insert into grupo values (2, 'Doces')");
            // Rows, blobs and the generator value go into the source only; both databases get the
            // same SCHEMA.
            s.execute("insert into produto values (1, 1, 'suco', x'89504E47')");
            s.execute("insert into produto values (2, 2, 'bala', null)");
            s.execute("insert into produto values (3, 1, 'agua', x'0001020304')");
            s.execute("set generator gen_produto to 42");
            if (differing) {
                s.execute("create table cliente (id integer not null primary key, nome varchar(40) not null, idade integer)");
                d.execute("create table cliente (id integer not null primary key, nome varchar(40), idade varchar(10))");
                s.execute("create table so_origem (id integer)");
                s.execute("create table venda (id integer, total numeric(10,2))");
                d.execute("create table venda (id integer)");
            } else {
                s.execute("create table cliente (id integer not null primary key, nome varchar(40))");
                d.execute("create table cliente (id integer not null primary key, nome varchar(40))");
            }
        }
    }

    private String createDatabase(String file) throws Exception {
        String path = folder.resolve(file).toString();
        // Creates the file on the server at localhost:3051, then loads SCHEMA over a JDBC
        // connection.
        FBManager manager = new FBManager();
        manager.setServer("localhost");
        manager.setPort(3051);
        manager.start();
        manager.createDatabase(path, "SYSDBA", "masterkey");
        manager.stop();
        try (Connection con = connect(path)) {
            for (String ddl : SCHEMA) {
                con.createStatement().execute(ddl);
            }
        }
        return path;
    }

    private static Connection connect(String path) throws Exception {
        // The path follows host and port, and lc_ctype sets the connection character set to
        // ISO8859_1.
        return DriverManager.getConnection("jdbc:firebirdsql://localhost:3051/" + path + "?lc_ctype=ISO8859_1", "sysdba", "masterkey");
    }

    /**
     * Joins the columns of each row with a space and ends each row with a bar, so "1 SUCO 4|" is
     * one row of three columns. SQL NULL comes out as null, and an empty result gives an empty
     * string.
     */
    private static String rows(Connection con, String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        ResultSet rs = con.createStatement().executeQuery(sql);
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                sb.append(i > 1 ? " " : "").append(rs.getString(i));
            }
            sb.append('|');
        }
        return sb.toString();
    }

    private void setPaths() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pathField(0).setText(origem);
            pathField(1).setText(destino);
        });
    }

    private void copy() throws Exception {
        JProgressBar progress = one(window, JProgressBar.class, p -> true);
        SwingUtilities.invokeAndWait(() -> {
            // The bar's string is cleared so that Finalizado from an earlier run cannot end the
            // wait at once.
            progress.setString("");
            button("Copiar BD", 0).doClick();
        });
        waitFor(() -> "Finalizado".equals(progress.getString()) ? true : null);
        // The running time is the last line the copy writes.
        waitFor(() -> tabText("Log").contains("minutos gastos na migracao.") ? true : null);
    }

    private JTextField pathField(int index) {
        // The exact-class test leaves out subclasses of JTextField; index 0 is the source path and
        // 1 the destination, in component order.
        return all(window, JTextField.class, t -> t.getClass() == JTextField.class).get(index);
    }

    private AbstractButton button(String text, int index) {
        // Index picks among buttons with the same text in component order, as for the two
        // Pesquisar buttons.
        return all(window, AbstractButton.class, b -> text.equals(b.getText())).get(index);
    }

    /**
     * Threads has 3 columns, the comparison 2 and the specific tables 1.
     */
    private ContatoTable table(int columns) {
        // The three tables are told apart only by column count.
        return one(window, ContatoTable.class, t -> t.getColumnCount() == columns);
    }

    private String tabText(String title) {
        // The text area is reached through the scroll pane that sits in the tab with this title.
        JTabbedPane tabs = one(window, JTabbedPane.class, t -> t.indexOfTab(title) >= 0);
        JScrollPane scroll = (JScrollPane) tabs.getComponentAt(tabs.indexOfTab(title));
        return ((JTextArea) scroll.getViewport().getView()).getText();
    }

    /**
     * Trims each item's text so comparisons ignore padding around table names.
     */
    private static String trimmed(List objects) {
        List<String> names = new ArrayList<String>();
        for (Object o : objects) {
            names.add(o.toString().trim());
        }
        return names.toString();
    }
}
