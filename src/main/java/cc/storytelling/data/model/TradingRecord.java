/*
 * Represents one trading record, bound by fastjson from JSON and also passable between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the seven
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package cc.storytelling.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TradingRecord implements Parcelable {

    @JSONField(name = "ref")
    private String recordReference;

    @JSONField(name = "title")
    private String recordTitle;

    /**
     * The "amount" key fills the string recordSummary, while the numeric "money" key fills the int
     * amount field.
     */
    @JSONField(name = "amount")
    private String recordSummary;

    @JSONField(name = "money")
    private int amount;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "updateon")
    private String date;

    @JSONField(name = "expiredate")
    private String expireDate;

    public String getRecordReference() {
        return recordReference;
    }

    public void setRecordReference(String recordReference) {
        this.recordReference = recordReference;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public String getRecordSummary() {
        return recordSummary;
    }

    public void setRecordSummary(String recordSummary) {
        this.recordSummary = recordSummary;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads in exactly this
        // sequence, so a new field must be added at the same position in both.
        dest.writeString(this.recordReference);
        dest.writeString(this.recordTitle);
        dest.writeString(this.recordSummary);
        dest.writeInt(this.amount);
        dest.writeString(this.description);
        dest.writeString(this.date);
        dest.writeString(this.expireDate);
    }

    /**
     * A public no-argument constructor has to be written out because declaring the Parcel
     * constructor removes Java's implicit default one.
     */
    public TradingRecord() {
    }

    protected TradingRecord(Parcel in) {
        this.recordReference = in.readString();
        this.recordTitle = in.readString();
        this.recordSummary = in.readString();
        this.amount = in.readInt();
        this.description = in.readString();
        this.date = in.readString();
        this.expireDate = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild TradingRecord objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<TradingRecord> CREATOR
            = new Parcelable.Creator<TradingRecord>() {
        @Override
        public TradingRecord createFromParcel(Parcel source) {
            return new TradingRecord(source);
        }

        @Override
        public TradingRecord[] newArray(int size) {
            return new TradingRecord[size];
        }
    };
}
