package contato;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Finds components in the open windows and waits for what a Swing job shows, for the tests of
 * both parts.
 */
public class SwingFinder {

    /**
     * The components of type below root, or below every window when root is null.
     */
    public static <T> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        for (Container c : root == null ? Window.getWindows() : new Container[]{root}) {
            collect(c, type, test, found);
        }
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, test, found);
            }
        }
    }

    public static <T> T one(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = all(root, type, test);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Polls until the call gives a value, for at most a minute.
     */
    public static <T> T waitFor(Callable<T> call) throws Exception {
        for (int i = 0; i < 600; i++) {
            T value = call.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
