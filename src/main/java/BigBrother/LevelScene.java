/*
 * Runs one puzzle level: the player walks a tile map, turns the tiles next to them with short fire
 * presses, and holds fire to send a beam from the camera tile. The beam must cross enough sprite
 * tiles to bring Level.actorCount to zero without hitting a blocker or the player. draw is called
 * once per frame; its first four calls load the level in stages, and after that each frame scrolls
 * the view, moves the player or the beam, and redraws sprites over the map image. Level data, tile
 * offsets and the sprite list live in static fields of other classes, so release must clear them
 * before another scene starts. Level 0 is a tutorial in which runScript feeds scripted key presses
 * instead of real input.
 */
package BigBrother;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameView;
import app.game.Scene;
import screen.SoundClip;
import app.storage.ImageLoader;

public class LevelScene extends Scene {

    // New beam direction, indexed by reflector frame and incoming direction; 9 means the beam is blocked.
    public static final int[][] turnTable = {{4, 3, 2, 9, 9, 9, 6, 5}, {6, 5, 4, 3, 9, 9, 9, 7}, {0, 7, 6, 5, 4, 9, 9, 9}, {9, 1, 0, 7, 6, 5, 9, 9}, {9, 9, 2, 1, 0, 7, 6, 9}, {9, 9, 9, 3, 2, 1, 0, 7}, {0, 9, 9, 9, 4, 3, 2, 1}, {2, 1, 9, 9, 9, 5, 4, 3}};

    /**
     * Pixel step per direction code: 0 down, 2 left, 4 up, 6 right, and odd codes are the
     * diagonals between them, e.g. 1 is down-left and 7 is down-right.
     */
    public static final int[] dirDx = {0, -1, -1, -1, 0, 1, 1, 1};

    public static final int[] dirDy = {1, 1, 0, -1, -1, -1, 0, 1};

    /**
     * Player tile, replaced by Level.startX and Level.startY once the level has loaded.
     */
    public int tileX = 2;

    public int tileY = 3;

    /**
     * Pixel lag of the drawn player behind tileX and tileY while a step animates; it is set to -6
     * or 6 when a step starts and returns to 0 by 2 per frame, and keys are read only while both
     * offsets are 0.
     */
    public int offsetX = 0;

    public int offsetY = 0;

    private Character character = null;

    /**
     * Direction code of the step in progress, used to move the offsets back to 0.
     */
    public int moveDir = -1;

    public int spareX = 0;

    /**
     * View position that draw moves Tile.offsetX toward by 2 px per frame; updatePlayer changes it
     * in 8 px steps.
     */
    public int scrollTargetX = 0;

    public int scrollTargetY = 0;

    public int spareY = 0;

    /**
     * Time of the last fire press; holding fire for more than 500 ms from this time fires the
     * beam.
     */
    public long selectTime = 0;

    /**
     * While true, player movement is skipped and each frame advances the beam.
     */
    public boolean beamActive = false;

    public static Image beamImage;

    /**
     * Beam position in map pixels, not tiles.
     */
    public static int beamX;

    public static int beamY;

    /**
     * Pixels moved since the last tile test. A tile is tested every 8 pixels, which, counting from
     * the camera tile's centre, lands on the centre of each following tile.
     */
    public int beamStepCount;

    public int beamDir = 0;

    public boolean selectHeld = false;

    public boolean upHeld = false;

    public boolean downHeld = false;

    public boolean leftHeld = false;

    public boolean rightHeld = false;

    /**
     * Set whenever the view scrolls, so the next frame repaints the whole map image instead of
     * only the sprite backdrops.
     */
    public boolean needsRedraw = true;

    public boolean running = true;

    /**
     * Cleared by release and when the beam ends the level; while false, draw skips the level body
     * and only paints dialogs.
     */
    public boolean active = true;

    /**
     * Dialog painted every frame until its paint call reports it finished; draw then acts on its
     * actions value.
     */
    public ActionBoard pendingDialog = null;

