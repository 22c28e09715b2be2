/*
 * Holds two kinds of helpers. The combine methods fold values into a running int hash, starting
 * from HASH_SEED, by multiplying the seed by 37 and adding the value's bits. The md5 methods
 * compute MD5 digests of a string or of a whole stream and render them as lowercase hex.
 */
package unnamed;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
  public static final int HASH_SEED = 23;
  private static final int HASH_MULTIPLIER = 37;

  public static int combine(int seed, boolean rhs) {
    return multiplyByPrime(seed) + (rhs ? 1 : 0);
  }

  public static int combine(int seed, char rhs) {
    return multiplyByPrime(seed) + rhs;
  }

  /**
   * combine(23, 5) gives 37 * 23 + 5 = 856; overflow wraps silently.
   */
  public static int combine(int seed, int rhs) {
    return multiplyByPrime(seed) + rhs;
  }

  public static int combine(int seed, long rhs) {
    // Folds the high 32 bits into the low ones by XOR, as Long.hashCode does.
    return multiplyByPrime(seed) + (int) (rhs ^ (rhs >>> 32));
  }

  public static int combine(int seed, float rhs) {
    return combine(seed, Float.floatToIntBits(rhs));
  }

  public static int combine(int seed, double rhs) {
    return combine(seed, Double.doubleToLongBits(rhs));
  }

  /**
   * Null adds 0. Arrays of primitives or objects are walked element by element through reflection,
   * and nested arrays recurse; an empty array returns the seed unchanged. Any other object adds
   * its hashCode.
   */
  public static int combine(int seed, Object rhs) {
    int newSeed = seed;
    if (rhs == null) {
      newSeed = combine(newSeed, 0);
    } else if (!isArray(rhs)) {
      newSeed = combine(newSeed, rhs.hashCode());
    } else {
      int length = Array.getLength(rhs);
      for (int i = 0; i < length; ++i) {
        newSeed = combine(newSeed, Array.get(rhs, i));
      }
    }
    return newSeed;
  }

  private static int multiplyByPrime(int seed) {
    return HASH_MULTIPLIER * seed;
  }

  private static boolean isArray(Object rhs) {
    return rhs.getClass().isArray();
  }

  public static String md5Hex(String message) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so the digest of non-ASCII text depends on it.
      // The method returns null only when MD5 is unavailable.
      byte[] hash = md.digest(message.getBytes());
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < hash.length; i++) {
        // Adding 0x100 forces three hex digits so the kept last two have a leading zero: byte 0x0A
        // gives 10a, then 0a.
        hexString.append(Integer.toHexString(0x0100 + (hash[i] & 0x00FF)).substring(1, 3));
      }
      return hexString.toString();

    } catch (NoSuchAlgorithmException e) {
    }
    return null;
  }

  public static byte[] md5Bytes(InputStream is) throws Exception {
    byte[] buffer = new byte[1024];
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    int numRead = 0;
    // Reads 1 KB chunks until read returns -1; the stream is closed afterwards, so callers cannot
    // reuse it.
    while (numRead != -1) {
      numRead = is.read(buffer);
      if (numRead > 0) {
        md5.update(buffer, 0, numRead);
      }
    }
    is.close();

    return md5.digest();
  }

  public static String md5HexOfStream(InputStream is) throws Exception {
    byte[] array = md5Bytes(is);

    String result = "";

    for (int i = 0; i < array.length; i++) {
      // Same zero-padding trick through Integer.toString: byte -1 masks to 255, plus 256 gives
      // 1ff, which is kept as ff.
      result += Integer.toString((array[i] & 0xFF) + 0x100, 16).substring(1);
    }

    return result;
  }


}
