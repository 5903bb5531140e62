package com.poly.polyos;

public class PolyOsException extends RuntimeException
{
	/**
	 * Constructs a PolyOsException.
	 */
	public PolyOsException()
	{
		// Default message used when no detail is given.
		super("PolyOs API Call failed");		
	}
	
	/**
	 * Constructs a PolyOsException.
	 */
	public PolyOsException(String detailMessage)
	{
		super(detailMessage);
	}
}