    public TextFile helpDialog = null;

    public String[] helpLines;

    /**
     * Number of the next tutorial help text file, starting at 1.
     */
    public int helpPage = 1;

    /**
     * Calls to runScript left before the help page is closed and the script resumes.
     */
    public int helpTimer = 0;

    /**
     * Position in script; runScript releases the key at this position before it moves to the next
     * entry.
     */
    public int scriptIndex = 0;

    /**
     * Loading stage for draw: cases 0 to 3 run on successive frames, after which the value stays
     * at 100.
     */
    public int initStep = 0;

    public static SoundClip cameraActiveSound;

    public static SoundClip cameraTurningSound;

    public static SoundClip clapperSound;

    public static SoundClip mirrorSound;

    public static SoundClip walk1Sound;

    public static SoundClip walk2Sound;

    // Tutorial key sequence: 0 presses nothing, 254 shows the next help page, 255 fires the camera.
    public static final short[] script = { 0, 254, 254, 254, 5, 5, 5, 5, 5, 5, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 254, 254, 1, 1, 1, 5, 1, 1, 5, 1, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 254, 0, 0, 0, 0, 0, 0, 254, 0, 0, 0, 0, 255 };

    /**
     * Footstep pattern stepped by advanceSound: 1 and 3 start walk1 and walk2, 2 and 4 wait for
     * them to finish, and 0 is a pause step.
     */
    public static final short[] soundSequence = { 0, 1, 2, 0, 0, 3, 4, 0 };

    public int soundStep = 0;

    /**
     * Level number; pressKey and releaseKey also set it to 1 for a moment so scripted keys pass
     * the level check in the key handlers.
     */
    public int level;

    /**
     * The six shared sounds are loaded once, and only on screens wider than 170 px; otherwise they
     * stay null.
     */
    public LevelScene(int lvl) {
        level = lvl;
        try {
            if (false) {
                throw (IOException) null;
            }
            if (viewWidth > 170 && cameraActiveSound == null) {
                cameraActiveSound = new SoundClip("/camera_active.wav");
                cameraTurningSound = new SoundClip("/camera_turning.wav");
                clapperSound = new SoundClip("/clapper_board.wav");
                mirrorSound = new SoundClip("/mirror_turning.wav");
                walk1Sound = new SoundClip("/walk1.wav");
                walk2Sound = new SoundClip("/walk2.wav");
            }
        } catch (IOException _ex) {
            System.out.println("Could not create sound");
        }
        // Level.highestLevel is raised and saved only when a higher level starts, so replaying
        // older levels never lowers it.
        if (level > Level.highestLevel) {
            Level.highestLevel = level;
            Main.midlet.saveLevel(level);
            System.gc();
        }
    }

    /**
     * Called on each walking frame; each call handles one step of soundSequence and wraps back to
     * the start after the last step. A start step waits until its clip is idle, so without loaded
     * sounds the sequence stays on step 1 and the waits at steps 2 and 4 are never reached.
     */
    public final void advanceSound() {
        switch (soundSequence[soundStep]) {
            case 1:
                if (walk1Sound != null && !walk1Sound.isPlaying()) {
                    walk1Sound.play(1);
                    soundStep++;
                }
                break;
            case 2:
                if (!walk1Sound.isPlaying()) {
                    soundStep++;
                }
                break;
            case 3:
                if (walk2Sound != null && !walk2Sound.isPlaying()) {
                    walk2Sound.play(1);
                    soundStep++;
                }
                break;
            case 4:
                if (!walk2Sound.isPlaying()) {
                    soundStep++;
                }
                break;
            default:
                soundStep++;
                break;
        }
        if (soundStep >= soundSequence.length) {
            soundStep = 0;
        }
    }

