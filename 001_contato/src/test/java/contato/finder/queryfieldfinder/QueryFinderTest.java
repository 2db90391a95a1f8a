/*
 * Checks the search-field machinery through its public calls. QueryUtilFinder reads the
 * QueryFieldsFinder annotations on a bean's getters into QueryModelField entries.
 * FinderRestrictionsFactory picks an OpFinder by property type. Each OpFinder supplies restriction
 * options, a default value, a formatter and text conversion, and DefaultBuildValue turns text into
 * a property's type. Produto and Grupo are stub beans whose getters return null, so only their
 * types and annotations matter. Several expectations are computed from the current date rather
 * than written out.
 */
package contato.finder.queryfieldfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import contato.finder.queryfieldfinder.exceptions.QueryFinderException;
import contato.finder.queryfieldfinder.finderrestrictions.DateOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.DateTimeOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.DoubleOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.FinderRestrictionsFactory;
import contato.finder.queryfieldfinder.finderrestrictions.FloatOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.IntegerOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.LongOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.RestrictionComboOption;
import contato.finder.queryfieldfinder.finderrestrictions.ShortOpFinder;
import contato.finder.queryfieldfinder.finderrestrictions.StringOpFinder;
import contato.finder.queryfieldfinder.impl.DefaultBuildValue;
import contato.finder.queryfieldfinder.interfaces.OpFinder;
import contato.finder.queryfieldfinder.model.QueryModelField;
import contato.finder.queryfieldfinder.util.QueryUtilFinder;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import contatocore.util.ContatoDateUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.junit.Test;

public class QueryFinderTest {

    /**
     * Has a getNome getter but no search annotation. It lets the grupo.nome path resolve for
     * Produto, and it is also the bean that getQueryFields refuses.
     */
    public static class Grupo {

        public String getNome() {
            return null;
        }
    }

    public static class Produto {

