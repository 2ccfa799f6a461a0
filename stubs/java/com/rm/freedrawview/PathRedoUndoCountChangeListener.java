package com.rm.freedrawview;

/**
 * Stand-in for the FreeDrawView library (com.rm.freedrawview, not served by Maven Central):
 * told whenever the number of paths that can be undone or redone changes.
 */
public interface PathRedoUndoCountChangeListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
