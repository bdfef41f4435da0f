/*
 * Shows a bitmap loaded from the client repository in a PicobolBmpLabel, with optional color
 * transparency, scaling and multi-frame animation. Numeric property keys reach setProp, which
 * updates the frame range, the current frame, transparency or scale and redraws the label if it
 * exists. Setting the frame timer starts a BmpTimer thread that steps the frame index from start
 * to end and back while sharing the frame fields with setProp and displayProp. initialize must run
 * before the label can be drawn, and destroy detaches the property listener and stops the timer.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ParamElementSize;
import com.veltera.gui.RemoteRecordAccept;
import com.veltera.gui.ScreenUtility;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.zkoss.image.AImage;

/**
 *
 * Remote bitmap component.
 *
 */
public class RemoteBitmap extends RemoteBaseGUIControl {

    /**
     * Cycles through the bitmap frames at a fixed interval.
     */
    private class BmpTimer extends Thread {

        /**
         * The Long round trip leaves t unchanged; timet is the sleep interval in milliseconds.
         */
        public BmpTimer(long t) {
            super();
            Long L = new Long(t);
            timet = L.longValue();
        }

        long timet;
        volatile boolean goImage = true;

        @Override
        public void run() {
            // The loop ends when goImage is cleared, by destroy or by a new frame timer, so the
            // flag is volatile; a cleared flag takes effect after the current sleep and frame update.
            while (goImage) {
                try {
                    sleep(timet);
                } catch (InterruptedException ie) {
                    // Only the interrupt flag is restored here; the loop keeps running until
                    // goImage is cleared.
                    Thread.currentThread().interrupt();
                }
                // Before initialize creates the label, the thread keeps sleeping without advancing
                // frames.
                if (guiComponent == null) {
                    continue;
                }
                parentWindow.enableDesktop();

                int n = bitmapNumber;
                // Clamping start to end keeps the wrap target in range: with start 1 and end 3,
                // frame 3 wraps to 1; with start 5 and end 3, start becomes 3 and the frame stays
                // on 3.
                if (bitmapStart > bitmapEnd) {
                    bitmapStart = bitmapEnd;
                }
                n++;
                if (n > bitmapEnd) {
                    n = bitmapStart;
                }
                bitmapNumber = n;
                PicobolBmpLabel pbl = (PicobolBmpLabel) guiComponent;
                Image i = ScreenUtility.getImage(pbl.intgetWidth(), pbl.intgetHeight(), image, bitmapNumber);
                // Once property 12 has set a frame explicitly, the repository AImage is dropped
                // and the label gets null for it.
                if (bitmapNumberset) {
                    aimage = null;
                }
                if (i != null) {
                    ((PicobolBmpLabel) guiComponent).setImage(i, aimage, image, bitmapNumber);;
                }
                parentWindow.disableDesktop();
            }
        }
    }
    /**
     * The current, first and last frames all default to 1, so a single-frame image keeps returning
     * to frame 1.
     */
    int bitmapNumber = 1;
    boolean bitmapNumberset;
    int bitmapStart = 1;
    int bitmapEnd = 1;
    /**
     * Interval in milliseconds, derived from property 18 times 10, so a value of 25 gives 250 ms.
     */
    int bitmapTimer;
    BmpTimer timer;
    /**
     * A value of -1 means no transparent color; any value of 0 or more is applied to the image.
     */
    int transparentColor = -1;
    /**
     * Only 1 and 2 make scaleImage rescale the image; 0 and every other value leave it unscaled.
     */
    int bitmapScale = 0;
    Image image;
    AImage aimage;
    boolean hasEvents;
    /**
     * Set when a positive repository id does not resolve to a LocalImage, which makes the label
     * show its broken-image state.
     */
    boolean brokenimg;
    /**
     * The image after transparency but before scaling, passed to the label's setBitmapScale.
     */
    Image imageOrig;
    private boolean bitmapScaleBestQuality;
    private PropertyChangeListener pcListener;

