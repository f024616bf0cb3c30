package com.fenrevio.basementortools.tools.criptografia;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

/**
 * Password hashing (bcrypt) and the decryption of texts encrypted with a shared seed.
 * <p>
 * bcrypt follows the scheme of Provos and Mazières ("A Future-Adaptable Password Scheme"):
 * EksBlowfish with a 128-bit salt and 2^cost rounds, written as
 * {@code $2a$<cost>$<22 chars salt><31 chars hash>}. Hashes marked $2a$, $2b$ or $2y$ are
 * checked alike.
 */
public class ToolCriptografia {

    /**
     * Cost (log2 of the rounds) of new hashes.
     */
    private static final int DEFAULT_COST = 10;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Tells whether the password matches the bcrypt hash; false for a null or malformed hash.
     */
    public static boolean checkBcrypt(String password, String hash) {
        if (password == null || hash == null || !hash.matches("^\\$2[aby]?\\$\\d\\d\\$[./A-Za-z0-9]{53}$")) {
            return false;
        }
        String computed;
        try {
            computed = BCrypt.hash(password, hash);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return MessageDigest.isEqual(computed.substring(7).getBytes(StandardCharsets.US_ASCII), hash.substring(7).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * A bcrypt hash of the password with a new random salt. A value that already is a bcrypt hash
     * (a stored password saved again, as ServiceLoginImpl does on every save) is kept as it is.
     */
    public static String hashBcrypt(String password) {
        if (password != null && password.matches("^\\$2[aby]?\\$\\d\\d\\$[./A-Za-z0-9]{53}$")) {
            return password;
        }
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        String prefix = "$2a$" + (DEFAULT_COST < 10 ? "0" : "") + DEFAULT_COST + "$" + BCrypt.encode(salt, 16);
        return BCrypt.hash(password == null ? "" : password, prefix);
    }

    /**
     * Decrypts a Base64 text encrypted with AES (ECB, PKCS#5 padding) under the key derived from
     * the seed (the first 16 bytes of its SHA-256) and returns the UTF-8 text.
     *
     * @throws GeneralSecurityException when the text was not encrypted with that seed
     */
    public static String decrypte(String seed, String texto) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] data;
        try {
            data = Base64.getDecoder().decode(texto.trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not a Base64 text", e);
        }
        return new String(c.doFinal(data), StandardCharsets.UTF_8);
    }

    /**
     * bcrypt over EksBlowfish. The initial Blowfish tables are the hexadecimal digits of the
     * fractional part of pi, computed once.
     */
    private static final class BCrypt {

        private static final String ALPHABET = "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        private static final int[] CTEXT = words("OrpheanBeholderScryDoubt".getBytes(StandardCharsets.US_ASCII));
        private static final int[] PI_WORDS = piWords(18 + 4 * 256);

        private final int[] p = Arrays.copyOfRange(PI_WORDS, 0, 18);
        private final int[] s = Arrays.copyOfRange(PI_WORDS, 18, 18 + 1024);

        /**
         * The hash of the password with the cost and salt of the setting ("$2a$10$" + 22 chars).
         */
        static String hash(String password, String setting) {
            String minor = setting.charAt(2) == '$' ? "" : String.valueOf(setting.charAt(2));
            int off = minor.isEmpty() ? 3 : 4;
            int cost = Integer.parseInt(setting.substring(off, off + 2));
            if (cost < 4 || cost > 31) {
                throw new IllegalArgumentException("Invalid bcrypt cost: " + cost);
            }
            byte[] salt = decode(setting.substring(off + 3, off + 3 + 22), 16);
            byte[] pw = Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), Math.min(72, password.getBytes(StandardCharsets.UTF_8).length + 1));
            byte[] raw = new BCrypt().crypt(pw, salt, cost);
            return "$2" + minor + "$" + (cost < 10 ? "0" : "") + cost + "$" + encode(salt, 16) + encode(raw, 23);
        }

        private byte[] crypt(byte[] password, byte[] salt, int cost) {
            eksKey(salt, password);
            long rounds = 1L << cost;
            for (long i = 0; i < rounds; i++) {
                key(password);
                key(salt);
            }
            int[] cdata = CTEXT.clone();
            for (int i = 0; i < 64; i++) {
                for (int j = 0; j < cdata.length; j += 2) {
                    encipher(cdata, j);
                }
            }
            byte[] ret = new byte[cdata.length * 4];
            for (int i = 0, j = 0; i < cdata.length; i++) {
                ret[j++] = (byte) (cdata[i] >>> 24);
                ret[j++] = (byte) (cdata[i] >>> 16);
                ret[j++] = (byte) (cdata[i] >>> 8);
                ret[j++] = (byte) cdata[i];
            }
            return ret;
        }

        private int f(int x) {
            return ((s[(x >>> 24) & 0xff] + s[0x100 | ((x >>> 16) & 0xff)]) ^ s[0x200 | ((x >>> 8) & 0xff)]) + s[0x300 | (x & 0xff)];
        }

        private void encipher(int[] lr, int off) {
            int l = lr[off];
            int r = lr[off + 1];
            l ^= p[0];
            for (int i = 0; i <= 14; ) {
                r ^= f(l) ^ p[++i];
                l ^= f(r) ^ p[++i];
            }
            lr[off] = r ^ p[17];
            lr[off + 1] = l;
        }

        private void key(byte[] key) {
            int[] pos = {0};
            int[] lr = {0, 0};
            for (int i = 0; i < p.length; i++) {
                p[i] ^= streamWord(key, pos);
            }
            for (int i = 0; i < p.length; i += 2) {
                encipher(lr, 0);
                p[i] = lr[0];
                p[i + 1] = lr[1];
            }
            for (int i = 0; i < s.length; i += 2) {
                encipher(lr, 0);
                s[i] = lr[0];
                s[i + 1] = lr[1];
            }
        }

        private void eksKey(byte[] salt, byte[] key) {
            int[] kpos = {0};
            int[] spos = {0};
            int[] lr = {0, 0};
            for (int i = 0; i < p.length; i++) {
                p[i] ^= streamWord(key, kpos);
            }
            for (int i = 0; i < p.length; i += 2) {
                lr[0] ^= streamWord(salt, spos);
                lr[1] ^= streamWord(salt, spos);
                encipher(lr, 0);
                p[i] = lr[0];
                p[i + 1] = lr[1];
            }
            for (int i = 0; i < s.length; i += 2) {
                lr[0] ^= streamWord(salt, spos);
                lr[1] ^= streamWord(salt, spos);
                encipher(lr, 0);
                s[i] = lr[0];
                s[i + 1] = lr[1];
            }
        }

        /**
         * The next four bytes of the data, cycling over it, as a word.
         */
        private static int streamWord(byte[] data, int[] pos) {
            int w = 0;
            for (int i = 0; i < 4; i++) {
                w = (w << 8) | (data[pos[0]] & 0xff);
                pos[0] = (pos[0] + 1) % data.length;
            }
            return w;
        }

        private static int[] words(byte[] b) {
            int[] w = new int[b.length / 4];
            for (int i = 0; i < w.length; i++) {
                w[i] = ((b[4 * i] & 0xff) << 24) | ((b[4 * i + 1] & 0xff) << 16) | ((b[4 * i + 2] & 0xff) << 8) | (b[4 * i + 3] & 0xff);
            }
            return w;
        }

        /**
         * The first words (32 bits each) of the fractional part of pi, from Machin's formula
         * pi = 16 atan(1/5) - 4 atan(1/239) in fixed point.
         */
        private static int[] piWords(int count) {
            int bits = count * 32 + 64;
            BigInteger one = BigInteger.ONE.shiftLeft(bits);
            BigInteger pi = atanInv(5, one).shiftLeft(4).subtract(atanInv(239, one).shiftLeft(2));
            BigInteger frac = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits));
            int[] ret = new int[count];
            for (int i = 0; i < count; i++) {
                ret[i] = frac.shiftRight(bits - 32 * (i + 1)).intValue();
            }
            return ret;
        }

        private static BigInteger atanInv(int x, BigInteger one) {
            BigInteger x2 = BigInteger.valueOf((long) x * x);
            BigInteger term = one.divide(BigInteger.valueOf(x));
            BigInteger sum = term;
            int n = 1;
            boolean minus = true;
            while (term.signum() != 0) {
                term = term.divide(x2);
                BigInteger t = term.divide(BigInteger.valueOf(2L * n + 1));
                sum = minus ? sum.subtract(t) : sum.add(t);
                minus = !minus;
                n++;
            }
            return sum;
        }

        /**
         * bcrypt's Base64 (its own alphabet, no padding) of the first bytes of the data.
         */
        static String encode(byte[] d, int len) {
            StringBuilder sb = new StringBuilder();
            int off = 0;
            while (off < len) {
                int c1 = d[off++] & 0xff;
                sb.append(ALPHABET.charAt((c1 >> 2) & 0x3f));
                c1 = (c1 & 0x03) << 4;
                if (off >= len) {
                    sb.append(ALPHABET.charAt(c1 & 0x3f));
                    break;
                }
                int c2 = d[off++] & 0xff;
                c1 |= (c2 >> 4) & 0x0f;
                sb.append(ALPHABET.charAt(c1 & 0x3f));
                c1 = (c2 & 0x0f) << 2;
                if (off >= len) {
                    sb.append(ALPHABET.charAt(c1 & 0x3f));
                    break;
                }
                c2 = d[off++] & 0xff;
                c1 |= (c2 >> 6) & 0x03;
                sb.append(ALPHABET.charAt(c1 & 0x3f));
                sb.append(ALPHABET.charAt(c2 & 0x3f));
            }
            return sb.toString();
        }

        /**
         * The bytes (at most len) of a text in bcrypt's Base64.
         */
        static byte[] decode(String s, int len) {
            byte[] ret = new byte[len];
            int off = 0;
            int olen = 0;
            while (off < s.length() - 1 && olen < len) {
                int c1 = ALPHABET.indexOf(s.charAt(off++));
                int c2 = ALPHABET.indexOf(s.charAt(off++));
                if (c1 < 0 || c2 < 0) {
                    throw new IllegalArgumentException("Invalid bcrypt salt");
                }
                ret[olen++] = (byte) ((c1 << 2) | ((c2 & 0x30) >> 4));
                if (olen >= len || off >= s.length()) {
                    break;
                }
                int c3 = ALPHABET.indexOf(s.charAt(off++));
                if (c3 < 0) {
                    throw new IllegalArgumentException("Invalid bcrypt salt");
                }
                ret[olen++] = (byte) (((c2 & 0x0f) << 4) | ((c3 & 0x3c) >> 2));
                if (olen >= len || off >= s.length()) {
                    break;
                }
                int c4 = ALPHABET.indexOf(s.charAt(off++));
                if (c4 < 0) {
                    throw new IllegalArgumentException("Invalid bcrypt salt");
                }
                ret[olen++] = (byte) (((c3 & 0x03) << 6) | c4);
            }
            return ret;
        }
    }
}
