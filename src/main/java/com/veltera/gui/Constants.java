package com.veltera.gui;

/**
 * The GUI's shared constants; the grid's renderer takes its own from GridConstant.
 */
public interface Constants {
}
