import javax.microedition.rms.RecordComparator;

/*
 * Compare 2 records as Strings
 */

public final class StringRecordComparator implements RecordComparator {
	public StringRecordComparator() {
	}

	/**
	 * Compare two records to determine their sort order.
	 *
	 * @param rec1
	 *            the first record
	 * @param rec2
	 *            the second record
	 * @return RecordComparator.PRECEDES if rec1 sorts before rec2;
	 *         RecordComparator.FOLLOWS if rec1 sorts after rec2;
	 *         RecordComparator.EQUIVALENT if rec1 and rec2 sort identically.
	 */
	public final int compare(	byte[] rec1,
											byte[] rec2
		  ){
		int result = 0;

		// Bytes are decoded with the platform's default encoding, so order is plain
		// String.compareTo of the decoded text.
		result = (new String(rec1)).compareTo(new String(rec2));
		
		if (result == 0)
			return RecordComparator.EQUIVALENT;

		if (result < 0)
			return RecordComparator.PRECEDES;

		return RecordComparator.FOLLOWS;
	}
}
