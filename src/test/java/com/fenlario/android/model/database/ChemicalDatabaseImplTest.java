/*
 * Checks ChemicalDatabaseImpl's favourites. addFavoriteChemical takes a cap, the bean and a user,
 * and trads reads one user's list back as serial numbers in stored order. chemical builds a bean
 * holding only a serial number and a name, which is enough for these checks.
 */
package com.fenlario.android.model.database;

import static org.junit.Assert.assertEquals;

import com.fenlario.android.TestSupport;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.model.database.databaseImpl.ChemicalDatabaseImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The favourites store: the cap and its trimming, and one list per user. */
public class ChemicalDatabaseImplTest extends TestSupport {

	private static ChemicalBean chemical(String trad) {
		ChemicalBean bean = new ChemicalBean();
		bean.setChemicalSerialNumber(trad);
		bean.setCname("name " + trad);
		return bean;
	}

	private static List<String> trads(String user) {
		List<String> result = new ArrayList<>();
		for (ChemicalBean bean : ChemicalDatabaseImpl.getInstance().getAllChemicalList(user)) {
			result.add(bean.getChemicalSerialNumber());
		}
		return result;
	}

	@Test
	public void atTheCapTheOldestGoesAndReAddingMovesToTheEnd() {
		ChemicalDatabaseImpl db = ChemicalDatabaseImpl.getInstance();
		for (String trad : new String[] { "A", "B", "C" }) {
			// Trace with cap 3: A, B and C fill the list, and D drops the oldest, A. Re-adding B
			// moves it to the end; C added with cap 5 also moves to the end, and nothing is
			// dropped.
			db.addFavoriteChemical(3, chemical(trad), "u1");
		}
		db.addFavoriteChemical(3, chemical("D"), "u1");
		assertEquals(List.of("B", "C", "D"), trads("u1"));
		db.addFavoriteChemical(3, chemical("B"), "u1");
		assertEquals(List.of("C", "D", "B"), trads("u1"));
		db.addFavoriteChemical(5, chemical("C"), "u1");
		assertEquals(List.of("D", "B", "C"), trads("u1"));
	}

	@Test
	public void eachUserHasTheirOwnFavourites() {
		ChemicalDatabaseImpl db = ChemicalDatabaseImpl.getInstance();
		db.addFavoriteChemical(10, chemical("A"), "u1");
		db.addFavoriteChemical(10, chemical("A"), "u2");
		db.addFavoriteChemical(10, chemical("B"), "u2");
		// Adding the same serial number for a second user makes a separate entry, so the counts
		// are kept per user.
		assertEquals(1, db.getChemicalCount("u1"));
		assertEquals(2, db.getChemicalCount("u2"));
		// Deleting A for u2 matches by serial number and user, so u1's A stays in place.
		db.deleteChemicalBean(chemical("A"), "u2");
		assertEquals(List.of("A"), trads("u1"));
		assertEquals(List.of("B"), trads("u2"));
	}
}