        /**
         * One getter may declare several search fields. grupo.nome is expected to resolve to
         * String through getGrupo and Grupo.getNome, while grupo.inexistente matches no getter on
         * Grupo.
         */
        @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "nome", name = "Nome", size = 40, length = 10),
            @QueryFieldFinder(field = "grupo.nome", name = "Grupo", size = 30, length = 8),
            @QueryFieldFinder(field = "grupo.inexistente", name = "Nada", size = 1, length = 1)})
        public String getNome() {
            return null;
        }

        public Grupo getGrupo() {
            return null;
        }

        /**
         * The TIMESTAMP temporal type is what sets this Date apart from validade: the expected
         * result gives cadastro a DateTimeOpFinder and validade a plain DateOpFinder.
         */
        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "cadastro", name = "Cadastro", size = 16, length = 16))
        @Temporal(TemporalType.TIMESTAMP)
        public Date getCadastro() {
            return null;
        }

        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "validade", name = "Validade", size = 10, length = 10))
        public Date getValidade() {
            return null;
        }

        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "estoque", name = "Estoque", size = 6, length = 6))
        public Integer getEstoque() {
            return null;
        }
    }

    @Test
    public void queryFieldsOfAnAnnotatedBean() throws Exception {
        QueryUtilFinder finder = new QueryUtilFinder(Produto.class);
        assertEquals("QueryFinderTest$Produto", finder.getBeanName());
        StringBuilder sb = new StringBuilder();
        // Each field is flattened to path, label, size, length, property type and finder class,
        // ended by a bar, so one string comparison checks order and every attribute at once.
        for (QueryModelField f : finder.getQueryFields()) {
            sb.append(f.getAtributo()).append(' ').append(f.getName()).append(' ').append(f.getSize()).append(' ')
                    .append(f.getLength()).append(' ').append(f.getPropertyClass().getSimpleName()).append(' ')
                    .append(f.getOpFinder().getClass().getSimpleName()).append('|');
        }
        // The path that does not resolve is left out; the others come in the getters' order.
        assertEquals("cadastro Cadastro 16 16 Date DateTimeOpFinder|estoque Estoque 6 6 Integer IntegerOpFinder|"
                + "nome Nome 40 10 String StringOpFinder|grupo.nome Grupo 30 8 String StringOpFinder|"
                + "validade Validade 10 10 Date DateOpFinder|", sb.toString());
    }

    @Test(expected = QueryFinderException.class)
    public void aBeanWithNoSearchFieldsIsRefused() throws Exception {
        // Grupo has no annotated getter, so asking for its fields is expected to throw rather than
        // give an empty list.
        new QueryUtilFinder(Grupo.class).getQueryFields();
    }

    @Test
    public void factoryPicksTheFinderOfEachType() {
        FinderRestrictionsFactory factory = new FinderRestrictionsFactory();
        assertSame(IntegerOpFinder.class, factory.getRestrictions(Integer.class).getClass());
        assertSame(ShortOpFinder.class, factory.getRestrictions(Short.class).getClass());
        assertSame(FloatOpFinder.class, factory.getRestrictions(Float.class).getClass());
        assertSame(DateOpFinder.class, factory.getRestrictions(Date.class).getClass());
        // With true as the second argument, a plain Date gets the date-and-time finder, the same
        // finder the TIMESTAMP annotation produced above.
        assertSame(DateTimeOpFinder.class, factory.getRestrictions(Date.class, true).getClass());
        assertSame(DateTimeOpFinder.class, factory.getRestrictions(Timestamp.class).getClass());
        // A type with no finder of its own, such as BigDecimal here, is expected to fall back to
        // the string finder.
        assertSame(StringOpFinder.class, factory.getRestrictions(BigDecimal.class).getClass());
    }

    @Test
    public void restrictionsFormatterAndDefaultOfEachFinder() {
        // Each entry is an option's label followed by its restriction code. The date finder offers
        // nine options, with the between-dates option coded -1. The string finder offers five,
        // starting with the contains option coded 10.
        assertEquals("[Igual a 0, Diferente de 1, Maior que 2, Maior igual a 3, Menor que 4, Menor igual a 5, "
                + "Entre datas -1, Nulo 6, Não Nulo 7]", codes(new DateOpFinder()));
        assertEquals("[Contendo 10, Diferente de 1, Igual a 0, Nulo 6, Não Nulo 7]", codes(new StringOpFinder()));
        assertEquals(9, new LongOpFinder().getRestrictions().size());
        assertEquals(0, new IntegerOpFinder().getDefaultValue());
        assertEquals(0.0, new DoubleOpFinder().getDefaultValue());
        // The date finder's default is today's date as text, so this expectation is computed at
        // run time.
        assertEquals(ContatoDateUtil.dateToStr(new Date()), new DateOpFinder().getDefaultValue());
        // Only the length is compared, since the default carries the current time; 16 characters
        // fit the day/month/year-hour:minute layout.
        assertEquals("dd/MM/yyyy-HH:mm".length(), ((String) new DateTimeOpFinder().getDefaultValue()).length());
        // Doubles format with a dot between thousands and a comma before two decimals, so 1234.5
        // becomes 1.234,50; integers get no grouping, so 3051 stays 3051.
        assertEquals("1.234,50", format(new DoubleOpFinder(), 1234.5));
        assertEquals("3051", format(new IntegerOpFinder(), 3051));
        // The string finder has no formatter at all, which is why format() is never called with
        // it.
        assertNull(new StringOpFinder().getFormatter());
    }

    @Test
    public void numbersAreConvertedToTheirTypeAndABadNumberToNull() {
        assertEquals(42, new IntegerOpFinder().convertValue("42"));
        assertEquals(42L, new LongOpFinder().convertValue("42"));
        assertEquals((short) 42, new ShortOpFinder().convertValue("42"));
        assertEquals(1.5, new DoubleOpFinder().convertValue("1.5"));
        assertEquals(1.5f, new FloatOpFinder().convertValue("1.5"));
        // Text that is not a number gives null instead of an exception for the integer, long and
        // double finders.
        assertNull(new IntegerOpFinder().convertValue("abc"));
        assertNull(new LongOpFinder().convertValue("x"));
        assertNull(new DoubleOpFinder().convertValue("abc"));
        // The float finder is expected to read blank text as zero.
        assertEquals(0.0f, new FloatOpFinder().convertValue(" "));
        assertEquals("texto", new StringOpFinder().convertValue("texto"));
    }

    @Test
    public void datesAndTheirShorthandsAreConverted() {
        // The shorthand expectations are computed from today, so they hold on whatever day the
        // test runs.
        Calendar today = Calendar.getInstance();
        assertEquals("25/12/2024", ContatoDateUtil.dateToStr((Date) new DateOpFinder().convertValue("25/12/2024")));
        // CURRENTDATE+5 is expected to equal today moved forward five days by nextPreviousDays.
        assertEquals(ContatoDateUtil.dateToStr(ContatoDateUtil.nextPreviousDays(today.getTime(), 5)),
                ContatoDateUtil.dateToStr((Date) new DateOpFinder().convertValue("CURRENTDATE+5")));
        // Setting the day to 1 and stepping back one day lands on the last day of the previous
        // month. On 15 March that gives 1 March, then 28 or 29 February, which FIRSTDAYMONTH-1
        // must match.
        Calendar previous = (Calendar) today.clone();
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(ContatoDateUtil.dateToStr(previous.getTime()),
                ContatoDateUtil.dateToStr((Date) new DateOpFinder().convertValue("FIRSTDAYMONTH-1")));
        Calendar last = (Calendar) today.clone();
        // getActualMaximum gives the real length of this month, such as 30 for April, so the
        // expectation is this month's last day; the date-and-time finder accepts the shorthand
        // too.
        last.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(ContatoDateUtil.dateToStr(last.getTime()),
                ContatoDateUtil.dateToStr((Date) new DateTimeOpFinder().convertValue("LASTDAYMONTH")));
        // The date-and-time finder reads a dash between the date and the hour, as in
        // 25/12/2024-10:30.
        assertEquals("25/12/2024 10:30", ContatoDateUtil.dateToStr(
                (Date) new DateTimeOpFinder().convertValue("25/12/2024-10:30"), "dd/MM/yyyy HH:mm"));
        // An impossible day such as 31 February gives null rather than rolling into March. The
        // empty date mask also gives null, and the date-and-time finder refuses a date with no
        // time part.
        assertNull(new DateOpFinder().convertValue("31/02/2024"));
        assertNull(new DateOpFinder().convertValue("  /  /    "));
        assertNull(new DateTimeOpFinder().convertValue("25/12/2024"));
    }

    @Test
    public void buildValueTurnsTextIntoThePropertyType() {
        DefaultBuildValue build = new DefaultBuildValue();
        // assertEquals compares objects here, so each result must be of the asked type: an Integer
        // 7 would not equal 7L.
        assertEquals(7, build.buildValue(Integer.class, "7"));
        assertEquals(7L, build.buildValue(Long.class, "7"));
        assertEquals(2.5, build.buildValue(Double.class, "2.5"));
        assertEquals(new BigDecimal("10.25"), build.buildValue(BigDecimal.class, "10.25"));
        assertEquals(2.5f, build.buildValue(Float.class, "2.5"));
        assertEquals((byte) 3, build.buildValue(Byte.class, "3"));
        assertEquals("25/12/2024", ContatoDateUtil.dateToStr((Date) build.buildValue(Date.class, "25/12/2024")));
        // Non-text input for String is turned into its text, 12 into "12".
        assertEquals("12", build.buildValue(String.class, 12));
        // Null comes back as null, while blank text and a date text too short to parse are
        // expected back unchanged.
        assertNull(build.buildValue(Integer.class, null));
        assertEquals("  ", build.buildValue(Integer.class, "  "));
        assertEquals("5/12", build.buildValue(Date.class, "5/12"));
        // Text that looks like a date but names an impossible day throws IllegalArgumentException,
        // and text that is no number throws NumberFormatException. fail is reached only if no
        // exception comes.
        try {
            build.buildValue(Date.class, "31/02/2024");
            fail("an impossible date is refused");
        } catch (IllegalArgumentException expected) {
        }
        try {
            build.buildValue(Integer.class, "sete");
            fail("text that is no number is refused");
        } catch (NumberFormatException expected) {
        }
    }

    /**
     * Renders a finder's options as "label code" strings in the list's own bracketed,
     * comma-separated form. The cast relies on getRestrictions holding RestrictionComboOption
     * items.
     */
    private static String codes(OpFinder finder) {
        List<String> codes = new ArrayList<String>();
        for (Object o : finder.getRestrictions()) {
            RestrictionComboOption opt = (RestrictionComboOption) o;
            codes.add(opt + " " + opt.getRestriction());
        }
        return codes.toString();
    }

    /**
     * Formats a value through the default formatter that the finder's getFormatter() exposes. The
     * checked ParseException is rethrown as an AssertionError, so the tests need no throws clause
     * and still fail on it.
     */
    private static String format(OpFinder finder, Object value) {
        try {
            return finder.getFormatter().getDefaultFormatter().valueToString(value);
        } catch (java.text.ParseException ex) {
            throw new AssertionError(ex);
        }
    }
}
