package com.selvedex.widgets.image;

import java.util.Arrays;
import java.util.List;

public class AvatarPalette {

    static class PaletteHolder {
        private static AvatarPalette instance = new AvatarPalette();
    }

    private final List<Integer> colors;

    public AvatarPalette() {
        colors = Arrays.asList(
                0xFFF95B5C,
                0xFF6E6EC0,
                0xFF5E95C8,
                0xFFFFBF2A,
                0xFF7EB57F,
                0xFF666666,
                0xFFFF8800,
                0xFF5FB95C,
                0xFFCC9922,
                0xFF6FAFEB
        );
    }

    public static AvatarPalette getInstance() {
        return PaletteHolder.instance;
    }

    public int getColor(long id) {
        // Ids pick a color by their floor modulus of the palette size, so larger and negative
        // ids spread over the whole palette.
        return colors.get((int) Math.floorMod(id, (long) colors.size()));
    }
}
