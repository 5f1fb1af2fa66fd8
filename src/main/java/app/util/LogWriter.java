/*
 * Adapts a Writer to debug-level Logcat output, with one log entry for each line.
 */
package app.util;

import android.util.Log;

import java.io.Writer;

@Deprecated
public class LogWriter extends Writer {

    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(final String tag) {
        this.tag = tag;
    }

    public final void logBuffer() {
        // Skips an empty buffer, so consecutive newlines, or a flush right after a newline,
        // produce no empty entries.
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());

            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        this.logBuffer();
    }

    @Override
    public void flush() {
        this.logBuffer();
    }

    @Override
    public void write(final char[] cbuf, final int off, final int len) {
        // The newline itself is never buffered. Writing "ab\ncd" logs "ab" and holds "cd" until
        // the next newline, flush or close.
        for (int charIndex = 0; charIndex < len; charIndex++) {
            final char character = cbuf[off + charIndex];
            if (character == '\n') {
                this.logBuffer();
            } else {
                buffer.append(character);
            }
        }
    }
}
