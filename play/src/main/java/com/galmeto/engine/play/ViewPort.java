/*
 * Holds a mode, rotation and client rectangle for SetViewPort.
 */
package com.galmeto.engine.play;

public class ViewPort {
	public int Mode;
	public int Rotate;
	public MRECT ClientRect = new MRECT();
}
