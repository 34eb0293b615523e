/*
 * Holds one leg of a transfer route as six strings and lets Android pass it between components by
 * flattening it into a Parcel. writeToParcel writes walkDistance, lineName, arriveStation,
 * stationNumber, startStation and type in that order, and CREATOR reads them back in the same
 * order through the setters. Because a Parcel has no field names, adding or reordering a field
 * means changing both sequences together.
 */
package com.brasavo.model_other;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class TransferContent implements Parcelable{
	private  String startStation;
	private String type;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getWalkDistance() {
		return walkDistance;
	}

	public void setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getArriveStation() {
		return arriveStation;
	}

	public void setArriveStation(String arriveStation) {
		this.arriveStation = arriveStation;
	}

	public String getStationNumber() {
		return stationNumber;
	}

	public void setStationNumber(String stationNumber) {
		this.stationNumber = stationNumber;
	}

	private String walkDistance;
	private String lineName;
	private String arriveStation;
	private String stationNumber;
	@Override
	public String toString() {
		return "TransferContent [walkDistance=" + walkDistance + ", lineName="
				+ lineName + ", arriveStation=" + arriveStation
				+ ", stationNumber=" + stationNumber + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(walkDistance);
		dest.writeString(lineName);
		dest.writeString(arriveStation);
		dest.writeString(stationNumber);
		// startStation and type are written last, so createFromParcel must also read them last or
		// values land in the wrong fields.
		dest.writeString(startStation);
		dest.writeString(type);
	}
	public static final Parcelable.Creator<TransferContent> CREATOR = new Parcelable.Creator() {

		@Override
		public TransferContent createFromParcel(Parcel source) {
			// Rebuilds the object with the no-argument constructor and fills it through the
			// setters, one readString per field.
			TransferContent p = new TransferContent();
			p.setWalkDistance(source.readString());
			p.setLineName(source.readString());
			p.setArriveStation(source.readString());
			p.setStationNumber(source.readString());
			p.setStartStation(source.readString());
			p.setType(source.readString());
			return p;
		}

		@Override
		public TransferContent[] newArray(int size) {
			return new TransferContent[size];
		}

	};
}
