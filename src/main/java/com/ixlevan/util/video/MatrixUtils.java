/*
 * Static helpers that build identity matrices and widen 2D affine matrices into 4x4 ones.
 */
package com.ixlevan.util.video;

/**
 * Row-major matrix helpers for the render code.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /** An n x n identity matrix. */
    public static float[] identity(int n) {
        float[] m = new float[n * n];
        // Row i, column i sits at i * n + i; for example, n = 3 sets 0, 4 and 8.
        for (int i = 0; i < n; i++) m[i * n + i] = 1f;
        return m;
    }

    /**
     * Copies a 3x3 affine matrix (android.graphics.Matrix values) into a 4x4 one at the given row
     * and column offsets of the 3x3 source's 2D part: x/y rows and columns go to 0/1, the
     * translation column to 3, z stays identity.
     */
    public static void copyInto(float[] m3, float[] m4, int rowOffset, int colOffset) {
        // The whole target is zeroed first, so earlier contents never carry over.
        java.util.Arrays.fill(m4, 0f);
        // Source rows and columns 0, 1 and 2 go to 0, 1 and 3, leaving row and column 2 for z.
        int[] map = {0, 1, 3};
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                m4[(map[r] + rowOffset) * 4 + map[c] + colOffset] = m3[r * 3 + c];
            }
        }
        // Element 10 is row 2, column 2 of the 4x4, the z scale.
        m4[10] = 1f;
    }
}
