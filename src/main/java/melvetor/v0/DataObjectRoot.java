package melvetor.v0;

import java.util.Arrays;

/**
 * Base of the declaration's data objects: keeps the validator they read their attributes from and
 * counts, per tag index, how often the tag was validated in the current document.
 */
public class DataObjectRoot {

	protected ValidatorImpl _validator;
	protected DataObjectRoot _parent;

	// per tag index: validations ended, and whether one is under way
	protected int[] _validationCount;
	protected boolean[] _inValidation;

	public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int tagCount) {

		_validator = validator;
		_parent = parent;
		_validationCount = new int[tagCount];
		_inValidation = new boolean[tagCount];
	}

	public void startValidation(int index) {

		_inValidation[index] = true;
	}

	public void endValidation(int index) {

		_inValidation[index] = false;
		_validationCount[index]++;
	}

	/**
	 * Resets the counts, so that the instance can be reused for the next document.
	 */
	public void setParams() {

		Arrays.fill(_validationCount, 0);
		Arrays.fill(_inValidation, false);
	}
}
