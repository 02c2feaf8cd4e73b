/*
 * Drives the More tab and the screens it opens, checking what each tap starts, shows or stores.
 * Feedback goes to the server object that startServer returns and is read back from its kept list,
 * so the empty-form check compares counts rather than assuming an empty store. The update test
 * starts DialogService directly and waits for the offer it starts through the application. It then
 * builds UpdateDialogActivity from that same intent twice, once to accept and once to cancel.
 */
package com.fenlario.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.service.DialogService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The more tab, feedback, about us and the app update. */
public class MoreJobsTest extends TestSupport {

	@Test
	public void eachEntryOfTheMoreTabOpensItsScreen() {
		// Every entry is clicked on the same More screen, and after each click next is given the
		// screen class that click should have started.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.activity_more_feedback).performClick();
		next(more, FeedbackActivity.class);
		more.findViewById(R.id.activity_more_about_us).performClick();
		next(more, AboutUsActivity.class);
		more.findViewById(R.id.activity_more_login).performClick();
		next(more, LoginActivity.class);
		// The update entry starts no activity, so it is checked as a started DialogService
		// instead.
		more.findViewById(R.id.activity_more_update).performClick();
		assertEquals(DialogService.class.getName(), shadowOf(more).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentAndResetClearsTheFields() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText message = feedback.findViewById(R.id.activity_feedback_message_body);
		EditText mail = feedback.findViewById(R.id.activity_feedback_mail_body);
		EditText phone = feedback.findViewById(R.id.activity_feedback_telephone_body);
		// With every field empty the submit tap must send nothing, so the server's feedback count
		// is taken before the tap and compared after it.
		int before = startServer().getFeedback().size();
		feedback.findViewById(R.id.activity_feedback_complete).performClick();
		assertEquals(before, startServer().getFeedback().size());

		message.setText("请增加更多光谱图");
		mail.setText("user@example.com");
		phone.setText("13800000031");
		feedback.findViewById(R.id.activity_feedback_complete).performClick();
		// idle lets the pending send and its toast run before they are checked.
		idle();
		assertEquals("提交成功", lastToast());
		List<String> kept = startServer().getFeedback();
		// The server keeps message, mail, phone and app version joined by " | ", with the newest
		// entry last.
		assertEquals("请增加更多光谱图 | user@example.com | 13800000031 | 1.0", kept.get(kept.size() - 1));
		// A successful send clears only the message; mail and phone stay until the reset button
		// below clears them.
		assertEquals("", message.getText().toString());
		assertEquals("user@example.com", mail.getText().toString());

		feedback.findViewById(R.id.activity_feedback_reset_btn).performClick();
		assertEquals("", mail.getText().toString());
		assertEquals("", phone.getText().toString());
	}

	@Test
	public void aboutUsShowsTheVersionDialsAndTellsTheBuild() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.activity_about_us_ver)).getText().toString());
		about.findViewById(R.id.activity_about_us_call).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());
		about.findViewById(R.id.activity_login_title).performClick();
		// Tapping the title shows the build number and channel in one toast, with lines split by
		// CRLF.
		assertEquals("内部版本号：1\r\n渠道号：dev\r\n友盟：PLACEH", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAndAFileNotSignedLikeThisAppIsDeleted() throws Exception {
		// The service is started with flags 0 and start id 1; the offer arrives later, so the test
		// waits until the application has a started activity before taking it.
		Robolectric.buildService(DialogService.class).create().startCommand(0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals("1.1", offer.getStringExtra("update_vertion"));

		UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
		assertEquals("当前最新版本为1.1是否立即更新", ((TextView) dialog.findViewById(R.id.update_dialog_tv_message)).getText().toString());
		// The accepted update's file is not signed like this app, so afterwards the file is gone
		// and no further screen is started.
		dialog.findViewById(R.id.update_dialog_update).performClick();
		idle();
		assertTrue(dialog.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ChemicalDatabase.apk").exists());
		assertEquals(null, shadowOf(dialog).getNextStartedActivity());

		// A second dialog built from the same offer checks the cancel path on its own.
		UpdateDialogActivity later = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
		later.findViewById(R.id.update_dialog_cancel).performClick();
		assertTrue(later.isFinishing());
	}
}
