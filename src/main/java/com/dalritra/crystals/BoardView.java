/*
 * Draws an eight-by-eight board of gem sprites over a tiled background. It also draws pulsing
 * selection frames, a coloured cross marker on a cell, the running score at the bottom right and a
 * popup score next to the pointer. The constructor loads the sprites and fits square cells to the
 * screen, and every drawing and hit-test method then places cells with the same offsetX/offsetY
 * plus a stride of cell size + 1, which leaves a one-pixel gap between cells. The pointer position
 * lives in the shared game object: setPointer and aimAt write it, and drawPopupScore reads it.
 */
package com.dalritra.crystals;

/** Renders the board, cursors, the score and the turn's score at the pointer. */
public final class BoardView extends GameContext {
    /**
     * Six frame colours, read modulo 6 with the timer so a frame's colours cycle as time advances.
     */
    private static final int[] borderColors = { 0xffffff, 0xffff00,
            0xff0000, 0xff0000, 0xffff00, 0xffffff };

    private Label[] tileImages = new Label[7];
    private Label[] digitImages = new Label[10];

    private boolean compact = false;
    private Label topEdge = null;
    private Label leftEdge = null;
    private Label rightEdge = null;
    private Label bottomEdge = null;
    private Label background = game.resources.loadLabel("bgp");

    private int screenWidth;
    private int screenHeight;
    public int cellWidth;
    private int cellHeight;
    private int offsetX;
    private int offsetY;

    public BoardView() {
        for (int i = 0; i < 7; ++i)
            tileImages[i] = game.resources.loadLabel("f" + i);

        for (int i = 0; i < 10; ++i)
            digitImages[i] = game.resources.loadLabel("d" + i);

        screenWidth = game.screenWidth;
        screenHeight = game.screenHeight;

        // Eight cells and nine one-pixel lines per axis; on 240x320 this gives 28 and 38, and the
        // next lines shrink both to 28 so cells stay square.
        cellWidth = (screenWidth - 9) / 8;
        cellHeight = (screenHeight - 9) / 8;

        if (cellWidth < cellHeight)
            cellHeight = cellWidth;
        if (cellHeight < cellWidth)
            cellWidth = cellHeight;

        // Centres the grid; on 240x320 with 28-pixel cells, offsetX = (240-7-224)/2 = 4 and
        // offsetY = (320-7-224)/2 = 44.
        offsetX = (screenWidth - 7 - cellWidth * 8) / 2;
        offsetY = (screenHeight - 7 - cellHeight * 8) / 2;

        compact = false;
        // When there is margin on both axes the grid moves up 12 pixels, e.g. offsetY 44 becomes
        // 32.
        if (offsetX > 3 && offsetY > 16) {
            compact = true;
            offsetY -= 12;
        }

        leftEdge = Label.fromDimensions(2, screenHeight);
        rightEdge = Label.fromDimensions(2, screenHeight);
        topEdge = Label.fromDimensions(screenWidth, 2);
        bottomEdge = Label.fromDimensions(screenWidth, 2);
    }

    public final int columnAt(int screenX) {
        // Inverse of the cell-position formula using integer division, so a gap pixel counts
        // toward the next cell; the result is not clamped to 0..7.
        return (screenX - offsetX) / (cellWidth + 1);
    }

    public final void setPointer(int col, int row) {
        // Puts the pointer at the cell's centre pixel.
        game.pointerX = offsetX + (cellWidth + 1) * col + cellWidth / 2;
        game.pointerY = offsetY + (cellHeight + 1) * row + cellHeight / 2;
    }

    public final void drawScore(Graphics g) {
        int digitHeight = digitImages[0].height;
        // The rightmost digit ends six pixels from the right edge and sits two pixels above the
        // bottom.
        int x = screenWidth - 2 - 4;
        int y = screenHeight - 2 - digitHeight;
        int score = game.score;
        // digits are drawn right to left
        while (true) {
            // The digit is drawn before the loop test, so a score of 0 still shows one "0";
            // stepping left by width - 1 makes neighbouring digits overlap by one pixel.
            int digit = score % 10;
            score /= 10;
            x -= digitImages[digit].width - 1;
            g.drawSprite(digitImages[digit], x, y);
            if (score <= 0)
                break;
        }
    }

    public final void drawFrame(Graphics g, int col, int row, boolean pressed,
            int timer) {
        int x = offsetX + (cellWidth + 1) * col;
        int y = offsetY + (cellHeight + 1) * row;
        // Frame thickness grows with the screen: 3, or 4 above 140 pixels wide, or 5 above 200.
        int inset = 3;
        if (screenWidth > 140)
            inset = 4;
        if (screenWidth > 200)
            inset = 5;

        // A pressed frame is drawn inside the cell, so the cell size is shrunk here and must be
        // restored at the end of the method, because every other method reads these fields.
        if (pressed) {
            x += inset;
            y += inset;
            cellWidth -= inset * 2;
            cellHeight -= inset * 2;
        }

        // Each pass draws one more pixel ring of the four corner brackets, i pixels farther out;
        // when pressed, the colour index (timer/2 + i) % 6 moves one step every two ticks.
        for (int i = 0; i < inset; ++i) {
            if (pressed)
                g.setColor(borderColors[(timer / 2 + i) % 6]);
            else {
                g.setColor(borderColors[(timer / 2 + 5 - i) % 6]);
                g.setColor(0xffffff);
            }

            // top-left
            g.fillRect(x - inset, y - i - 1, inset * 2, 1);
            g.fillRect(x - i - 1, y - inset, 1, inset * 2);
            // up-right
            g.fillRect(cellWidth + x - inset, y - i - 1, inset * 2, 1);
            g.fillRect(cellWidth + x + 1 + i, y - inset, 1, inset * 2);
            // down-right
            g.fillRect(cellWidth + x - inset, cellHeight + y + 1 + i,
                    inset * 2, 1);
            g.fillRect(cellWidth + x + 1 + i, cellHeight + y - inset, 1,
                    inset * 2 + 1);
            // bottom-left
            g.fillRect(x - inset, cellHeight + y + 1 + i, inset * 2, 1);
            g.fillRect(x - i - 1, cellHeight + y - inset, 1, inset * 2);
        }
        if (pressed) {
            cellWidth += inset * 2;
            cellHeight += inset * 2;
        }
    }

