/*
 * Pairs a display duration in milliseconds with the background drawable resource that Banner
 * applies; two styles are equal when both values match.
 */
package com.bellaza.banner;

public class BannerStyle {

	final int duration;
	final int backgroundRes;

	public BannerStyle(int duration, int backgroundResourceId) {

		this.duration = duration;
		this.backgroundRes = backgroundResourceId;

	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof BannerStyle) {
			BannerStyle s = (BannerStyle) o;
			equals = s.duration == duration && s.backgroundRes == backgroundRes;
		}
		return equals;
	}
}
