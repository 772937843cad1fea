// Stand-in for the game's image: RGBA bytes in memory, rows top-down; PNGs go through javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final byte[] pixels;

    /**
     * useCalloc is ignored and the pixels live in a Java array, whereas the game's NativeImage
     * allocates off-heap memory and zeroes it only when useCalloc is true.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new byte[width * height * 4];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not a readable image");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int i = 0; i < result.width * result.height; i++) {
            int argb = image.getRGB(i % result.width, i / result.width);
            result.pixels[i * 4] = (byte) (argb >> 16);
            result.pixels[i * 4 + 1] = (byte) (argb >> 8);
            result.pixels[i * 4 + 2] = (byte) argb;
            result.pixels[i * 4 + 3] = (byte) (argb >> 24);
        }
        return result;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public ByteBuffer getPixelBytes() { return ByteBuffer.wrap(pixels); }

    public void copyRect(NativeImage target, int srcX, int srcY, int dstX, int dstY, int w, int h, boolean flipX, boolean flipY) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int from = ((srcY + y) * width + srcX + x) * 4;
                int to = ((dstY + (flipY ? h - 1 - y : y)) * target.width + dstX + (flipX ? w - 1 - x : x)) * 4;
                System.arraycopy(pixels, from, target.pixels, to, 4);
            }
        }
    }

    public void writeToFile(Path path) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < width * height; i++) {
            int r = pixels[i * 4] & 0xFF, g = pixels[i * 4 + 1] & 0xFF, b = pixels[i * 4 + 2] & 0xFF, a = pixels[i * 4 + 3] & 0xFF;
            image.setRGB(i % width, i / width, a << 24 | r << 16 | g << 8 | b);
        }
        ImageIO.write(image, "png", path.toFile());
    }

    @Override
    public void close() {
    }
}
