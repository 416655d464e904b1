package cz.veldenia.letenky;
import org.junit.Rule; import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.Robolectric; import org.robolectric.RobolectricTestRunner;
import cz.veldenia.letenky.activity.MainActivity;
@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
  @Rule public AppTestSupport app = new AppTestSupport();
  @Test public void starts() throws Exception {
    MainActivity a = Robolectric.setupActivity(MainActivity.class);
    AppTestSupport.idleFor(300);
    Thread.sleep(3000);
    AppTestSupport.idleFor(300);
    System.out.println("TEXTS " + AppTestSupport.allTexts(a));
    AppTestSupport.clickDrawerItem(a, 2);
    Thread.sleep(3000); AppTestSupport.idleFor(300);
    System.out.println("TEXTS2 " + AppTestSupport.allTexts(a));
  }
}
