/*
 * Declares the operations that screen code uses to drive a widget directly: AWT-style geometry,
 * colors, font, visibility, enabled state and focus, plus ZK style-class setters and access to the
 * ZK component that holds its image. Implementations are expected to release their resources in
 * destroy and to refresh through invalidate.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import org.zkoss.zk.ui.Component;

/**
 * Interface used for componenet with direct access from screen
 */
public interface PicobolWidget {

    public void setActiveAccept(boolean activeAccept);

    public boolean getActiveAccept();

    /**
     * Set the self-act flag
     */
    public void setSelfAct(boolean selfact);

    /**
     * Get the self-act flag
     */
    public boolean getSelfAct();

    public void setBackground(Color color);

    void setForeground(Color color);

    /**
     * Unlike the AWT setter, this returns a boolean to the caller.
     */
    boolean setVisible(boolean visible);

    void setEnabled(boolean enabled);

    void requestFocus();

    void setSize(int width, int hieght);

    void setSize(Dimension dimension);

    Dimension getSize();

    void setBounds(int position, int position2, int width, int hieght);

    Rectangle getBounds();

    void setLocation(int xpos, int ypos);

    void setFont(Font font);

    public boolean isEnabled();

    public boolean isVisible();

    public Color getForeground();

    public Color getBackground();

    public Component getImageComponent();

    public void destroy();

    void setFontCmp(LocalFontCmp l);

    void invalidate();

    // Class management
    public void setSclass(String sclass);

    /**
     * In ZK, sclass adds a style class and zclass replaces the widget's base CSS class name.
     */
    public void setZclass(String zclass);
}
