package com.starmicronics.starioextension;

import android.graphics.Bitmap;

/**
 * Stand-in for the Star Micronics StarIO Extension SDK (for a device) command builder, written
 * from the app's calls; StarIoExt.createCommandBuilder makes one.
 */
public interface ICommandBuilder {
    void beginDocument();

    void appendBitmap(Bitmap bitmap, boolean diffusion);

    void endDocument();

    byte[] getCommands();
}
