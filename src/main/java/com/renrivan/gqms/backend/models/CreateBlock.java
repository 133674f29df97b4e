/*
 * Request body for createBlock that pairs a block number with its undressed and dressed sizes. All
 * three values are fixed at construction and there are no setters.
 */
package com.renrivan.gqms.backend.models;

import com.renrivan.gqms.models.BlockSize;

public class CreateBlock {
    /**
     * Fields are package-private, so code in this package can still change them directly.
     */
    String blockNo;
    BlockSize unDressedBlockSize;
    BlockSize dressedBlockSize;

    public CreateBlock(String blockNo, BlockSize unDressedBlockSize, BlockSize dressedBlockSize) {
        this.blockNo = blockNo;
        this.unDressedBlockSize = unDressedBlockSize;
        this.dressedBlockSize = dressedBlockSize;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public BlockSize getDressedBlockSize() {
        return dressedBlockSize;
    }


    public BlockSize getUnDressedBlockSize() {
        return unDressedBlockSize;
    }
}
