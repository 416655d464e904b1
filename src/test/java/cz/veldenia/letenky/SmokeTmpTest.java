package cz.veldenia.letenky;
import android.os.Looper;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.Robolectric; import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import cz.veldenia.letenky.activity.MainActivity;
@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
  @Test public void starts() throws Exception {
    MainActivity a = Robolectric.setupActivity(MainActivity.class);
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("TITLE " + a.getTitle());
  }
}