    /**
     * Runs on each frame without a beam, after the map is repainted under the player's last
     * position. At rest it reads the held keys and may start a one-tile step; during a step it
     * slides the player 2 px per frame toward the new tile.
     */
    public final void updatePlayer(Graphics g) {
        character.drawBackdrop(g);
        if (offsetX == 0 && offsetY == 0) {
            if (level == 0) {
                runScript();
            }
            int newTileX = tileX;
            int newTileY = tileY;
            int newDir = -1;
            int[] newFrames = character.frames;
            // Each key changes only its own coordinate, while direction and frames come from the
            // last key checked. Clamping keeps the target on the map, so at an edge the target is
            // the current tile.
            if (upHeld) {
                newFrames = Character.upFrames;
                newDir = 4;
                newTileY = Math.max(tileY - 1, 0);
            }
            if (downHeld) {
                newFrames = Character.downFrames;
                newDir = 0;
                newTileY = Math.min(tileY + 1, Level.height - 1);
            }
            if (leftHeld) {
                newFrames = Character.leftFrames;
                newDir = 2;
                newTileX = Math.max(tileX - 1, 0);
            }
            if (rightHeld) {
                newFrames = Character.rightFrames;
                newDir = 6;
                newTileX = Math.min(tileX + 1, Level.width - 1);
            }
            if (newDir >= 0) {
                // The target tile decides whether it can be entered from this direction. On
                // success it is replaced by SolidTile(31), and the player moves to it at once with
                // a pixel offset that the following frames remove.
                if (Level.getTile(newTileX, newTileY).tryMove(newDir)) {
                    Level.setTile(newTileX, newTileY, new SolidTile(31));
                    character.frames = newFrames;
                    moveDir = newDir;
                    // E.g. moving right: dirDx[6] is 1, so offsetX becomes -6 and reaches 0 after
                    // three frames of +2.
                    offsetX -= dirDx[moveDir] * 6;
                    offsetY -= dirDy[moveDir] * 6;
                    tileX = newTileX;
                    tileY = newTileY;
                }
                advanceSound();
            } else {
                // With no key held, the player switches to the standing frame table.
                character.frames = Character.frameTable;
            }
            // The view scrolls by one tile when the player's screen position leaves the band from
            // 32 to 80 px. The limit -((width-16)*8) keeps a 16-tile view inside the map, so a
            // level 20 tiles wide scrolls to -32 at most; 0 is the other limit.
            if (scrollTargetX <= 0) {
                if (Tile.offsetX + tileX * 8 > 80) {
                    scrollTargetX = Math.max(Tile.offsetX - 8, -((Level.width - 16) * 8));
                }
                if (Tile.offsetX + tileX * 8 < 32) {
                    scrollTargetX = Math.min(Tile.offsetX + 8, 0);
                }
            }
            if (scrollTargetY <= 0) {
                if (Tile.offsetY + tileY * 8 > 80) {
                    scrollTargetY = Math.max(Tile.offsetY - 8, -((Level.height - 16) * 8));
                }
                if (Tile.offsetY + tileY * 8 < 32) {
                    scrollTargetY = Math.min(Tile.offsetY + 8, 0);
                }
            }
        } else {
            offsetX += dirDx[moveDir] * 2;
            offsetY += dirDy[moveDir] * 2;
            advanceSound();
        }
    }

