/*
 * Binds a list of Courses_List_getter_setter records to rows inflated from courses_list_adapter.
 * Each row shows six labelled fields and two clickable texts, which open Enquiry_Form or
 * Book_Course. The course id comes from the static Courses_List.course_id, read once in the
 * constructor, so every row passes the same id, plus that row's own course name. Row views are
 * recycled, with their TextViews cached in a Holder stored as the view tag.
 */
package com.brarotix.reseajobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Courses_List_Adapter extends BaseAdapter {

	Context context ;
	ArrayList<Courses_List_getter_setter> courses_list;
	Courses_List course;
	/**
	 * A snapshot taken at construction. Later changes to Courses_List.course_id don't reach an
	 * adapter that already exists.
	 */
	String courseid;
	String pos;

	/**
	 * The list is kept by reference, so rows added to it later show up on the next refresh of the
	 * list view.
	 */
	public Courses_List_Adapter(Context c, ArrayList<Courses_List_getter_setter> list ) 
	{
		super();
		Courses_List course=this.course;
		courseid=Courses_List.course_id;
		context=c;
		courses_list=list;

	}

	@Override
	public int getCount() {
		return courses_list.size();
	}
	@Override
	public Object getItem(int arg0) {
		return courses_list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return courses_list.indexOf(arg0);
	}

	public class Holder
	{
		TextView txt_course_name,txt_dg_status,txt_availability,txt_duration,txt_amount,txt_start_from,txt_options,
		         txt_book,txt_enquiry;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) 
	{

		Holder holder= new Holder();

		// A new view is inflated only when the list view has none to recycle. Otherwise the Holder
		// saved through setTag is reused.
		if(arg1==null)
		{
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arg1=inflater.inflate(R.layout.courses_list_adapter, null);

			holder.txt_course_name=(TextView)arg1.findViewById(R.id.txt_course_name);
			holder.txt_dg_status=(TextView)arg1.findViewById(R.id.txt_dg_status);
			holder.txt_availability=(TextView)arg1.findViewById(R.id.txt_availability);
			holder.txt_duration=(TextView)arg1.findViewById(R.id.txt_duration);
			holder.txt_amount=(TextView)arg1.findViewById(R.id.txt_amount);
			holder.txt_start_from=(TextView)arg1.findViewById(R.id.txt_start_from);
			holder.txt_options=(TextView)arg1.findViewById(R.id.txt_options);
			holder.txt_book=(TextView)arg1.findViewById(R.id.txt_book);
			holder.txt_enquiry=(TextView)arg1.findViewById(R.id.txt_enquiry);
			arg1.setTag(holder);
		}
		else
		{
			holder=(Holder) (arg1.getTag());
			
		}

		// Each field gets a fixed label, so a name "Java" shows as "Course Name: Java".
		holder.txt_course_name.setText("Course Name: "+courses_list.get(position).getCourse_name());
		holder.txt_dg_status.setText("DG Status: "+courses_list.get(position).getDg_status());
		holder.txt_availability.setText("Availability: "+courses_list.get(position).getAvailability());
		holder.txt_duration.setText("Duration: "+courses_list.get(position).getDuration());
		holder.txt_amount.setText("Amount: "+courses_list.get(position).getAmount());
		holder.txt_start_from.setText("Start From: "+courses_list.get(position).getStart_from());

		
			// The row's course name as the server sent it, whole even when empty or holding ": ".
			final String courseName=courses_list.get(position).getCourse_name();
	
			// Both listeners are rebuilt on every bind and replace the ones on a recycled view, so
			// a reused row never opens a screen with an earlier row's name.
			View.OnClickListener onenquire=new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// The new-task flag lets startActivity work with whatever Context the
					// constructor was given, not only an Activity.
					Intent intent = new Intent(context, Enquiry_Form.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// courseid is the same for every row, so the target screen can tell rows apart
					// only by course_name.
					intent.putExtra("course_id", courseid);
					intent.putExtra("course_name", courseName);
					context.startActivity(intent);  
				}
			};
			
			View.OnClickListener onbook=new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, Book_Course.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("course_id", courseid);
					intent.putExtra("course_name", courseName);
					context.startActivity(intent);  
				}
			};

			holder.txt_enquiry.setOnClickListener(onenquire);
			holder.txt_book.setOnClickListener(onbook);

		return arg1;
	}

}
