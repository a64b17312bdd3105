/*
 * Pairs a numeric category id and a confidence value with the matching UrlCategoryEnum constant.
 * The constant is looked up from the id in the constructor and again in setCategory, so the two
 * stay in step.
 */
package com.obdator.engine.secureweb;

public class UrlCategory
{
	private int categoryId;
	private UrlCategoryEnum category;
	private int confidence;
	
	protected UrlCategory(int categoryId, int confidence)
	{
		this.categoryId = categoryId;
		this.confidence = confidence;
		
		// It is null for an id with no UrlCategoryEnum constant.
		this.category = UrlCategoryEnum.getCategoryById(categoryId);
	}
	
	/**
	 * The confidence value is kept when the category changes.
	 */
	protected void setCategory(int categoryId)
	{
		this.categoryId = categoryId;
		this.category = UrlCategoryEnum.getCategoryById(categoryId);
	}
	
	public int getCategoryId()
	{
		return this.categoryId;
	}
	
	public UrlCategoryEnum getCategory()
	{
		return category;
	}
	
	protected int getConfidence()
	{
		return this.confidence;
	}
}
