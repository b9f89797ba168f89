// Stands in for the device that starts the app: starts the stand-in business server and the
// manifest's launcher activity under Robolectric, prints the views on screen with their ids and
// texts, and, given -Duser and -Dpassword, signs in and prints the screen that follows.
package standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;
import com.syvovio.fw5.view.re.R;

import org.junit.Test;

public class Launcher extends AppTestCase {

	@Test
	public void run() throws Exception {
		System.out.println("Business server: " + server.getUrl());
		Activity screen = launch();
		String user = System.getProperty("user");
		if (user != null) {
			System.out.println("Signing in as " + user);
			screen = signIn(user, System.getProperty("password", ""));
			if (alertMessage() != null) {
				System.out.println("Dialog: " + alertMessage());
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				// an id the app did not define
			}
		}
		if (view instanceof TextView && !(view instanceof EditText && ((TextView) view).length() == 0)) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
