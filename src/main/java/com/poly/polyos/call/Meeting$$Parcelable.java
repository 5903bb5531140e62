/*
 * Writes a Meeting and reads it back in one fixed field order, and write and read must stay in
 * step field by field. Parceler's IdentityCollection makes an object met twice in one pass go out
 * once and then only as its id. DialInfo$$Parcelable and Participant$$Parcelable handle the nested
 * values.
 */
package com.poly.polyos.call;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("all")
public class Meeting$$Parcelable implements Parcelable, ParcelWrapper<Meeting> {	
	private com.poly.polyos.call.Meeting meeting$$0;	
	public Meeting$$Parcelable(com.poly.polyos.call.Meeting meeting$$2)	{
		meeting$$0 = meeting$$2;	
	}	
	public void writeToParcel(Parcel parcel$$0, int flags)	{
		write(meeting$$0, parcel$$0, flags, new IdentityCollection());	
	}	
	public static void write(com.poly.polyos.call.Meeting meeting$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0)	{
		int nextId$$0;
		// An object already written in this pass is sent as its id alone, which keeps shared
		// references shared on the reading side.
		nextId$$0 = identityMap$$0.getKey(meeting$$1);	
		if (nextId$$0 != -1) {
			parcel$$1.writeInt(nextId$$0);
			return;	
		}	
		parcel$$1.writeInt(identityMap$$0.put(meeting$$1));
		DialInfo$$Parcelable.write(meeting$$1.dialInfo, parcel$$1, flags$$0, identityMap$$0);	
		parcel$$1.writeString(meeting$$1.subject);
		parcel$$1.writeLong(meeting$$1.startTime);
		parcel$$1.writeString(meeting$$1.location);
		parcel$$1.writeLong(meeting$$1.endTime);
		// The boolean travels as 1 or 0. The participant array travels as its length, or -1 for
		// null, followed by each element.
		parcel$$1.writeInt(meeting$$1.isPrivate	?	1	:	0);
		if (meeting$$1.participants	==	null)	{
			parcel$$1.writeInt(-1);
		}	else{
			parcel$$1.writeInt(meeting$$1.participants.length);
			Participant[] array$$0 = meeting$$1.participants;
			int len$$0 = array$$0.length;	
			for(int i$$0 = 0; i$$0 < len$$0; i$$0++) {
				Participant$$Parcelable.write(array$$0[i$$0], parcel$$1, flags$$0, identityMap$$0);
			}	
		}
	}	
	public com.poly.polyos.call.Meeting getParcel() {
		return meeting$$0;	
	}	
	public static com.poly.polyos.call.Meeting read(Parcel parcel$$2, IdentityCollection identityMap$$1)	{
		com.poly.polyos.call.Meeting meeting$$3;	
		int nextId$$1;
		nextId$$1 = parcel$$2.readInt();	
		com.poly.polyos.call.Meeting meeting$$5;
		// A known id returns the instance already built. A reserved id means that instance is
		// still being read, so the loop stops with an exception.
		if (identityMap$$1.containsKey(nextId$$1)) {
			if (identityMap$$1.isReserved(nextId$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  " + "This error is most likely due to using @ParcelConstructor or @ParcelFactory.");	
			}
			return (Meeting)identityMap$$1.get(nextId$$1);
		}	
		// The new Meeting is registered under a reserved slot before its fields are read. It is
		// registered again under the id from the parcel once complete.
		int id$$1 = identityMap$$1.reserve();
		meeting$$3 = new Meeting();	
		identityMap$$1.put(id$$1, meeting$$3);
		DialInfo dialInfo$$0;
		dialInfo$$0	=	DialInfo$$Parcelable.read(parcel$$2, identityMap$$1);
		meeting$$3.dialInfo	=	dialInfo$$0;
		String subject$$0;
		subject$$0	=	(String)parcel$$2.readString();
		meeting$$3.subject	=	subject$$0;
		long startTime$$0;
		startTime$$0	=	parcel$$2.readLong();
		meeting$$3.startTime	=	startTime$$0;
		String location$$0;
		location$$0	=	(String)parcel$$2.readString();
		meeting$$3.location	=	location$$0;
		long endTime$$0;
		endTime$$0	=	parcel$$2.readLong();
		meeting$$3.endTime	=	endTime$$0;
		boolean isPrivate$$0;
		isPrivate$$0	=	(1	==	parcel$$2.readInt());
		meeting$$3.isPrivate	=	isPrivate$$0;
		int _flag$$4 = parcel$$2.readInt();
		Participant[] participants$$0;
		if (_flag$$4	<	0) {
			participants$$0	=	null;
		}	else {
			// Each participant takes at least one int, so a count above the bytes left cannot be
			// genuine and is rejected before allocation.
			if (_flag$$4	>	parcel$$2.dataAvail()) {
				throw new BadParcelableException("Invalid array size " + _flag$$4);
			}
			participants$$0	=	new	Participant[_flag$$4];
			Participant[] array$$1 = participants$$0;
			for(int i$$1 = 0; i$$1 < _flag$$4; i$$1++) {
				array$$1[i$$1]	=	Participant$$Parcelable.read(parcel$$2, identityMap$$1);
			}	
		}	
		meeting$$3.participants	=	participants$$0;
		meeting$$5	=	meeting$$3;
		identityMap$$1.put(nextId$$1, meeting$$5);
		return meeting$$5;
	}	
	public int describeContents()	{
		return 0;	
	}	
	public static final	android.os.Parcelable.Creator<Meeting$$Parcelable>	CREATOR	=	new	android.os.Parcelable.Creator<Meeting$$Parcelable>()	{
		public Meeting$$Parcelable createFromParcel(Parcel parcel$$3) {
			// Each top-level parcel starts a fresh IdentityCollection, so identities are shared
			// only within one write and its matching read.
			return new Meeting$$Parcelable(Meeting$$Parcelable.read(parcel$$3, new IdentityCollection()));	
		}	
		public Meeting$$Parcelable[]	newArray(int	size)	{
			return new	Meeting$$Parcelable[size];
		}	
	};	
}
