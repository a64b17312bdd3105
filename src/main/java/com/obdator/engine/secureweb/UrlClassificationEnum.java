/*
 * Names the classification results for a URL, each with an integer code, and looks up constants by
 * code. The codes do not follow declaration order, and 7 is not used, so getByCode(7) returns
 * null.
 */
package com.obdator.engine.secureweb;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UrlClassificationEnum
{
	KnownBadPage(1), 
	KnownBadDomain(2),
	Suspicious(3),
	Clean(5),
	Phishing(6),
	InIgnoreList(8),
	Unknown(4),
	InBlockList(9);

	private static final Map<Integer, UrlClassificationEnum> classificationsByCode = new HashMap<Integer, UrlClassificationEnum>();
	static 
	{
		for (UrlClassificationEnum classification : EnumSet.allOf(UrlClassificationEnum.class))
		{
			classificationsByCode.put(classification.getCode(), classification);
		}
	}


	UrlClassificationEnum(int classificationCode)
	{
		this.code = classificationCode;
	}
	private int code;

	/**
	 * This is protected, so code in this package, such as UrlIgnoreItem.toJSON, reads it to store
	 * a classification.
	 */
	protected int getCode()
	{
		return this.code;
	}

	public static UrlClassificationEnum getByCode(int code)
	{
		return classificationsByCode.get(code);
	}
}
