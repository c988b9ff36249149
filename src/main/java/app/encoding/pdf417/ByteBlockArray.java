/*
 * Holds a row of byte blocks and expands them into a scaled byte matrix; currentIndex starts at
 * -1, so it must be advanced before currentBlock is called.
 */
package app.encoding.pdf417;

public final class ByteBlockArray {
    public final ByteBlock[] blocks;
    public final int blockWidth;
    public final int blockCount;

    public int currentIndex;

    public ByteBlockArray(int blockCount, int blockWidth) {
        blocks = new ByteBlock[blockCount];
        for (int i = 0; i < blockCount; ++i) {
            // Each block holds (blockWidth + 4) * 17 + 1 bytes, which is 103 when blockWidth is 2.
            blocks[i] = new ByteBlock((blockWidth + 4) * 17 + 1);
        }
        this.blockWidth = blockWidth * 17;
        this.blockCount = blockCount;
        currentIndex = -1;
    }

    public ByteBlock currentBlock() {
        return blocks[currentIndex];
    }

    // Rows are filled bottom-up; each block is repeated padRatio times and each of its bytes lineRatio times.
    public byte[][] buildMatrix(int lineRatioI, int padRatioI) {
        int padRatio = padRatioI;
        int lineRatio = lineRatioI;

        int rows = blockCount * padRatio;
        int columns = blockWidth * lineRatio;
        byte[][] result = new byte[rows][columns];
        int row;
        // With blockCount 2 and padRatio 3, passes 0 to 2 copy block 0 into rows 5, 4 and 3.
        for (int inted = 0; inted < blockCount * padRatio; inted++) {
            row = rows - inted - 1;
            byte[] codes = blocks[inted / padRatio].data;
            byte[] newRow = new byte[codes.length * lineRatio];
            for (int po = 0; po < newRow.length; po++) {
                newRow[po] = codes[po / lineRatio];
            }
            // Replaces the preallocated row, so each row's width is data.length times lineRatio.
            result[row] = newRow;
        }

        return result;
    }
}
