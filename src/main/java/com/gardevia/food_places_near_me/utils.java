/*
 * Holds one static helper that opens a mail chooser with a preset subject and no recipient.
 */
package com.gardevia.food_places_near_me;

import android.content.Context;
import android.content.Intent;

class utils
{
	/**
	 * A feedback mail through a chooser; the user picks the mail app and the address.
	 */
	static void sendMail(Context theContext)
	{
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to apps that handle mail.
		mailIntent.setType("message/rfc822");
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Food Places Near Me");
		theContext.startActivity(Intent.createChooser(mailIntent, "Send feedback"));
	}
}
