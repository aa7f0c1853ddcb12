// Stand-in for the platform's LogFactory: a Log over java.util.logging, "{}" filled with the
// arguments; info goes out at FINE, so that only errors show by default.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        Logger logger = Logger.getLogger(type.getName());
        return new Log() {
            @Override
            public void info(String message, Object... args) {
                log(Level.FINE, message, args);
            }

            @Override
            public void error(String message, Object... args) {
                log(Level.SEVERE, message, args);
            }

            private void log(Level level, String message, Object... args) {
                if (!logger.isLoggable(level)) {
                    return;
                }
                String text = String.valueOf(message);
                Throwable thrown = null;
                for (Object arg : args == null ? new Object[0] : args) {
                    if (arg instanceof Throwable && !text.contains("{}")) {
                        thrown = (Throwable) arg;
                    } else {
                        text = text.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
                    }
                }
                logger.log(level, text, thrown);
            }
        };
    }
}
