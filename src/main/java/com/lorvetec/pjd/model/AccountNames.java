/*
 * Plain mutable holder for three strings, name, nickname and remark; each starts null and is read
 * and written only through its accessors.
 */
package com.lorvetec.pjd.model;

public class AccountNames
{
	private String name;
	private String nickname;
	private String remark;
	
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
}
