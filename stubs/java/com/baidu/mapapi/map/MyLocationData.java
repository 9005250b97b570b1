// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationData (the "me" dot on the map).
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude;
	public final double longitude;
	public final float speed;
	public final float direction;
	public final float accuracy;
	public final int satellitesNum;

	MyLocationData(Builder builder) {
		latitude = builder.latitude;
		longitude = builder.longitude;
		speed = builder.speed;
		direction = builder.direction;
		accuracy = builder.accuracy;
		satellitesNum = builder.satellitesNum;
	}

	public static class Builder {
		private double latitude;
		private double longitude;
		private float speed;
		private float direction;
		private float accuracy;
		private int satellitesNum;

		public Builder latitude(double lat) {
			latitude = lat;
			return this;
		}

		public Builder longitude(double lng) {
			longitude = lng;
			return this;
		}

		public Builder speed(float speed) {
			this.speed = speed;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder satellitesNum(int num) {
			satellitesNum = num;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
