package com.galmeto.engine.play;

/**
 * The rectangle type of ViewPort.ClientRect.
 */
public class MRECT {
}
