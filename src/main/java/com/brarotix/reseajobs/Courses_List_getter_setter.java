package com.brarotix.reseajobs;

/**
 * One course row of Courses_List.
 */
public class Courses_List_getter_setter {
	private String course_name, dg_status, availability, duration, amount, start_from;

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getDg_status() {
		return dg_status;
	}

	public void setDg_status(String dg_status) {
		this.dg_status = dg_status;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStart_from() {
		return start_from;
	}

	public void setStart_from(String start_from) {
		this.start_from = start_from;
	}
}
