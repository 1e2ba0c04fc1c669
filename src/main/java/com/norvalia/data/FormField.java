package com.norvalia.data;

/**
 * One input field of a bill service, as listed by UB_GetFieldList (FLDID, FLDNAME, FLDTYPE,
 * MAXLEN, ISPF, ISAF, ISMND).
 */
public class FormField {
	private String fieldId;
	private String fieldName;
	private String fieldType;
	private int maxLength;
	/** ISPF: 1 when the bill verification needs this field. */
	private int pfFlag;
	/** ISAF: 1 for the amount field. */
	private int amountFlag;
	private boolean mandatory;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getPfFlag() {
		return pfFlag;
	}

	public void setPfFlag(int pfFlag) {
		this.pfFlag = pfFlag;
	}

	public void setAmountFlag(int amountFlag) {
		this.amountFlag = amountFlag;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
