package tk.welsaren.learning;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * An adapter to take images out of a <code>LearningItem[]</code> and display them in tiles in a GridView.
 */
public final class TileGridAdapter extends BaseAdapter {
    private Context context;
    private LearningItem[] items;
    private boolean vertical;
    private int[] colors;
    private int cellWidth, cellHeight;

    // Constructor
    public TileGridAdapter(Context context, int cellWidth, int cellHeight, LearningItem item, boolean vertical) {
        // A single tile keeps the color already stored in the item instead of drawing a new
        // one.
        this.context = context;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;

        items = new LearningItem[1];
        items[0] = item;
        this.vertical = vertical;
        colors = new int[1];
        colors[0] = item.getColor();
    }

    public TileGridAdapter(Context context, int cellWidth, int cellHeight, LearningItem[] items, boolean vertical) {
        this.context = context;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;

        this.items = items;
        this.vertical = vertical;
        // Tile colors follow item order, so colors[i] belongs to items[i].
        colors = pickDistinctColors(items.length);
    }

    // Take the fully transparent parts of a bitmap and fill them with the given color
    private static Bitmap fillTransparent(Bitmap source, int color) {
        // A null source, as BitmapFactory returns when decoding fails, gives null back.
        if (source != null) {
            // Get the information about the source bitmap
            int width = source.getWidth();
            int height = source.getHeight();

            // Allocate memory for a copy of the bitmap: an array for the pixels and a new Bitmap for the result
            int[] pixels = new int[width * height];

            source.getPixels(pixels, 0, width, 0, 0, width, height);

            // Loop through the pixels and replace the fully transparent ones with the color
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int index = y * width + x;
                    // Only pixels exactly equal to zero are replaced; a pixel with zero alpha but
                    // non-zero color bits stays as it is.
                    if (pixels[index] == Color.TRANSPARENT) {
                        pixels[index] = color;
                    }
                }
            }

            // The result is a new bitmap built from the copied pixels; the source is left
            // unchanged.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } else {
            return null;
        }
    }

    // Encapsulate the process of finding n distinct colors in an array.
    private static int[] pickDistinctColors(int count) {
        // count must not exceed the 13 palette entries, since every pick has to be new. Slots not
        // yet filled hold 0, which matches no palette entry, so they never count as duplicates.
        int[] colors = new int[count];
        int[] randomColors = new int[]{0xFFFF8888, 0xFF88FF88, 0xFF8888FF, 0xFF88FFFF, 0xFFFF88FF, 0xFFFFFF88,
                0xFFAAAAAA, 0xFFFF9955, 0xFFFF5599, 0xFF99FF55, 0xFF9955FF, 0xFF5599FF, 0xFF55FF99};

        int whichColor, usedColors = 0;
        boolean isDuplicate;

        // Pick [count] colors
        while (usedColors < count) {
            // Pick a random color from the list
            whichColor = (int) (Math.random() * randomColors.length);

            // Check to see that it isn't a duplicate
            isDuplicate = false;
            for (int i : colors) {
                if (i == randomColors[whichColor]) {
                    isDuplicate = true;
                }
            }

            // Add it to the output list
            if (!isDuplicate) {
                colors[usedColors++] = randomColors[whichColor];
            }
        }
        return colors;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        // The ImageView needs to be initialized if a separate view hasn't been given to replace it,
        // as Android tries to recycle views that are no longer on-screen.
        if (convertView == null) {
            // Layout is set only for new views; a recycled view keeps its params, which depend
            // only on values fixed at construction.
            imageView = new ImageView(context);
            // Integer division: with 4 items and cellHeight 400, each of the 2 rows is 400 / (4 /
            // 2) = 200 high. An odd count rounds down, so 5 items are still sized for 2 rows.
            if (items.length > 1) {
                // Define the tiles
                if (vertical) {
                    // Two columns; the rows share the height
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth / 2, cellHeight / (items.length / 2)));
                    imageView.setPadding(0, 0, 0, 0);
                } else {
                    // Two rows; the columns share the width
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth / (items.length / 2), cellHeight / 2));
                    imageView.setPadding(0, 0, 0, 0);
                }
            } else {
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
                imageView.setPadding(0, 0, 0, 0);
            }
        } else {
            imageView = (ImageView) convertView;
        }

        // Writes the tile color back into the item so it can later be read through getColor.
        items[position].setColor(colors[position]);

        // Shapes are drawn on white with their transparent parts filled with the tile color;
        // other items show their image over a background color
        if (items[position].getCategory().equals(ItemCategory.SHAPE)) {
            Resources res = context.getResources();
            // The resource is decoded and refilled on every getView call, including for recycled
            // views.
            Bitmap imageBitmap = BitmapFactory.decodeResource(res, items[position].getImageRes());
            imageView.setImageBitmap(fillTransparent(imageBitmap, colors[position]));
            imageView.setBackgroundColor(Color.WHITE);
            // FIT_CENTER keeps the shape's aspect ratio, with the white background showing around
            // it.
            imageView.setScaleType(ScaleType.FIT_CENTER);
        } else {
            imageView.setImageResource(items[position].getImageRes());
            if (items[position].isPlaceholder()) {
                imageView.setBackgroundColor(items[position].getColor());
            } else {
                imageView.setBackgroundColor(colors[position]);
            }
            // FIT_XY stretches the image over the whole tile, ignoring its aspect ratio.
            imageView.setScaleType(ScaleType.FIT_XY);
        }

        // Return the customized view
        return imageView;
    }
}
