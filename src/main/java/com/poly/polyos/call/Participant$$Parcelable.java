/*
 * Writes a Participant as an identity id, its name and its avatar Uri, and reads them back in the
 * same order. A fresh IdentityCollection for each top-level parcel lets a participant shared
 * within one Meeting be written once and afterwards only by id.
 */
package com.poly.polyos.call;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("all")
public class Participant$$Parcelable implements Parcelable, ParcelWrapper<Participant> {	
	private com.poly.polyos.call.Participant participant$$0;	
	public Participant$$Parcelable(com.poly.polyos.call.Participant participant$$2)	{
		participant$$0 = participant$$2;	
	}	
	public void writeToParcel(Parcel parcel$$0, int flags)	{
		write(participant$$0, parcel$$0, flags, new IdentityCollection());	
	}	
	public static void write(com.poly.polyos.call.Participant participant$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0)	{
		int nextId$$0;
		nextId$$0 = identityMap$$0.getKey(participant$$1);	
		// On a repeat only the id is written, and read returns the instance built earlier in the
		// same pass.
		if (nextId$$0 != -1) {
			parcel$$1.writeInt(nextId$$0);
			return;	
		}	
		parcel$$1.writeInt(identityMap$$0.put(participant$$1));
		parcel$$1.writeString(participant$$1.name);
		// The avatar uses Uri's own parceling, so reading it needs a class loader, and a written
		// null reads back as null.
		parcel$$1.writeParcelable(participant$$1.avatar, flags$$0);
	}	
	public com.poly.polyos.call.Participant getParcel() {
		return participant$$0;	
	}	
	public static com.poly.polyos.call.Participant read(Parcel parcel$$2, IdentityCollection identityMap$$1)	{
		com.poly.polyos.call.Participant participant$$3;	
		int nextId$$1;
		nextId$$1 = parcel$$2.readInt();	
		com.poly.polyos.call.Participant participant$$5;
		if (identityMap$$1.containsKey(nextId$$1)) {
			// A reserved id means this participant is still being built, which read treats as a
			// loop and stops with an exception.
			if (identityMap$$1.isReserved(nextId$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  " + "This error is most likely due to using @ParcelConstructor or @ParcelFactory.");	
			}
			return (Participant)identityMap$$1.get(nextId$$1);
		}	
		int id$$1 = identityMap$$1.reserve();
		participant$$3 = new Participant();	
		identityMap$$1.put(id$$1, participant$$3);
		String name$$0;
		name$$0	=	(String)parcel$$2.readString();
		participant$$3.name	=	name$$0;
		android.net.Uri avatar$$0;
		avatar$$0	=	(android.net.Uri)parcel$$2.readParcelable(com.poly.polyos.call.Participant$$Parcelable.class.getClassLoader());
		participant$$3.avatar	=	avatar$$0;
		participant$$5	=	participant$$3;
		identityMap$$1.put(nextId$$1, participant$$5);
		return participant$$5;
	}	
	public int describeContents()	{
		return 0;	
	}	
	public static final	android.os.Parcelable.Creator<Participant$$Parcelable>	CREATOR	=	new	android.os.Parcelable.Creator<Participant$$Parcelable>()	{
		public Participant$$Parcelable createFromParcel(Parcel parcel$$3) {
			return new Participant$$Parcelable(Participant$$Parcelable.read(parcel$$3, new IdentityCollection()));	
		}	
		public Participant$$Parcelable[]	newArray(int	size)	{
			return new	Participant$$Parcelable[size];
		}	
	};	
}
