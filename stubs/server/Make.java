/*
 * Backend replacement: what it makes for itself: PNG pictures (captchas, covers, boot pages,
 * drawn headless with java.awt), zips (zip4j, with a password where one is given) and hashes.
 */
package server;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.imageio.ImageIO;

final class Make {
    static final SecureRandom RND = new SecureRandom();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    static String code(String alphabet, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return b.toString();
    }

    /** A captcha: the text with noise lines and jitter. */
    static byte[] captcha(String text, int w, int h) throws IOException {
        w = Math.max(40, Math.min(w, 400));
        h = Math.max(20, Math.min(h, 200));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(w), RND.nextInt(h), RND.nextInt(w), RND.nextInt(h));
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h * 2 / 3));
        int step = w / (text.length() + 1);
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(120)));
            g.drawString(String.valueOf(text.charAt(i)), step / 2 + i * step + RND.nextInt(4), h * 3 / 4 + RND.nextInt(5) - 2);
        }
        g.dispose();
        return png(img);
    }

    /** A plain picture with a label: covers, boot pages. */
    static byte[] picture(String label, int w, int h, Color bg) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, h / 12));
        for (Font f : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (font.canDisplayUpTo(label) == -1) break;
            font = f.deriveFont(Font.BOLD, Math.max(12f, h / 12f));
        }
        g.setFont(font);
        if (font.canDisplayUpTo(label) == -1) g.drawString(label, w / 10, h / 2);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Writes the entries as a zip file (AES-encrypted when password is not empty) and returns its bytes. */
    static byte[] zip(File out, Map<String, ?> entries, String password) throws IOException {
        out.getParentFile().mkdirs();
        Files.deleteIfExists(out.toPath());
        boolean enc = password != null && !password.isEmpty();
        try (ZipFile z = enc ? new ZipFile(out, password.toCharArray()) : new ZipFile(out)) {
            for (Map.Entry<String, ?> e : entries.entrySet()) {
                ZipParameters p = new ZipParameters();
                p.setFileNameInZip(e.getKey());
                if (enc) {
                    p.setEncryptFiles(true);
                    p.setEncryptionMethod(EncryptionMethod.AES);
                }
                z.addStream(new ByteArrayInputStream((byte[]) e.getValue()), p);
            }
        }
        return Files.readAllBytes(out.toPath());
    }

    /** n random bytes, which no zip shrinks. */
    static byte[] noise(int n) {
        byte[] b = new byte[n];
        RND.nextBytes(b);
        return b;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String hash(String alg, byte[] data) {
        try {
            return String.format("%0" + (alg.equals("MD5") ? 32 : 64) + "x", new BigInteger(1, MessageDigest.getInstance(alg).digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
