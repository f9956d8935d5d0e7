/*
 * Cuts a sprite sheet into regions described by a text file. For a base path it reads
 * "<path>.sprites", counts its "<spr" tags, loads "<path>.png" once and crops one region per tag.
 * Each tag's attributes are read in a fixed order (name, x, y, w, h, fx, fy, fw, fh), with each
 * search starting where the last one ended, so the file must list them in that order. loadRegions
 * keeps only the cropped bitmaps, while parseSprites also keeps the four fx to fh values of each
 * sprite.
 */
package com.taltavik.platform;

public class SpriteSheetParser {
    public Bitmap2 region;

    /**
     * Filled from the fx, fy, fw and fh attributes, in that order.
     */
    public int offsetX;
    public int offsetY;
    public int originalWidth;
    public int originalHeight;

    /**
     * Regions come back in the order their tags appear in the file.
     */
    public static Bitmap2[] loadRegions(String spriteSheet) {
        SpriteSheetParser[] parseSprites = parseSprites(spriteSheet);

        Bitmap2[] sprites = new Bitmap2[parseSprites.length];

        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = parseSprites[i].region;
        }

        return sprites;
    }

    public static SpriteSheetParser[] parseSprites(String sprites) {
        // A trailing slash is dropped, e.g. "ui/icons/" reads "ui/icons.sprites" and
        // "ui/icons.png".
        if (sprites.endsWith("/")) sprites = sprites.substring(0, sprites.length() - 1);
        String document;

        document = FileUtils.readText(sprites +".sprites");

        int index = -1;
        int count = 0;
        while (true) {
            // Stepping one past the last match before searching avoids finding the same tag again;
            // starting at -1 makes the first search begin at 0.
            index++;
            index = document.indexOf("<spr", index);
            if (index == -1)break;

            count++;
        }
        SpriteSheetParser[] sheetParsers = new SpriteSheetParser[count];

        index = 0;

        Bitmap2 sheet = new Bitmap2( sprites +".png");

        for (int i = 0; i < sheetParsers.length; i++) {
            sheetParsers[i] = new SpriteSheetParser();
            // Each value is the text up to the next quote and, except for name, must parse as an
            // integer. A missing attribute makes the search land on a later one, e.g. without w
            // the search finds the w inside fw.
            index = document.indexOf("<spr", index);

            index = document.indexOf("name=\"", index);
            index += "name=\"".length();
            int nameEnd = document.indexOf("\"", index);
            String name = document.substring(index, nameEnd);

            index = document.indexOf("x=\"", index);
            index += "x=\"".length();
            int xEnd = document.indexOf("\"", index);
            int x = Integer.parseInt(document.substring(index, xEnd));

            index = document.indexOf("y=\"", index);
            index += "y=\"".length();
            int yEnd = document.indexOf("\"", index);
            int y = Integer.parseInt(document.substring(index, yEnd));

            index = document.indexOf("w=\"", index);
            index += "w=\"".length();
            int wEnd = document.indexOf("\"", index);
            int width = Integer.parseInt(document.substring(index, wEnd));

            index = document.indexOf("h=\"", index);
            index += "h=\"".length();
            int hEnd = document.indexOf("\"", index);
            int height = Integer.parseInt(document.substring(index, hEnd));

            index = document.indexOf("fx=\"", index);
            index += "fx=\"".length();
            int hxEnd = document.indexOf("\"", index);
            sheetParsers[i].offsetX = (Integer.parseInt(document.substring(index, hxEnd)));

            index = document.indexOf("fy=\"", index);
            index += "fy=\"".length();
            int hyEnd = document.indexOf("\"", index);
            sheetParsers[i].offsetY =  (Integer.parseInt(document.substring(index, hyEnd)));

            index = document.indexOf("fw=\"", index);
            index += "fw=\"".length();
            int fwEnd = document.indexOf("\"", index);
            sheetParsers[i].originalWidth =  (Integer.parseInt(document.substring(index, fwEnd)));

            index = document.indexOf("fh=\"", index);
            index += "fh=\"".length();
            int fhEnd = document.indexOf("\"", index);
            sheetParsers[i].originalHeight =  (Integer.parseInt(document.substring(index, fhEnd)));


            sheetParsers[i].region = Bitmap2.cropBitmap(sheet,x, y, width, height);
            // The sprite name is appended, after a slash, to the cropped bitmap's path.
            sheetParsers[i].region.path = sheetParsers[i].region.path + "/"+ name;
            // Points at the next tag; the search at the start of the loop then finds the same
            // position again.
            index = document.indexOf("<spr",index);
        }

        return sheetParsers;
    }
}
