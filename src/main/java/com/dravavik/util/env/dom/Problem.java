package com.dravavik.util.env.dom;

/**
 * A Problem in the Environment.
 */
public abstract class Problem implements Comparable {

	/**
	 * The highest severity.
	 *
	 * @see #getSeverity()
	 */
	public final static int WORST = 0;
	/**
	 * A serious or may-fail problem severity.
	 *
	 * @see #getSeverity()
	 */
	public final static int BAD = 1;
	/**
	 * A problem to consider, but not critically horrible.
	 *
	 * @see #getSeverity()
	 */
	public final static int MODERATE = 2;
	/**
	 * A problem that may have a trivial impact on functionality.
	 *
	 * @see #getSeverity()
	 */
	public final static int MINOR = 3;
	/**
	 * An informational problem.
	 * Not a problem at all, but probably worth printing for
	 * your pleasure.
	 * @see #getSeverity()
	 */
	public final static int INFO = 4;

	/**
	 * Get the severity of this Problem.
	 * Should be one of the predefined codes.
	 * The higher the severity, smaller the returned number.
	 * 
	 * @return The severity value.
	 * @see #WORST
	 * @see #BAD
	 * @see #MODERATE
	 * @see #MINOR
	 * @see #INFO
	 */
	public abstract int getSeverity();

	/**
	 * Get a succinct message describing the problem.
	 * Should be easily localized.
	 *
	 * @return A brief string describing the Problem.
	 */
	public abstract String getMessage();

	/**
	 * Get a longer description of the problem.
	 *
	 * @return A possibly null longer description.  If null,
	 * there is no additional information other than the getMessage().
	 */
	public abstract String getDescription();

	/**
	 * Get the Throwable, if any, that caused the problem.
	 *
	 * @return A possibly null Throwable.  If null, then
	 * no Exception was thrown in association with this Problem.
	 */
	public abstract Throwable getException();

	/**
	 * Compare a Problem to this one.
	 * The returned value compares severity, message, description, and
	 * Exception message, in that order.
	 * 
	 * @param o The non-null object to compare with this one.
	 * @return 0, if the objects are equivalent.
	 * @exception NullPointerException If the specified object is null.
	 * @exception ClassCastException If the object is not a Problem.
	 * @see #equals(Object)
	 */
	public int compareTo(Object o) {
		if ( o == null ) {
			throw new NullPointerException();
		}
		Problem p = (Problem)o;

		// are they the same?
		if ( this.equals(p) ) {
			return 0;
		}

		// study severity
		int diff = this.getSeverity() - p.getSeverity();
		if ( diff != 0 ) {
			// Each level is weighted so an earlier key outranks a later one. Severity is scaled by
			// 10000, message differences are clamped to ±99 and scaled by 100, and the description
			// is clamped to ±9 and scaled by 10, so the bands never overlap. For example,
			// severities 1 and 3 give -20000.
			return 10000*diff;
		}

		// study the messages
		if ( this.getMessage() != null && p.getMessage() != null ) {
			diff = this.getMessage().compareTo(p.getMessage());
			if ( diff > 99 ) diff = 99;
			if ( diff < -99 ) diff = -99;
			if ( diff != 0 ) return 100*diff;
		}

		// study the descriptions
		if ( this.getDescription() != null && p.getDescription() != null ) {
			diff = this.getDescription().compareTo(p.getDescription());
			if ( diff > 9 ) diff = 9;
			if ( diff < -9 ) diff = -9;
			if ( diff != 0 ) return 10*diff;
		}

		// study the exception messages
		if ( this.getException() != null &&
		this.getException().getMessage() != null &&
		p.getException() != null &&
		p.getException().getMessage() != null ) {
			diff = this.getException().getMessage().compareTo(p.getException().getMessage());
			if ( diff > 9 ) diff = 9;
			if ( diff < -9 ) diff = -9;
			if ( diff != 0 ) return diff;
		}

		// huh. that's weird.  They weren't equal, so order null fields
		// first, then fall back on the identity of the exceptions and problems
		diff = nullOrder(this.getMessage(), p.getMessage());
		if ( diff == 0 ) diff = nullOrder(this.getDescription(), p.getDescription());
		if ( diff == 0 ) diff = nullOrder(this.getException(), p.getException());
		if ( diff == 0 && this.getException() != null ) diff = nullOrder(this.getException().getMessage(), p.getException().getMessage());
		if ( diff == 0 ) diff = compareInts(System.identityHashCode(this.getException()), System.identityHashCode(p.getException()));
		if ( diff == 0 ) diff = compareInts(System.identityHashCode(this), System.identityHashCode(p));
		return diff;
	}

	// order a null value before a non-null one; 0 if both or neither are null.
	private static int nullOrder(Object o1, Object o2) {
		if ( o1 == null ) return o2 == null ? 0 : -1;
		return o2 == null ? 1 : 0;
	}

	// compare two ints without overflow.
	private static int compareInts(int a, int b) {
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/**
	 * Is this Problem equal to another.
	 * Two Problems are equal if their severity, message, description,
	 * and exception are equal.  That is, they have the same non-null
	 * value, or they are both null.
	 *
	 * @param o The object to compare with this one.
	 * @return true if the specified object is equal to this one.
	 */
	public boolean equals(Object o) {
		if ( ! (o instanceof Problem) ) {
			return false;
		}
		Problem p = (Problem)o;
		// Exceptions are compared with their own equals, which for Throwable is identity, so two
		// problems with separately built exceptions are unequal. hashCode below hashes the
		// same fields.
		return this.getSeverity() == p.getSeverity() &&
			this.areEqual(this.getMessage(),p.getMessage()) &&
			this.areEqual(this.getDescription(),p.getDescription()) &&
			this.areEqual(this.getException(),p.getException());
	}

	/**
	 * Get a hash code consistent with equals.
	 *
	 * @return The hash code of this Problem.
	 */
	public int hashCode() {
		int h = this.getSeverity();
		h = 31*h + hashOf(this.getMessage());
		h = 31*h + hashOf(this.getDescription());
		return 31*h + hashOf(this.getException());
	}

	// hash code of a possibly null object.
	private static int hashOf(Object o) {
		return o == null ? 0 : o.hashCode();
	}

	// return true if obj1 and obj2 (may be null) are the same
	// or equal.
	private boolean areEqual(Object o1, Object o2) {
		if ( o1 == null && o2 == null ) {
			return true;
		} else if ( o1 != null && o2 != null ) {
			return o1.equals(o2);
		} else {
			return false;
		}
	}

} // end of class
