/*
 * Three match kinds whose text form is exactly the constant's name.
 */
package com.belviren.dialog.goal.model;

public enum MatchTypeEnum
{
	begin,
	end,
	intersect;
	
	public String toString()
	{
		return this.name();
	}
}