    /**
     * Constructor.
     */
    public RemoteBitmap(final GuiFactoryImpl gf) {
        super(gf);
        // The setting is read once here and kept current by the listener, which destroy removes.
        bitmapScaleBestQuality = gf.getCsProperty().get("veltera.bitmap_scale.best_quality", false);
        gf.getCsProperty().addPropertyChangeListener(pcListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (gf != null && pce.getPropertyName().equals(
                        "veltera.bitmap_scale.best_quality")) {
                    bitmapScaleBestQuality = gf.getCsProperty().get("veltera.bitmap_scale.best_quality", false);
                }
            }
        });
    }


    @Override
	public void displayProp()
	  {
    	  // Nothing is drawn until an image is loaded or the load failed; if getImage yields null
    	  // for a failed load, the broken placeholder is shown.
    	  if ((guiComponent != null) && (image != null || brokenimg)) {
	          Image i = ScreenUtility.getImage(
	          		((PicobolBmpLabel)guiComponent).intgetWidth(), 
	          		((PicobolBmpLabel)guiComponent).intgetHeight(), 
	          		image, bitmapNumber);
	          if (bitmapNumberset) {
	              aimage = null;
	          }
	          if (i != null) {
	        	  ((PicobolBmpLabel) guiComponent).setImage(i, aimage, image, bitmapNumber);
	          } else if (brokenimg) {
	        	  ((PicobolBmpLabel) guiComponent).setBrokenImage();
	          }
	      }
	  }


    @Override
	public float getDefaultHeight() {
        return -1;
    }


    @Override
	public float getDefaultWidth() {
        return -1;
    }

    @Override
	public int getGUIControlHeight(float v) {
        return (int) v;
    }

    @Override
    public int getGUIControlWidth(float v) {
        return (int) v;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getValue() {
        return null;
    }

    public boolean hasStyle(String styleName) {
        return false;
    }

    public boolean hasEvents() {
        return hasEvents;
    }

    @Override
    public void initialize() {
        // The guard makes repeated calls keep the existing label.
        if (guiComponent != null) {
            return;
        }
        guiComponent = new PicobolBmpLabel();
        super.intInitialize();
        ((PicobolBmpLabel)guiComponent).setBitmapScale(bitmapScale, bitmapScaleBestQuality, imageOrig);
    }


    @Override
	protected void intFocusGained(boolean tmpLostFocus) {

	}

    @Override
    public boolean isSelfAct() {
        return false;
    }


    @Override
    public void setBorder(boolean border) {
        // do nothing
    }

    @Override
    public void setElementAt(int[] values) {
        // do nothing
    }

    @Override
    public void setImage(int x, int y, int repositoryID,
            int flags) {
        LocalImage lImg = null;
        // An id that resolves to some other object type is treated like a missing image.
        try {
            lImg = (LocalImage)gf.getClient().getId(repositoryID);
        } catch (ClassCastException e) {
            // do nothing
        }
        if (lImg != null) {
            image = lImg.getImage();
            aimage = lImg.getAImage();
            brokenimg = false;
        } else if (repositoryID > 0) {
            brokenimg = true;
        }
        if (image != null) {
            if (transparentColor >= 0) {
                image = ScreenUtility.makeColorTransparent(image,
                        transparentColor);
            }
            imageOrig = image;
            if (guiComponent != null) {
                ((PicobolBmpLabel)guiComponent).setBitmapScale(bitmapScale, bitmapScaleBestQuality, imageOrig);
            }
            // An unset dimension takes the image's natural size, so with width 0 and a 64x32 image
            // the width becomes 64 and the height stays as set.
            if (width <= 0 || height <= 0) {
                if (width <= 0) {
                    width = image.getWidth(null);
                }
                if (height <= 0) {
                    height = image.getHeight(null);
                }
                if (guiComponent != null) {
                    guiComponent.setSize(width, height);
                }
            }
            // Scaling uses width and height after the defaults above, so the target size is never
            // zero when both started unset.
            scaleImage();
            updateLayoutManager();
        } else if (brokenimg && guiComponent != null) {
            ((PicobolBmpLabel)guiComponent).setBrokenImage();
        }
    }

    @Override
    public String setProp(Integer K, String value, int flags) {
		// Returns "1" once a known key has an integer value; a non-numeric value leaves "0".
		String statusCode = "0";
		int v = 0;
		boolean parseError = false;
		try {
			v = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			parseError = true;
		}
		
		switch (K.intValue()) {
		case 9: // last frame index
			if (!parseError) {
				bitmapEnd = v;
				statusCode = "1";
			}
			break;
		case 17: // first frame index
			if (!parseError) {
				bitmapStart = v;
				statusCode = "1";
			}			
			break;
		case 18: // frame timer
			if (!parseError) {
				bitmapTimer = v * 10;
				// Before initialize only the interval is stored; this branch is the only place
				// that starts a thread.
				if (guiComponent != null) {
					 if (timer != null) {
						 // The old thread exits after its current sleep and frame update, while
						 // the new one starts at once.
						 timer.goImage = false;
					 }
					 timer = new BmpTimer(bitmapTimer);
					 timer.start();
				}

				statusCode = "1";
			}
			break;			

		case 12: // current frame number
			if (!parseError) {
				bitmapNumber = v;
				bitmapNumberset = true;
				statusCode = "1";
			}
			break;
		case 242: // transparent color
			if (!parseError) {
				transparentColor = v;
				if (image != null) {
					// Transparency is applied to the current image, which may already be scaled,
					// and imageOrig is not updated.
					image = ScreenUtility.makeColorTransparent(image, transparentColor);
					if (guiComponent != null) {
						PicobolBmpLabel pbl = (PicobolBmpLabel) guiComponent;
						pbl.setImage(image, aimage, image, bitmapNumber);
					}
				}
				statusCode = "1";
			}
			break;

		case 256: // has events
			// Only the text "true", in any case, gives true; this key always returns status "0".
			hasEvents = Boolean.valueOf(value).booleanValue();
			break;
		case 295: // bitmap scale
			if (!parseError) {
				bitmapScale = v;
				if (guiComponent != null) {
					PicobolBmpLabel pbl = (PicobolBmpLabel) guiComponent;
					pbl.setBitmapScale(bitmapScale, bitmapScaleBestQuality, imageOrig);
				}
				// Short-circuit order: scaling runs only with an image, and the label is redrawn
				// only if scaleImage reports that it scaled.
				if (image != null && scaleImage() && guiComponent != null) {
					PicobolBmpLabel pbl = (PicobolBmpLabel) guiComponent;
					pbl.setImage(image, aimage, image, bitmapNumber);
				}
				statusCode = "1";
			}
			break;

		default:			
			// Unknown keys, and their status, are left to the base control.
			return super.setProp(K, value, flags);
		}
		return statusCode;
	}

    /**
     * Scales the image according to bitmapScale.
     *
     * @return true if the image was scaled
     */
    private boolean scaleImage() {
        int algo = -1;
        int method = -1;
        switch (bitmapScale) {
        case 1:
            algo = 0;
            method = 5;
            break;
        case 2:
            algo = 1;
            method = 7;
            break;
        case 0: // normal, not scale
        default:
            algo = -1;
            method = -1;
            break;
        }
        // Each call replaces image with a copy scaled to the current width and height.
        if (algo >= 0) {
            image = ScreenUtility.scale(image, width, height, algo, method, bitmapScaleBestQuality);
            return true;
        }
        return false;
    }


    @Override
    public void setRowsCols(float rows, float cols) {
        // do nothing

    }

    @Override
    public void setTitle(String v) {
        // do nothing
    }

    @Override
    public String setValue(String value) {
        return value;
    }


    /**
     * Removes the property listener and stops the timer if present.
     */
    @Override
    public void destroy() {
        if (gf != null && gf.getCsProperty() != null) {
            // Removing the listener here releases this control from the shared property store.
            gf.getCsProperty().removePropertyChangeListener(pcListener);
        }
        pcListener = null;

    	if (timer != null) {
            // Clearing the flag lets the animation thread finish after its current sleep and frame
            // update.
            timer.goImage = false;
        }
        super.destroy();

    }


    public void handleResponse(int aResponseId, int responseValue) {
		// do nothing
	}


    @Override
    public void handleResponse(int aResponseId, RemoteRecordAccept rr) {
    	// do nothing	    
	}

    @Override
    public void setCols(float v) {
		// do nothing

	}

    @Override
    public void setRows(float v) {
    	// do nothing
    }

    @Override
    public boolean isInputField() {
        return false;
    }

    @Override
    protected float paramgetDefaultWidth(ParamElementSize ps, int forCount) {
        // An explicit size in the parameters takes precedence over the base default width.
        if (ps.sizes > 0) {
            return ps.sizes;
        }
        return super.paramgetDefaultWidth(ps, forCount);
    }


    @Override
    public String getType() {
        return "bitmap";
    }

    @Override
    public void setSize(int w, int h, boolean keepRC) {
        int oldw = width;
        int oldh = height;
        super.setSize(w, h, keepRC);
        // The frame is redrawn at the new size only when the size actually changed.
        if (guiComponent != null && (oldw != w || oldh != h)) {
            Image i = ScreenUtility.getImage(w, h, image, bitmapNumber);
            if (bitmapNumberset) {
                aimage = null;
            }
            if (i != null) {
                ((PicobolBmpLabel)guiComponent).setImage(i, aimage, image, bitmapNumber);
            }
        }
    }
 
	@Override
	public void setStyle(int style, boolean unset) {
		// Only bit 0 matters: for example, style 3 sets overlap to unset, while style 2 leaves it
		// as it was.
		if((style & 1) == 1) {
    		overlap = unset;
    	}
	}	 
}
