/*
 * Turns a ResponseStatus into Parcel data and back, using Parceler's IdentityCollection to track
 * which instances have already been handled. write puts an identity key first. An instance already
 * seen is written as that key alone. A new one gets a fresh key, then its enum name, then its
 * description. read mirrors this order. It returns the stored instance for a known key, or reads
 * both strings and builds a new object through the two-argument constructor. The wrapper and its
 * CREATOR connect these static methods to Android's Parcelable protocol.
 */
package com.poly.polyos;

public class ResponseStatus$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.poly.polyos.ResponseStatus> {

	private com.poly.polyos.ResponseStatus responseStatus;

	public ResponseStatus$$Parcelable(com.poly.polyos.ResponseStatus status) {
		responseStatus = status;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel, int flags) {
		// Each top-level write starts with a fresh IdentityCollection, so repeated instances are
		// shared only within this one writeToParcel call.
		write(responseStatus, parcel, flags, new org.parceler.IdentityCollection());
	}

	public static void write(com.poly.polyos.ResponseStatus status, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
		int identity = identityMap.getKey(status);
		// Only the key is written for an instance already in the map; the reader resolves it from
		// its own map without reading any fields.
		if (identity != -1) {
			parcel.writeInt(identity);
			return;
		}
		// The new instance is registered before its fields are written, and its key goes out first
		// because read takes it first.
		parcel.writeInt(identityMap.put(status));
		com.poly.polyos.ResponseStatus.Status statusValue = status.getResponseStatus();
		// The enum goes out by constant name, and a null status goes out as a null string, which
		// read maps back to null; a name unknown to the reader fails in Enum.valueOf.
		parcel.writeString((statusValue == null) ? null : statusValue.name());
		// The description must follow the status name, because read takes the two strings in this
		// same order.
		parcel.writeString(status.getDescription());
	}

	@Override
	public int describeContents() {
		// Returns 0, so no file descriptors are reported for this parcel.
		return 0;
	}

	@Override
	public com.poly.polyos.ResponseStatus getParcel() {
		return responseStatus;
	}

	public static final android.os.Parcelable.Creator<ResponseStatus$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ResponseStatus$$Parcelable>() {

		public ResponseStatus$$Parcelable createFromParcel(android.os.Parcel parcel) {
			// Android calls this to rebuild the wrapper; a fresh IdentityCollection matches the
			// fresh one used by writeToParcel.
			return new ResponseStatus$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
		}

		public ResponseStatus$$Parcelable[] newArray(int size) {
			return new ResponseStatus$$Parcelable[size];
		}

	};

	public static com.poly.polyos.ResponseStatus read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
		int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			// A key that is reserved but not yet filled means the same instance is being read
			// while it is still being built, so reading stops with an exception.
			if (identityMap.isReserved(identity)) throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (com.poly.polyos.ResponseStatus) identityMap.get(identity);
		}
		// The slot is reserved before any field is read, so a nested reference back to this object
		// would be caught by the isReserved check.
		int reservation = identityMap.reserve();
		String statusName = parcel.readString();
		// Enum.valueOf throws IllegalArgumentException if the name matches no constant.
		com.poly.polyos.ResponseStatus.Status statusValue = (statusName == null) ? null : Enum.valueOf(com.poly.polyos.ResponseStatus.Status.class, statusName);
		String description = parcel.readString();
		// The object can only be built after both strings are read, because the constructor takes
		// them. It is then stored under both the reservation and the identity key.
		com.poly.polyos.ResponseStatus status = new com.poly.polyos.ResponseStatus(statusValue, description);
		identityMap.put(reservation, status);
		identityMap.put(identity, status);
		return status;
	}

}
