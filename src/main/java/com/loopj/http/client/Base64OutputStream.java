/*
 * Base64-encodes bytes on their way to a wrapped stream. Single-byte writes collect in a 1024-byte
 * buffer that is encoded once full, while array writes first drain that buffer to keep byte order
 * and then encode the array directly. Every chunk goes through one shared encoder whose output
 * array grows on demand. close() sends a final empty chunk with finish set, so the encoder can
 * emit its remaining tail before the wrapped stream is closed or flushed.
 */
package com.loopj.http.client;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends FilterOutputStream {
    private static byte[] EMPTY;
    private byte[] buffer;
    private int bufferPos;
    private final Base64.Coder coder;
    private final int flags;

    static {
        Base64OutputStream.EMPTY = new byte[0];
    }

    // the flags argument is not used; the stream always encodes with flags 18
    public Base64OutputStream(final OutputStream outputStream, final int n) {
        this(outputStream, 18, true);
    }

    private Base64OutputStream(final OutputStream outputStream, final int flags, final boolean b) {
        super(outputStream);
        this.buffer = null;
        this.bufferPos = 0;
        this.flags = flags;
        this.coder = new Base64.Encoder(flags, null);
    }

    private void encodeToOutput(final byte[] input, final int offset, final int len, final boolean finish) throws IOException {
        final Base64.Coder coder = this.coder;
        // The encoder's output array is reused across calls and replaced only when
        // maxOutputSize(len) exceeds its current length.
        final byte[] output = this.coder.output;
        final int outputSize = this.coder.maxOutputSize(len);
        if (output == null || output.length < outputSize) {
            coder.output = new byte[outputSize];
        }
        if (!this.coder.process(input, offset, len, finish)) {
            throw new Base64DataException("bad base-64");
        }
        // Only outputLength bytes are written, because the reused output array can be longer than
        // this chunk's encoding.
        this.out.write(this.coder.output, 0, this.coder.outputLength);
    }

    private void flushBuffer() throws IOException {
        if (this.bufferPos > 0) {
            this.encodeToOutput(this.buffer, 0, this.bufferPos, false);
            this.bufferPos = 0;
        }
    }

    /**
     * Returns the given array when it holds at least n bytes, otherwise a new array of exactly n
     * bytes, without copying the old contents.
     */
    private static byte[] ensureCapacity(final byte[] array, final int n) {
        byte[] array2;
        if (array == null || array.length < n) {
            array2 = new byte[n];
        }
        else {
            array2 = array;
        }
        return array2;
    }

    @Override
    public final void close() throws IOException {
        // The first IOException is kept and rethrown at the end, so the wrapped stream is still
        // closed or flushed even when the final encoding fails.
        IOException ex = null;
        try {
            this.flushBuffer();
            this.encodeToOutput(Base64OutputStream.EMPTY, 0, 0, true);
        }
        catch (IOException ex2) {
            ex = ex2;
        }
        try {
            // Bit 0x10 decides whether the wrapped stream is closed or only flushed; with flags 18
            // (16 + 2) the bit is set, so it is flushed and left open.
            if ((this.flags & 0x10) == 0x0) {
                this.out.close();
            }
            else {
                this.out.flush();
            }
        }
        catch (IOException ex3) {
            if (ex == null) {
                ex = ex3;
            }
        }
        if (ex != null) {
            throw ex;
        }
    }

    @Override
    public final void write(final int n) throws IOException {
        if (this.buffer == null) {
            this.buffer = new byte[1024];
        }
        // A full buffer is encoded only when the next byte arrives, so the 1025th single-byte
        // write triggers encoding of the first 1024.
        if (this.bufferPos >= this.buffer.length) {
            this.encodeToOutput(this.buffer, 0, this.bufferPos, false);
            this.bufferPos = 0;
        }
        this.buffer[this.bufferPos++] = (byte)n;
    }

    @Override
    public final void write(final byte[] array, final int n, final int n2) throws IOException {
        // A non-positive length is ignored entirely and leaves any buffered single bytes in place.
        if (n2 > 0) {
            this.flushBuffer();
            this.encodeToOutput(array, n, n2, false);
        }
    }
}
