/*
 * An int value paired with a display label, both public and also reachable through a getter and a
 * setter.
 */
package tv.huan.photo.model;

/**
 * 键值对
 *
 */
public class LabeledValue {
	public int value;
	public String label;

	public String getLabel() {
		return label;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getValue() {
		return value;
	}
}
