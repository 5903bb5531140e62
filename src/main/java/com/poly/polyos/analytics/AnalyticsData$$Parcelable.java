/*
 * Turns an AnalyticsData into Parcel data and back, using Parceler's IdentityCollection so an
 * instance already written is sent as its key alone. A new instance is written as a key, then
 * peopleCount as an int, then lastUpdateTime as a long. read takes them in that order. read
 * creates an empty object and registers it under its reservation before filling the fields, which
 * works because AnalyticsData has a no-argument constructor and public fields. The wrapper's
 * CREATOR and writeToParcel connect these static methods to Android's Parcelable protocol.
 */
package com.poly.polyos.analytics;

public class AnalyticsData$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.poly.polyos.analytics.AnalyticsData> {

	private com.poly.polyos.analytics.AnalyticsData analyticsData;

	public AnalyticsData$$Parcelable(com.poly.polyos.analytics.AnalyticsData data) {
		analyticsData = data;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel, int flags) {
		write(analyticsData, parcel, flags, new org.parceler.IdentityCollection());
	}

	public static void write(com.poly.polyos.analytics.AnalyticsData data, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
		// getKey returns -1 for an instance not yet written; any other value means only that key
		// needs to be sent.
		int identity = identityMap.getKey(data);
		if (identity != -1) {
			parcel.writeInt(identity);
			return;
		}
		// The key comes before the fields so read can decide from the first int whether any fields
		// follow.
		parcel.writeInt(identityMap.put(data));
		// The int-then-long order must match the reads in read.
		parcel.writeInt(data.peopleCount);
		parcel.writeLong(((long) data.lastUpdateTime));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public com.poly.polyos.analytics.AnalyticsData getParcel() {
		return analyticsData;
	}

	public static final android.os.Parcelable.Creator<AnalyticsData$$Parcelable> CREATOR = new android.os.Parcelable.Creator<AnalyticsData$$Parcelable>() {

		public AnalyticsData$$Parcelable createFromParcel(android.os.Parcel parcel) {
			// Android calls this through CREATOR; each top-level read gets its own
			// IdentityCollection.
			return new AnalyticsData$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
		}

		public AnalyticsData$$Parcelable[] newArray(int size) {
			return new AnalyticsData$$Parcelable[size];
		}

	};

	public static com.poly.polyos.analytics.AnalyticsData read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
		int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			// A reserved key that has not been filled means this instance is being read while it
			// is still being built, so reading stops.
			if (identityMap.isReserved(identity)) throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (com.poly.polyos.analytics.AnalyticsData) identityMap.get(identity);
		}
		int reservation = identityMap.reserve();
		com.poly.polyos.analytics.AnalyticsData data = new com.poly.polyos.analytics.AnalyticsData();
		// The empty object is stored under its reservation before its fields are read.
		identityMap.put(reservation, data);
		data.peopleCount = parcel.readInt();
		data.lastUpdateTime = parcel.readLong();
		// Also storing the object under the key from the parcel lets later references to that key
		// return this same instance.
		identityMap.put(identity, data);
		return data;
	}

}
