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
		
		// Resolved only here. It is null for an id with no UrlCategoryEnum constant, and
		// setCategory does not update it.
		this.category = UrlCategoryEnum.getCategoryById(categoryId);
	}
	
	protected void setCategory(int categoryId)
	{
		this.categoryId = categoryId;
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
