/*
 * Reads a content Uri twice through the content resolver: once for the picture's dimensions only,
 * and once for the pixels at a sample size chosen from those dimensions. Both passes go through
 * decode(), which opens a fresh stream each time because a stream can be read only once.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked picture scaled down, so a large photo becomes a small bitmap before it is
 * compressed and uploaded. The size is read first, then the picture is decoded with the largest
 * power-of-two inSampleSize that keeps both sides at least REQUIRED_SIZE pixels.
 */
public class Class_Image_Size_Reducer {

    private static final int REQUIRED_SIZE = 400;

    public Bitmap decodeBitmapUri(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels, so even a very large photo is measured cheaply.
        bounds.inJustDecodeBounds = true;
        decode(context, uri, bounds);

        int scale = 1;
        // Example: 1600x1200 gives 800x600 at scale 2, which passes; at scale 4 it gives 400x300,
        // which fails because 300 < 400, so scale stays 2 and the bitmap comes out 800x600.
        while (bounds.outWidth / (scale * 2) >= REQUIRED_SIZE && bounds.outHeight / (scale * 2) >= REQUIRED_SIZE) {
            scale *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return decode(context, uri, options);
    }

    private Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
