/*
 * Checks how the spinner adapter maps a code back to a list position. A FlightClass array is built
 * in a fixed order and each lookup returns the index of the matching constant. Matching is exact
 * and case-sensitive, and an unknown code, a lower-case code or null all return -1.
 */
package cz.veldenia.letenky.adapter;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.enums.FlightClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnumAdapterTest {

	@Test
	public void findsThePositionOfACodeOrMinusOne() {
		EnumAdapter<FlightClass> adapter = new EnumAdapter<FlightClass>(RuntimeEnvironment.getApplication(),
				new FlightClass[]{FlightClass.BUSINESS, FlightClass.ECONOMY, FlightClass.FIRSTCLASS}, R.layout.item_spinner);

		// ECONOMY sits at index 1 of the array passed in, so "ECO" resolves to 1, and FIRSTCLASS
		// at index 2 answers "1ST".
		assertEquals(1, adapter.getItemNumberByCompanyCode("ECO"));
		assertEquals(2, adapter.getItemNumberByCompanyCode("1ST"));
		assertEquals(-1, adapter.getItemNumberByCompanyCode("PRE"));
		// "eco" differs from "ECO" only in case and still gives -1, so the lookup never folds
		// case.
		assertEquals(-1, adapter.getItemNumberByCompanyCode("eco"));
		assertEquals(-1, adapter.getItemNumberByCompanyCode(null));
	}
}