    // Throws once the beam has ended the level, to abort the rest of the frame.
    public final void stepBeam() throws Exception {
        // Moves the beam one pixel; draw calls this four times per frame, so the beam covers 4 px
        // per frame.
        beamX += dirDx[beamDir];
        beamY += dirDy[beamDir];
        // beamStepCount counts only while the beam is on the map. E.g. a camera at tile (3,2)
        // facing 6 starts the beam at (28,20), and the eighth step reaches (36,20), which is tile
        // (4,2).
        if (beamX > 0 && beamY > 0 && beamX < Level.width * 8 && beamY < Level.height * 8 && ++beamStepCount >= 8) {
            beamStepCount = 0;
            int tx = beamX / 8;
            int ty = beamY / 8;
            if (Level.getTile(tx, ty) instanceof ReflectorTile) {
                // The reflector's frame and the incoming direction select the outgoing direction;
                // an entry of 9 fails the level.
                beamDir = turnTable[Level.getTile(tx, ty).getFrameIndex()][beamDir];
                if (beamDir == 9) {
                    active = false;
                    pendingDialog = new ActionBoard(ActionBoard.FAILED);
                    throw new Exception();
                }
            }
            // Each sprite tile the beam crosses lowers actorCount; the level is won only when it
            // reaches zero.
            if (Level.getTile(tx, ty) instanceof SpriteTile && --Level.actorCount == 0) {
                active = false;
                pendingDialog = new ActionBoard(ActionBoard.COMPLETED);
                throw new Exception();
            }
            // Blocker and Avatar tiles fail the level.
            if (Level.getTile(tx, ty) instanceof Blocker || Level.getTile(tx, ty) instanceof Avatar) {
                active = false;
                pendingDialog = new ActionBoard(ActionBoard.FAILED);
                throw new Exception();
            }
        }
    }

