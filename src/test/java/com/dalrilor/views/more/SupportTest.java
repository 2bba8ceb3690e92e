/*
 * Robolectric tests of the support screens reached from the More tab: feedback, the help centre
 * with its FAQ and hotline, and about. fromMore starts the app, clicks one row of the tab that
 * MoreTestBase builds, and launches whatever intent that click queued, typed as the caller's
 * expected activity. The feedback tests cover the empty-text error, a second feedback type, a
 * reply that arrives after the screen has finished, and a blank message the server refuses. The
 * other tests check list contents and the call intents.
 */
package com.dalrilor.views.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.QuestionAct;
import com.dalrilor.views.activity.TestActivity;
import com.dalrilor.views.activity.UserFeedBackAct;
import com.dalrilor.views.activity.WinAboutAct;
import com.dalrilor.views.activity.WinHelpAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Feedback, the help centre and hotline, and about, each opened from the More tab. */
public class SupportTest extends MoreTestBase {

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static <T extends android.app.Activity> T fromMore(int row) throws Exception {
        // T is inferred from the assignment, so opening the wrong screen fails with
        // ClassCastException at the call site.
        View more = moreTab(start().get());
        more.findViewById(row).performClick();
        return launch(nextStarted());
    }

    private static void submit(UserFeedBackAct feedback, String message) {
        ((EditText) feedback.findViewById(R.id.feedbackText)).setText(message);
        ((EditText) feedback.findViewById(R.id.contactEdit)).setText("13700000000");
        feedback.findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void feedbackNeedsTextAndShowsTheServersAnswer() throws Exception {
        UserFeedBackAct feedback = fromMore(R.id.feedback_layout);
        submit(feedback, "");
        // An empty message is reported as an error on the text field itself.
        assertEquals("请填写您的意见!", ((EditText) feedback.findViewById(R.id.feedbackText)).getError().toString());

        submit(feedback, "希望增加夜间模式");
        // The send is asynchronous, so the test waits for the reply's dialog rather than checking
        // at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("感谢您的反馈，我们会尽快处理", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void feedbackOfAnotherTypeIsSent() throws Exception {
        UserFeedBackAct feedback = fromMore(R.id.feedback_layout);
        ((ViewGroup) feedback.findViewById(R.id.rg_select)).getChildAt(1).performClick();
        submit(feedback, "交易确认太慢");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("感谢您的反馈，我们会尽快处理", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void feedbackLeftBeforeTheAnswerShowsNoDialog() throws Exception {
        UserFeedBackAct feedback = fromMore(R.id.feedback_layout);
        submit(feedback, "希望增加夜间模式");
        feedback.finish();
        long end = System.currentTimeMillis() + 15000;
        // The loop ends as soon as something, the server's reply, is posted to the main looper, or
        // after 15 seconds. If the reply lands after 300 ms, the loop exits at about 300 ms.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);                                               // the server's answer arrives
        }
        // Runs the posted reply against the finished screen. No AlertDialog may appear afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void blankFeedbackIsRefusedByTheServer() throws Exception {
        UserFeedBackAct feedback = fromMore(R.id.feedback_layout);
        // Three spaces expect the server's toast rather than the field error that an empty message
        // gets.
        submit(feedback, "   ");
        waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpCentreListsTopicsAndCallsTheHotline() throws Exception {
        WinHelpAct help = fromMore(R.id.help_layout);
        ViewGroup topics = help.findViewById(R.id.safe_layout);
        assertEquals(2, topics.getChildCount());
        assertEquals("常见问题", text(topics.getChildAt(0).findViewById(R.id.tv_text)));
        ((ViewGroup) topics.getChildAt(0)).getChildAt(0).performClick();
        QuestionAct faq = launch(nextStarted());
        ListView questions = faq.findViewById(R.id.lv_question);
        // getView with a null convertView inflates row 0 directly, with no layout pass needed.
        assertEquals("Q：如何开户？", text(questions.getAdapter().getView(0, null, questions).findViewById(R.id.tv_ques)));

        help.findViewById(R.id.iv_phone).performClick();
        Intent call = nextStarted();
        // ACTION_CALL places the call directly instead of opening the dialler.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void aboutShowsTheReleaseAndDialsTheServiceLine() throws Exception {
        // CALL_PHONE is granted before this screen opens, unlike in the help-centre test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WinAboutAct about = fromMore(R.id.about_dalrilor);
        assertEquals("V2.3.3", text(about.findViewById(R.id.win_about_tv)));
        assertEquals("个人理财与基金交易（测试服务器）", text(about.findViewById(R.id.tips)));
        waitFor(() -> ((ImageView) about.findViewById(R.id.iv)).getDrawable() != null);   // the QR code loads from its address
        assertNotSame(about, ReflectionHelpers.getStaticField(ImageLoader.class, "appContext"));   // the loader keeps no screen

        about.findViewById(R.id.phonetext).performClick();
        // The service dialog's call button starts the dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.win_service_dialog_call).performClick();
        assertEquals("tel:400-000-0000", nextStarted().getDataString());

        about.findViewById(R.id.win_about_tv).performClick();
        // Tapping the release text opens TestActivity.
        assertEquals(TestActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
