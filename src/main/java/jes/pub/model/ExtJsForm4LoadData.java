package jes.pub.model;

/**
 * The answer an ExtJS form loads from: {success, data}.
 */
public class ExtJsForm4LoadData<T> {

	private boolean success = true;

	private T data;

	public boolean isSuccess() {
		return success;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
