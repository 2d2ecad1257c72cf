/*
 * Compresses a byte-per-pixel array with variable-width LZW in the layout of GIF image data.
 * writeImageData writes the code size byte, runs encode over width*height pixels and ends with a
 * zero-length block. encode looks up each prefix and pixel pair in an open-addressed hash table.
 * For a new pair it emits the prefix code and adds the pair, until 4096 codes exist; then it emits
 * a clear code and starts over. writeCode packs codes low bits first and writeByte batches the
 * bytes into length-prefixed sub-blocks. All state lives in fields, so one writeImageData call
 * must finish before another starts.
 */
package app.oss.download;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {

    private int width, height;

    private byte[] pixels;

    private int minCodeSize;

    private int readRemaining, readPos;

    int curCodeSize;

    /**
     * Largest code that fits in curCodeSize bits; writeCode widens the codes once nextCode passes
     * it. Inside encode, a local of the same name holds the current prefix string instead.
     */
    int prefixCode;

    int initCodeSize;

    int hashShift = 12;

    int maxTableSize = 1 << hashShift;

    int hashSize = 5003; // 80% occupancy

    /**
     * hashKeys holds each slot's combined pixel and prefix key, or -1 when the slot is empty.
     * codeTable at the same index holds the code given to that pair.
     */
    int[] hashKeys = new int[hashSize];

    int[] codeTable = new int[hashSize];

    int nextCode = 0;

    boolean clearPending = false;

    int bitBuffer = 0;

    int bitCount = 0;

    int clearCode;

    int endCode;

    int bufCount;

    int[] bitMasks = {0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F,
            0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    byte[] accumBuf = new byte[256];

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        // A colorDepth of 1 still gives 2 here, so encode starts with 3-bit codes, clearCode 4 and
        // endCode 5.
        this.minCodeSize = Math.max(2, colorDepth);
    }

    // Reads the next pixel, or -1 when none remain
    private int readPixel() {

        if (readRemaining == 0) {

            return -1;

        } else {

            readRemaining--;

            return pixels[readPos++] & 0xFF;

        }

    }

    // 以防万一，如果缓冲区的大小达到254的极限，在写着。
    void writeByte(byte b, OutputStream outs) throws IOException {
        accumBuf[bufCount++] = b;
        // Flushing at 254 bytes keeps each sub-block's length within the single count byte that
        // flushBlock writes.
        if (bufCount >= 254) {
            flushBlock(outs);
        }
    }

    // 当编码表已满时调用此方法，将状态还原
    // 初始化hashAlloc 表，并写ClEAR_CODE
    void emitClear(OutputStream outs) throws IOException {
        clearHashTable(hashSize);
        nextCode = clearCode + 2;
        // clearPending makes writeCode drop back to initCodeSize right after the clear code is
        // written at the current width.
        clearPending = true;
        writeCode(clearCode, outs);
    }

    void clearHashTable(int hsize) {
        for (int i = 0; i < hsize; i++) {
            hashKeys[i] = -1;
        }
    }

    void encode(int initBits, OutputStream outs) throws IOException {

        this.initCodeSize = initBits;

        clearPending = false;
        curCodeSize = initBits;
        prefixCode = bitMask(curCodeSize);
        clearCode = 1 << (initBits - 1);
        endCode = clearCode + 1;
        nextCode = clearCode + 2;
        bufCount = 0;
        int prefixCode = readPixel(), pixelCode, atCode, probeShift;
        int squeeze = 0;
        probeShift = hashSize;
        while (probeShift < 65536) {
            squeeze++;
            probeShift *= 2;
        }
        // With hashSize 5003, doubling passes 65536 after four steps, so squeeze becomes 4 and
        // arrayCode stays below 4096.
        squeeze = 8 - squeeze;
        atCode = hashSize;

        clearHashTable(atCode);

        // init clear
        writeCode(clearCode, outs);

        outer_loop:
        while ((pixelCode = readPixel()) != -1) {
            // Prefix codes stay below 4096, so shifting the pixel by 12 bits gives each pair a
            // distinct hashedCode.
            int hashedCode = (pixelCode << hashShift) + prefixCode;
            int arrayCode = pixelCode << squeeze ^ prefixCode; // xor hashing

            if (hashKeys[arrayCode] == hashedCode) {
                prefixCode = codeTable[arrayCode];
                continue;
            }
            if (hashKeys[arrayCode] >= 0) {
                // non-empty slot
                int disp = atCode - arrayCode; // secondary hash
                if (arrayCode == 0) {
                    disp = 1;
                }
                do {
                    if ((arrayCode -= disp) < 0) {
                        arrayCode += atCode;
                    }
                    if (hashKeys[arrayCode] == hashedCode) {
                        prefixCode = codeTable[arrayCode];
                        continue outer_loop;
                    }
                } while (hashKeys[arrayCode] >= 0);
            }
            // No match means the longest known string ends here. Its code is written, the current
            // pixel starts the next string, and the new pair takes the empty slot where the probe
            // stopped.
            writeCode(prefixCode, outs);
            prefixCode = pixelCode;
            if (nextCode < maxTableSize) {
                codeTable[arrayCode] = nextCode++;
                hashKeys[arrayCode] = hashedCode;
            } else {
                emitClear(outs);
            }
        }
        // Put out the final code.
        writeCode(prefixCode, outs);
        writeCode(endCode, outs);
    }


    final int bitMask(int n) {
        return (1 << n) - 1;
    }


    void writeImageData(OutputStream ao) throws IOException {
        // write "initial code size" byte
        ao.write(minCodeSize);
        // Reset 'remaining' to number of pixels per image
        readRemaining = width * height;
        // Reset 'readPos' to first pixel in ImageData
        readPos = 0;
        // Run the LZW compression, starting one bit above the minimum code size
        this.encode(minCodeSize + 1, ao);
        // write block terminator
        ao.write(0);
    }

    // flushes data from the compression code buffer.
    // write vary length data block,using buffer
    void flushBlock(OutputStream outs)
            throws IOException {
        if (bufCount > 0) {
            outs.write(bufCount);
            outs.write(accumBuf, 0, bufCount);
            bufCount = 0;
        }
    }

    void writeCode(int code, OutputStream outs) throws IOException {
        // Keeps only the bitCount bits still waiting to be sent, before the new code is placed
        // above them.
        bitBuffer &= bitMasks[bitCount];
        if (bitCount > 0) {
            bitBuffer |= (code << bitCount);// 或者
        } else {
            bitBuffer = code;
        }
        bitCount += curCodeSize;
        // Send a few bytes
        while (bitCount >= 8) {
            // Send a byte
            writeByte((byte) (bitBuffer & 0xff), outs);
            bitBuffer >>= 8;
            bitCount -= 8;
        }
        // 如果下一个Code超过当前的Code极限或者出现ClEAR_CODE
        if (nextCode > prefixCode || clearPending) {
            if (clearPending) {// 如果是ClEAR_CODE
                curCodeSize = initCodeSize;
                prefixCode = bitMask(curCodeSize);
                clearPending = false;
            } else {
                curCodeSize++;
                if (curCodeSize == hashShift) {
                    prefixCode = maxTableSize;
                } else {
                    prefixCode = bitMask(curCodeSize);
                }
            }
        }
        // If this is the end ,then flush the buffer
        if (code == endCode) {
            // Flush the buffer
            while (bitCount > 0) {
                writeByte((byte) (bitBuffer & 0xff), outs);
                bitBuffer >>= 8;
                bitCount -= 8;
            }
            // flush the data that hasn't sent out
            flushBlock(outs);
        }
    }
}
