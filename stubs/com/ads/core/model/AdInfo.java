// Stand-in for the ad SDK's ad model (com.ads.core.model.AdInfo): the text of one ad. No ad ever
// loads with the stand-ins, so none is ever made.
package com.ads.core.model;

public class AdInfo {
	private final String title;
	private final String description;

	public AdInfo(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
