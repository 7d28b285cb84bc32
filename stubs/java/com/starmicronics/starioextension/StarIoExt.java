package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Star Micronics StarIO Extension SDK (for a device) entry point, written from
 * the app's calls. Its command builder writes ESC/POS: ESC @ to begin a document and each bitmap
 * as a GS v 0 raster image (a pixel prints when it is opaque and darker than mid-grey).
 */
public class StarIoExt {

    public enum Emulation {
        EscPosMobile
    }

    /**
     * The emulation argument is ignored; StarIO Extension builds commands for the emulation it is
     * given.
     */
    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new ICommandBuilder() {
            private final ByteArrayOutputStream commands = new ByteArrayOutputStream();

            @Override
            public void beginDocument() {
                commands.write(0x1b);
                commands.write(0x40);
            }

            @Override
            public void appendBitmap(Bitmap bitmap, boolean diffusion) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int widthBytes = (width + 7) / 8;
                commands.write(0x1d);
                commands.write(0x76);
                commands.write(0x30);
                commands.write(0);
                commands.write(widthBytes & 0xff);
                commands.write(widthBytes >> 8);
                commands.write(height & 0xff);
                commands.write(height >> 8);
                for (int y = 0; y < height; y++) {
                    for (int xByte = 0; xByte < widthBytes; xByte++) {
                        int bits = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            int x = xByte * 8 + bit;
                            if (x < width) {
                                int pixel = bitmap.getPixel(x, y);
                                int grey = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                                if (Color.alpha(pixel) >= 128 && grey < 128) {
                                    bits |= 0x80 >> bit;
                                }
                            }
                        }
                        commands.write(bits);
                    }
                }
            }

            @Override
            public void endDocument() {
            }

            @Override
            public byte[] getCommands() {
                return commands.toByteArray();
            }
        };
    }
}