    public final void drawBoard(Graphics g, GemBoard board) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (background != null) {
            // Repeats the background sprite across the whole screen, starting at the top-left
            // corner.
            for (int x = 0; x < game.screenWidth; x += background.width)
                for (int y = 0; y < game.screenHeight; y += background.height)
                    g.drawSprite(background, x, y);
        }

        for (int row = 0; row < 8; ++row) {
            for (int col = 0; col < 8; ++col) {
                int x = offsetX + (cellWidth + 1) * col;
                int y = offsetY + (cellHeight + 1) * row;
                // A negative entry marks an empty cell; each gem sprite is centred in its cell.
                if (board.gems[col][row] >= 0) {
                    Label gem = tileImages[board.gems[col][row]];
                    g.drawSprite(gem,
                            x + (cellWidth - gem.width) / 2,
                            y + (cellHeight - gem.height) / 2);
                }
            }
        }
    }

    public final void drawMarker(Graphics g, GemBoard board, int col, int row,
            int timer) {
        int x = offsetX + (cellWidth + 1) * col + cellWidth / 2;
        int y = offsetY + (cellHeight + 1) * row + cellHeight / 2;
        // Gem types 0 to 6 have their own colour; any other value keeps the colour left by the
        // last draw.
        switch (board.gems[col][row]) {
        case 0:
            g.setColor(0xffffff);
            break;
        case 1:
            g.setColor(0xff00ff);
            break;
        case 2:
            g.setColor(0xff0000);
            break;
        case 3:
            g.setColor(0x00ffff);
            break;
        case 4:
            g.setColor(0xffff00);
            break;
        case 5:
            g.setColor(0x00ff00);
            break;
        case 6:
            g.setColor(0xff9933);
            break;
        }
        // Triangle wave that needs cellWidth > 2: with cellWidth 28 the period is 26, and timer 20
        // gives 20 > 13, so 26 - 20 = 6, halved to 3; each arm then reaches 3 pixels from the
        // centre and is 3 pixels thick.
        int period = cellWidth - 2;
        int pulse = timer % period;
        if (pulse > period / 2)
            pulse = period - pulse;
        pulse /= 2;
        g.fillRect(x - pulse, y - 1, pulse * 2 + 1, 3);
        g.fillRect(x - 1, y - pulse, 3, pulse * 2 + 1);
    }

    public final void drawTile(Graphics g, GemBoard board, int col, int row,
            int shiftX, int shiftY) {
        // shiftX and shiftY only move the sprite, as during a swap animation.
        int x = offsetX + (cellWidth + 1) * col;
        int y = offsetY + (cellHeight + 1) * row;
        if (board.gems[col][row] >= 0) {
            Label gem = tileImages[board.gems[col][row]];
            g.drawSprite(gem,
                    x + (cellWidth - gem.width) / 2 + shiftX,
                    y + (cellHeight - gem.height) / 2 + shiftY);
        }
    }

    public final int rowAt(int screenY) {
        return (screenY - offsetY) / (cellHeight + 1);
    }

    public final void aimAt(int col, int row) {
        int tx = offsetX + (cellWidth + 1) * col + cellWidth / 2;
        int ty = offsetY + (cellHeight + 1) * row + cellHeight / 2;
        // A negative pointerX means no pointer is set yet, so it jumps straight to the target;
        // otherwise each call moves it halfway, so repeated calls close in on the cell centre.
        if (game.pointerX < 0) {
            game.pointerX = tx;
            game.pointerY = ty;
        } else {
            game.pointerX = (tx + game.pointerX) / 2;
            game.pointerY = (ty + game.pointerY) / 2;
        }
    }

    public final void drawPopupScore(Graphics g) {
        int digitWidth = digitImages[0].width;
        int digitHeight = digitImages[0].height;
        // Starts one digit width right of the pointer, kept within [digitWidth, screenWidth -
        // digitWidth], and digits then run leftward from there, one digit height above the
        // pointer.
        int x = game.pointerX + digitWidth;
        if (x < digitWidth)
            x = digitWidth;
        if (x > screenWidth - digitWidth)
            x = screenWidth - digitWidth;
        int y = game.pointerY - digitHeight;
        int popupScore = game.popupScore;
        while (true) {
            int digit = popupScore % 10;
            popupScore /= 10;
            x -= digitImages[digit].width - 1;
            g.drawSprite(digitImages[digit], x, y);
            if (popupScore <= 0)
                break;
        }
    }
}