    /**
     * Called once per frame. An exception from stepBeam ends the level body early, but the dialog
     * and help text are still painted afterwards in play-area coordinates.
     */
    public final void draw(Graphics g) {
        // Past the last level the end screen takes over; release clears active, so this frame
        // skips the level body.
        if (level > 17) {
            release();
            GameView.setScene(new EndScreen(true));
        }
        if (active) try {
            // Loading is spread over frames, so each frame does only one stage of the work.
            switch (initStep++) {
                case 0:
                    Tile.loadFloors();
                    // Draws the floor pattern and the loading text while the level loads.
                    MenuScreen.drawBackground(g, Tile.floorsImage, true);
                    break;
                case 1:
                    Tile.loadTiles();
                    Tile.loadFloors();
                    Level.load(level);
                    Tile.tilesImage = null;
                    tileX = Level.startX;
                    tileY = Level.startY;
                    // Starting the scroll target at the current offset keeps the view still until
                    // the player nears an edge.
                    scrollTargetX = Tile.offsetX;
                    scrollTargetY = Tile.offsetY;
                    break;
                case 2:
                    character = new Character(0, 0);
                    beamImage = ImageLoader.loadImage("/Tiles/beam.png");
                    break;
                case 3:
                    // Level 0 opens without an intro dialog. This case clears the play area and
                    // falls through, so the first normal frame is drawn in the same call.
                    if (level > 0) {
                        pendingDialog = new ActionBoard(ActionBoard.INTRO);
                    }
                    g.setColor(0, 0, 0);
                    g.fillRect(baseX, baseY + (viewHeight > 170? 25: 0), areaWidth, areaHeight);
                default:
                    // Fixing initStep at 100 keeps every later frame in this branch.
                    initStep = 100;
                    // The play area sits 25 px lower on screens taller than 170 px; the same shift
                    // is used again below when dialogs are painted.
                    g.translate(baseX, baseY + (viewHeight > 170? 25: 0));
                    g.setClip(0, 0, areaWidth, areaHeight);
                    // Moves the view 2 px per frame toward the scroll target, so an 8 px scroll
                    // takes four frames.
                    if (scrollTargetX < Tile.offsetX) {
                        Tile.offsetX -= 2;
                        needsRedraw = true;
                    }
                    if (scrollTargetY < Tile.offsetY) {
                        Tile.offsetY -= 2;
                        needsRedraw = true;
                    }
                    if (scrollTargetX > Tile.offsetX) {
                        Tile.offsetX += 2;
                        needsRedraw = true;
                    }
                    if (scrollTargetY > Tile.offsetY) {
                        Tile.offsetY += 2;
                        needsRedraw = true;
                    }
                    // Holding select for more than 500 ms fires the camera from its tile, in
                    // the direction set by its frame. It starts at the tile centre (+4).
                    if (!beamActive && selectHeld && System.currentTimeMillis() - selectTime > 500) {
                        beamActive = true;
                        beamStepCount = 0;
                        beamDir = Level.getTile(Level.cameraX, Level.cameraY).getFrameIndex();
                        beamX = Level.cameraX * 8 + 4;
                        beamY = Level.cameraY * 8 + 4;
                    }
                    if (!beamActive) updatePlayer(g);
                    // Only a full redraw repaints the whole map, and a pending dialog forces one
                    // on every frame; otherwise each sprite restores its own backdrop.
                    if(needsRedraw || pendingDialog != null) {
                        needsRedraw = false;
                        g.drawImage(Level.image, Tile.offsetX, Tile.offsetY, Graphics.TOP | Graphics.LEFT);
                    }
                    character.moveTo(tileX * 8 - 4 + offsetX, tileY * 8 - 8 + offsetY);
                    if (beamActive) {
                        if (cameraActiveSound != null && !cameraActiveSound.isPlaying()) {
                            cameraActiveSound.play(1);
                        }
                        // Four single-pixel steps per frame; any of them may throw when the level
                        // ends, which skips the drawing below.
                        stepBeam();
                        stepBeam();
                        stepBeam();
                        stepBeam();
                        if (beamX > 0 && beamY > 0 && beamX < Level.width * 8 && beamY < Level.height * 8) {
                            g.drawImage(beamImage, Tile.offsetX + beamX, Tile.offsetY + beamY, Graphics.HCENTER | Graphics.VCENTER);
                            // Painting the beam into the map image as well leaves a trail that
                            // later full redraws keep.
                            Level.image.getGraphics().drawImage(beamImage, beamX, beamY, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            // A beam that leaves the map restarts the same level.
                            release();
                            GameView.setScene(new LevelScene(Level.levelNumber));
                        }
                    }
                    // All backdrops are restored before any sprite is drawn, so one sprite's
                    // backdrop cannot erase a sprite drawn earlier in the same frame; drawing
                    // follows the list order kept by moveTo.
                    for (int i = 0; i < Sprite.sprites.length; i++) {
                        Sprite.sprites[i].drawBackdrop(g);
                    }
                    for (int i = 0; i < Sprite.sprites.length; i++) {
                        Sprite.sprites[i].drawAnimated(g);
                    }
            }
        } catch (Exception _ex) {
            // Stops the camera sound once the beam has ended the level.
            if (cameraActiveSound != null) {
                cameraActiveSound.stop();
            }
        }
        // Applies the play-area shift when the level body did not translate g on this frame, so
        // dialogs always use the same coordinates.
        if (g.getTranslateY() == 0) {
            g.translate(baseX, baseY + (viewHeight > 170 ? 25: 0));
        }
        if (pendingDialog != null) {
            // paint returns true once the dialog is finished. A completed level moves on to the
            // next level, or to the menu after the tutorial; a failed level restarts; other
            // dialogs, such as the intro, just close.
            if (pendingDialog.paint(g)) {
                if (pendingDialog.actions == ActionBoard.COMPLETED) {
                    release();
                    if (level == 0) {
                        GameView.setScene(new MenuScreen());
                    } else {
                        GameView.setScene(new LevelScene(Level.levelNumber + 1));
                    }
                }
                if (pendingDialog.actions == ActionBoard.FAILED) {
                    release();
                    GameView.setScene(new LevelScene(Level.levelNumber));
                }
                pendingDialog = null;
            }
        }
        if (helpDialog != null) {
            helpDialog.draw(g, helpLines);
        }
    }

    /**
     * Advances the frame of the tile at (x, y), skipping positions where getTile returns null.
     */
    public final void advanceTileAt(int x, int y) {
        Tile tile = Level.getTile(x, y);
        if (tile != null) {
            tile.advanceFrame();
        }
    }

    /**
     * Sends a scripted key through the normal handler with key code 0, so the pound and star
     * checks never match. level is raised to 1 for the call so the level > 0 check passes, then
     * set back to 0, because only the tutorial calls this.
     */
    public final void pressKey(int key) {
        level = 1;
        onKeyPressed(0, key);
        level = 0;
    }

    public final void releaseKey(int key) {
        level = 1;
        onKeyReleased(0, key);
        level = 0;
    }

    /**
     * Runs on each frame while the tutorial player is at rest. Each entry releases the previous
     * key and then acts on the next one, so a key stays held until the following entry. A help
     * page pauses the script for 50 calls.
     */
    public final void runScript() {
        if (helpTimer > 0) {
            helpTimer--;
        } else {
            if (helpDialog != null) {
                helpDialog = null;
                needsRedraw = true;
            }
            // Stops at the last entry, so the final 255 fires the camera and the script ends
            // there.
            if (scriptIndex < script.length - 1) {
                releaseKey(script[scriptIndex]);
                switch (script[++scriptIndex]) {
                    case 254:
                        helpDialog = new TextFile();
                        helpLines = TextFile.readLines("/help0" + (helpPage++) + ".txt");
                        helpTimer = 50;
                        break;
                    case 255:
                        // Presses fire, then backdates the press so the 500 ms hold check
                        // passes at once.
                        pressKey(Canvas.FIRE);
                        selectTime = System.currentTimeMillis() - 1000;
                        break;
                    case 0:
                        break;
                    default:
                        pressKey(script[scriptIndex]);
                }
            }
        }

    }

    /**
     * Only records which keys are held; updatePlayer and draw act on these flags. In the tutorial,
     * level is 0, so real presses are ignored.
     */
    public final void onKeyPressed(int key, int code) {
        if (level > 0) {
            switch (code) {
                case Canvas.FIRE:
                    selectHeld = true;
                    selectTime = System.currentTimeMillis();
                    break;
                case Canvas.UP:
                    upHeld = true;
                    break;
                case Canvas.DOWN:
                    downHeld = true;
                    break;
                case Canvas.LEFT:
                    leftHeld = true;
                    break;
                case Canvas.RIGHT:
                    rightHeld = true;
                    break;
            }
        }
    }

    /**
     * Releasing a short fire press turns the four tiles next to the player, unless the hold
     * already started the beam. Pound returns to the menu, and star skips to the next level once
     * EndScreen.unlocked is set. In the tutorial only fire and pound do anything, and both leave
     * for the menu.
     */
    public final void onKeyReleased(int key, int code) {
        if (level > 0) {
            switch (code) {
                case Canvas.FIRE:
                    selectHeld = false;
                    if (!beamActive) {
                        advanceTileAt(tileX + 0, tileY + 1);
                        advanceTileAt(tileX + 1, tileY + 0);
                        advanceTileAt(tileX + 0, tileY - 1);
                        advanceTileAt(tileX - 1, tileY + 0);
                    }
                    break;
                case Canvas.UP:
                    upHeld = false;
                    break;
                case Canvas.DOWN:
                    downHeld = false;
                    break;
                case Canvas.LEFT:
                    leftHeld = false;
                    break;
                case Canvas.RIGHT:
                    rightHeld = false;
                    break;
            }
            if (key == Canvas.KEY_POUND) {
                release();
                GameView.setScene(new MenuScreen());
            }
            if (key == Canvas.KEY_STAR && EndScreen.unlocked) {
                release();
                GameView.setScene(new LevelScene(Level.levelNumber + 1));
            }
        } else if (code == Canvas.FIRE || key == Canvas.KEY_POUND) {
            release();
            GameView.setScene(new MenuScreen());
        }
    }

    /**
     * Clears the shared static level state so the next scene starts empty; every scene change in
     * this class calls it first.
     */
    public final void release() {
        active = false;
        character = null;
        Tile.resetOffsets();
        Level.unload();
        Sprite.clearAll();
        System.gc();
    }

}
