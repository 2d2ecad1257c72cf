/*
 * Decodes bits from a range-coded byte stream. After setInput, init reads five bytes into code and
 * sets range to all ones. decodeBit then reads bits using adaptive probabilities, and decodeDirect
 * reads bits at even odds. initProbs resets each probability to 1024, half of 2048.
 */
package app.oss.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * Range decoder reading probability-coded bits from an input stream.
 */
public class RangeDecoder {
  InputStream input;
  int code;
  int range;

  public final void init() throws IOException {
    this.code = 0;
    this.range = -1;
    for (int i = 0; i < 5; i++) {
      this.code = (this.code << 8) | this.input.read();
    }
  }

  public final void release() {
    this.input = null;
  }

  public final void setInput(InputStream input) {
    this.input = input;
  }

  public static void initProbs(short[] probs) {
    for (int i = 0; i < probs.length; i++) {
      probs[i] = 1024;
    }
  }

  public int decodeBit(short[] probs, int index) throws IOException {
    short prob = probs[index];
    int bound = (this.range >>> 11) * prob;
    int code = this.code;
    // XOR with the sign bit turns this into an unsigned comparison of code against bound.
    if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
      this.range = bound;
      // A 0 bit moves the probability a thirty-second of the way toward 2048, and a 1 bit lowers
      // it by prob/32. For example, 1024 becomes 1056 after a 0 bit or 992 after a 1 bit.
      probs[index] = (short) (prob + ((2048 - prob) >>> 5));
      if ((bound & -16777216) == 0) {
        this.code = (this.code << 8) | this.input.read();
        this.range <<= 8;
      }
      return 0;
    }
    this.range = this.range - bound;
    this.code = this.code - bound;
    probs[index] = (short) (prob - (prob >>> 5));
    if ((this.range & -16777216) == 0) {
      this.code = (this.code << 8) | this.input.read();
      this.range <<= 8;
    }
    return 1;
  }

  public final int decodeDirect(int count) throws IOException {
    int result = 0;
    while (count != 0) {
      this.range >>>= 1;
      result <<= 1;
      int borrow = this.code - this.range >>> 31;
      this.code -= (borrow - 1) & this.range;
      result |= 1 - borrow;
      if ((this.range & -16777216) == 0) {
        this.code = (this.code << 8) | this.input.read();
        this.range <<= 8;
      }
      count--;
    }
    return result;
  }
}
