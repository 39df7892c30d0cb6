/*
 * Value object for one news entry read from JSON. Equality and hashing cover all six string
 * fields, so two entries with identical values are equal and hash alike in sets or maps.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

public class NewsItem {
	public String id;
	public String title;
	public String date;
	public String description;
	public String url;
	public String typeImage;

	/**
	 * Built from JSON, no field is null, because optString returns an empty string for a missing
	 * key; note the key typeImg feeds typeImage.
	 */
	public NewsItem(JSONObject object) {
		id = object.optString("id");
		title = object.optString("title");
		date = object.optString("date");
		description = object.optString("description");
		url = object.optString("url");
		typeImage = object.optString("typeImg");
	}

	@Override
	public int hashCode() {
		// Folds the fields in order date, description, id, title, typeImage, url as result = 31 *
		// result + fieldHash, starting from 1; a null field adds 0, matching equals treating two
		// nulls as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result
				+ ((typeImage == null) ? 0 : typeImage.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means a subclass instance never equals a plain NewsItem.
		if (getClass() != obj.getClass()) {
			return false;
		}
		NewsItem other = (NewsItem) obj;
		// Each field follows the same rule: both null counts as equal, otherwise String.equals
		// decides; the first mismatch returns false.
		if (date == null) {
			if (other.date != null) {
				return false;
			}
		} else if (!date.equals(other.date)) {
			return false;
		}
		if (description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!description.equals(other.description)) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}
		if (typeImage == null) {
			if (other.typeImage != null) {
				return false;
			}
		} else if (!typeImage.equals(other.typeImage)) {
			return false;
		}
		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}
		return true;
	}
}
