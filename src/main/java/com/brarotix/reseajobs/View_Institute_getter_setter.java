/*
 * Plain holder for one institute's name, phone and country, as a row of View_Institutes; fields
 * stay null until their setters are called.
 */
package com.brarotix.reseajobs;

/**
 * One institute row of View_Institutes.
 */
public class View_Institute_getter_setter {
	private String institute_name, phone, country;

	public String getInstitute_name() {
		return institute_name;
	}

	public void setInstitute_name(String institute_name) {
		this.institute_name = institute_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
