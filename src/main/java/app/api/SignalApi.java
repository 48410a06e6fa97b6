/*
 * Declares the Retrofit endpoints for signals: listing the available signal types, listing the
 * user's own signals, creating one and deleting one by id, together with the classes their JSON
 * maps to. MySignal is both a request body and a response element, and it implements Parcelable so
 * it can be passed between Android components; its CREATOR rebuilds it by reading fields in the
 * exact order writeToParcel wrote them. SignalTypes groups SignalType id–name pairs into four
 * lists, and SignalResult carries three boolean outcome flags from create and delete. SignalGroup
 * maps numeric codes to groups through a linear lookup that throws when no code matches.
 */
package app.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface SignalApi {

    /**
     * Returns one object whose four lists are keyed by signal_type, signal_indicator_type,
     * signal_parameter_type and signal_general_type.
     */
    @GET(value = "v1/signals")
    Call<SignalTypes> fetchSignalTypes();

    /**
     * Same path as create and delete, but with GET; the response is a bare JSON array mapped
     * directly to a list of MySignal.
     */
    @GET(value = "v1/signals/my")
    Call<ArrayList<MySignal>> fetchMySignals();

    @HTTP(path = "v1/signals/my", method = "DELETE", hasBody = true)
    @FormUrlEncoded
    Call<SignalResult> deleteSignal(@Field(value = "mySignalId") String mySignalId);

    /**
     * The signal is serialized by the Retrofit converter using its SerializedName keys, so the id
     * goes out under "_id".
     */
    @POST(value = "v1/signals/my")
    Call<SignalResult> createSignal(@Body MySignal signal);

    /**
     * A signal the user has set on an instrument. value, valueMin and valueMax are boxed Doubles
     * so each can be absent (null); they survive both JSON and parceling as null.
     */
    public final class MySignal implements Parcelable {
        @SerializedName(value = "type")
        public int type;

        @SerializedName(value = "subtype")
        public int subtype;

        @SerializedName(value = "_id")
        public String id;

        @SerializedName(value = "instrument_id")
        public String instrumentId;

        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "value")
        public Double value;

        @SerializedName(value = "value_min")
        public Double valueMin;

        @SerializedName(value = "value_max")
        public Double valueMax;

        @SerializedName(value = "created_date")
        public Date createdDate;

        @SerializedName(value = "instrument_name")
        public String instrumentName;

        @SerializedName(value = "instrument_fname")
        public String instrumentFname;

        @SerializedName(value = "instrument_irid")
        public String instrumentIrid;

        public final int getType() {
            return type;
        }

        public final int getSubtype() {
            return subtype;
        }

        public final Double getValue() {
            return value;
        }

        public final Double getValueMin() {
            return valueMin;
        }

        public final Double getValueMax() {
            return valueMax;
        }

        public final String getInstrumentName() {
            return instrumentName;
        }

        public final String getInstrumentFname() {
            return instrumentFname;
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild MySignal from a
         * Parcel; the constructor argument is ignored.
         */
        public static final MySignal.MySignalCreator CREATOR = new MySignal.MySignalCreator(null);

        @Override
        public int describeContents() {
            // 0 tells Android the parcel holds no file descriptors.
            return 0;
        }

        /**
         * The order of writes is a contract with createFromParcel, which reads the same twelve
         * fields in the same order; adding or moving a field means changing both together.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.type);
            parcel.writeInt(this.subtype);
            parcel.writeString(this.id);
            parcel.writeString(this.instrumentId);
            parcel.writeString(this.name);
            // writeValue writes a type tag before the number, so a null Double is written as a
            // null marker and read back as null.
            parcel.writeValue(this.value);
            parcel.writeValue(this.valueMin);
            parcel.writeValue(this.valueMax);
            // The date is stored as epoch milliseconds. createdDate must be non-null here, since
            // getTime is called on it directly.
            parcel.writeLong(this.createdDate.getTime());
            parcel.writeString(this.instrumentName);
            parcel.writeString(this.instrumentFname);
            parcel.writeString(this.instrumentIrid);
        }

        public final String getId() {
            return id;
        }

        /**
         * All twelve fields are assigned as given, with no checks. createFromParcel passes values
         * in this parameter order.
         */
        public MySignal(int type, int subtype, String id, String instrumentId, String name, Double value, Double valueMin, Double valueMax, Date createdDate, String instrumentName, String instrumentFname, String instrumentIrid) {
            this.type = type;
            this.subtype = subtype;
            this.id = id;
            this.instrumentId = instrumentId;
            this.name = name;
            this.value = value;
            this.valueMin = valueMin;
            this.valueMax = valueMax;
            this.createdDate = createdDate;
            this.instrumentName = instrumentName;
            this.instrumentFname = instrumentFname;
            this.instrumentIrid = instrumentIrid;
        }

        /**
         * Compares all twelve fields: type and subtype with ==, the rest with Objects.equals. For
         * Doubles this means Double.equals, so NaN matches NaN and 0.0 differs from -0.0. Any
         * field that differs makes the result false.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof MySignal)) {
                return false;
            }

            MySignal mySignal = (MySignal) other;
            if (this.type == mySignal.type) {
                if (this.subtype == mySignal.subtype) {
                    String thisId = this.id;
                    MySignal otherSignal = mySignal;
                    if (Objects.equals(thisId, otherSignal.id)) {
                        String thisInstrumentId = this.instrumentId;
                        otherSignal = mySignal;
                        if (Objects.equals(thisInstrumentId, otherSignal.instrumentId)) {
                            String thisName = this.name;
                            otherSignal = mySignal;
                            if (Objects.equals(thisName, otherSignal.name)) {
                                Double thisValue = this.value;
                                otherSignal = mySignal;
                                if (Objects.equals(thisValue, otherSignal.value)) {
                                    Double thisValueMin = this.valueMin;
                                    otherSignal = mySignal;
                                    if (Objects.equals(thisValueMin, otherSignal.valueMin)) {
                                        Double thisValueMax = this.valueMax;
                                        otherSignal = mySignal;
                                        if (Objects.equals(thisValueMax, otherSignal.valueMax)) {
                                            Date thisCreatedDate = this.createdDate;
                                            otherSignal = mySignal;
                                            if (Objects.equals(thisCreatedDate, otherSignal.createdDate)) {
                                                String thisInstrumentName = this.instrumentName;
                                                otherSignal = mySignal;
                                                if (Objects.equals(thisInstrumentName, otherSignal.instrumentName)) {
                                                    String thisInstrumentFname = this.instrumentFname;
                                                    otherSignal = mySignal;
                                                    if (Objects.equals(thisInstrumentFname, otherSignal.instrumentFname)) {
                                                        otherSignal = mySignal;
                                                        String thisInstrumentIrid = this.instrumentIrid;
                                                        if (Objects.equals(thisInstrumentIrid, otherSignal.instrumentIrid)) {
                                                            return true;
                                                        }
                                                        return false;
                                                    }
                                                    return false;
                                                }
                                                return false;
                                            }
                                            return false;
                                        }
                                        return false;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            // Reached when type differs, the first field checked.
            return false;
        }

        @Override
        public int hashCode() {
            // Starts from type itself, which equals Integer.hashCode(type). For example, type 1
            // and subtype 2 give 1 * 31 + 2 = 33 before the ten reference fields are folded in,
            // each null one adding 0 after a multiply by 31.
            int result = type;
            result = (31 * result) + Integer.hashCode(this.subtype);
            String thisId = this.id;
            result = (31 * result) + (thisId != null ? thisId.hashCode() : 0);
            String instrumentId = this.instrumentId;
            result = (31 * result) + (instrumentId != null ? instrumentId.hashCode() : 0);
            String name = this.name;
            result = (31 * result) + (name != null ? name.hashCode() : 0);
            Double value = this.value;
            result = (31 * result) + (value != null ? value.hashCode() : 0);
            Double valueMin = this.valueMin;
            result = (31 * result) + (valueMin != null ? valueMin.hashCode() : 0);
            Double valueMax = this.valueMax;
            result = (31 * result) + (valueMax != null ? valueMax.hashCode() : 0);
            Date createdDate = this.createdDate;
            result = (31 * result) + (createdDate != null ? createdDate.hashCode() : 0);
            String instrumentName = this.instrumentName;
            result = (31 * result) + (instrumentName != null ? instrumentName.hashCode() : 0);
            String instrumentFname = this.instrumentFname;
            result = (31 * result) + (instrumentFname != null ? instrumentFname.hashCode() : 0);
            String instrumentIrid = this.instrumentIrid;
            result = (31 * result) + (instrumentIrid != null ? instrumentIrid.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("MySignal(type=");
            stringBuilder.append(type);
            stringBuilder.append(", subtype=");
            stringBuilder.append(subtype);
            stringBuilder.append(", _id=");
            stringBuilder.append(id);
            stringBuilder.append(", instrument_id=");
            stringBuilder.append(instrumentId);
            stringBuilder.append(", name=");
            stringBuilder.append(name);
            stringBuilder.append(", value=");
            stringBuilder.append(value);
            stringBuilder.append(", value_min=");
            stringBuilder.append(valueMin);
            stringBuilder.append(", value_max=");
            stringBuilder.append(valueMax);
            stringBuilder.append(", created_date=");
            stringBuilder.append(createdDate);
            stringBuilder.append(", instrument_name=");
            stringBuilder.append(instrumentName);
            stringBuilder.append(", instrument_fname=");
            stringBuilder.append(instrumentFname);
            stringBuilder.append(", instrument_irid=");
            stringBuilder.append(instrumentIrid);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
        /**
         * Factory that Android calls through CREATOR to turn a Parcel back into a MySignal, or to
         * allocate an array of them.
         */
        public static final class MySignalCreator implements android.os.Parcelable.Creator {
            @Override
            public MySignal createFromParcel(Parcel parcel) {
                // Reads must follow the write order exactly. Reading one field out of turn would
                // shift every later read onto the wrong bytes.
                int type = parcel.readInt();
                int subtype = parcel.readInt();
                String id = parcel.readString();
                String instrumentId = parcel.readString();
                String name = parcel.readString();
                // Values that are not stored as Double are read back as null
                Object rawValue = parcel.readValue(Float.TYPE.getClassLoader());
                // A null marker, or any value that is not a Double, becomes null instead of
                // causing a ClassCastException.
                Double value = rawValue instanceof Double ? (Double) rawValue : null;
                Object rawValueMin = parcel.readValue(Float.TYPE.getClassLoader());
                Double valueMin = rawValueMin instanceof Double ? (Double) rawValueMin : null;
                Object rawValueMax = parcel.readValue(Float.TYPE.getClassLoader());
                Double valueMax = rawValueMax instanceof Double ? (Double) rawValueMax : null;

                long createdTime = parcel.readLong();
                // Rebuilds the date from the epoch milliseconds that writeToParcel stored.
                Date createdDate = new Date(createdTime);
                String instrumentName = parcel.readString();
                String instrumentFname = parcel.readString();
                String instrumentIrid = parcel.readString();
                return new MySignal(type, subtype, id, instrumentId, name, value, valueMin, valueMax, createdDate, instrumentName, instrumentFname, instrumentIrid);
            }

            @Override
            public MySignal[] newArray(int size) {
                // Returns an array of the requested size with every slot null; Android fills it.
                return new MySignal[size];
            }

            /**
             * The argument is never used; CREATOR passes null.
             */
            public MySignalCreator(DefaultConstructorMarker marker) {
            }
        }
    }

    /**
     * One id–name pair, read from JSON keys "id" and "name". SignalTypes lists are made of these.
     */
    public final class SignalType {
        @SerializedName(value = "id")
        public int typeId;

        @SerializedName(value = "name")
        public String typeName;

        public final int getTypeId() {
            return typeId;
        }

        public final String getTypeName() {
            return typeName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof SignalType)) {
                return false;
            } else {
                SignalType signalType = (SignalType) other;
                // Two types are equal only when both the numeric id and the name match; a null
                // name matches only another null name.
                if (this.typeId == signalType.typeId) {
                    String thisTypeName = this.typeName;
                    return Objects.equals(thisTypeName, signalType.typeName);
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(this.typeId);
            String typeName = this.typeName;
            // For example, typeId 2 with a null name gives 2 * 31 + 0 = 62.
            result = result * 31 + (typeName != null ? typeName.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("SignalType(id=");
            stringBuilder.append(typeId);
            stringBuilder.append(", name=");
            stringBuilder.append(typeName);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * The four type catalogues returned by fetchSignalTypes. Any list whose key is missing from
     * the JSON stays null.
     */
    public final class SignalTypes {
        @SerializedName(value = "signal_type")
        public ArrayList<SignalType> signalTypes;

        @SerializedName(value = "signal_indicator_type")
        public ArrayList<SignalType> indicatorTypes;

        @SerializedName(value = "signal_parameter_type")
        public ArrayList<SignalType> parameterTypes;

        @SerializedName(value = "signal_general_type")
        public ArrayList<SignalType> generalTypes;

        public final ArrayList<SignalType> getIndicatorTypes() {
            return indicatorTypes;
        }

        public final ArrayList<SignalType> getParameterTypes() {
            return parameterTypes;
        }

        public final ArrayList<SignalType> getGeneralTypes() {
            return generalTypes;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof SignalTypes)) {
                return false;
            } else {
                SignalTypes signalTypes = (SignalTypes) other;
                ArrayList thisTypes = this.signalTypes;
                // The lists are compared in this order, each element by element through
                // SignalType.equals; the first list that differs ends with false.
                if (Objects.equals(thisTypes, signalTypes.signalTypes)) {
                    thisTypes = this.indicatorTypes;
                    if (Objects.equals(thisTypes, signalTypes.indicatorTypes)) {
                        thisTypes = this.parameterTypes;
                        if (Objects.equals(thisTypes, signalTypes.parameterTypes)) {
                            thisTypes = this.generalTypes;
                            return Objects.equals(thisTypes, signalTypes.generalTypes);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            ArrayList types = this.signalTypes;
            int result = 0;
            // Same 31-multiplier chain as the other classes, with null lists counting as 0, so
            // four null lists hash to 0.
            result = (types != null ? types.hashCode() : 0) * 31;
            types = this.indicatorTypes;
            result = (result + (types != null ? types.hashCode() : 0)) * 31;
            types = this.parameterTypes;
            result = (result + (types != null ? types.hashCode() : 0)) * 31;
            types = this.generalTypes;
            result = result + (types != null ? types.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("SignalTypes(signal_type=");
            stringBuilder.append(this.signalTypes);
            stringBuilder.append(", signal_indicator_type=");
            stringBuilder.append(this.indicatorTypes);
            stringBuilder.append(", signal_parameter_type=");
            stringBuilder.append(this.parameterTypes);
            stringBuilder.append(", signal_general_type=");
            stringBuilder.append(this.generalTypes);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * Outcome flags returned by create and delete. A flag whose key is absent from the response
     * stays false.
     */
    public final class SignalResult {
        @SerializedName(value = "result")
        public boolean result;

        @SerializedName(value = "instrument")
        public boolean instrument;

        @SerializedName(value = "exist")
        public boolean exist;

        public final boolean getResult() {
            return result;
        }

        public final boolean getInstrument() {
            return instrument;
        }

        public final boolean getExist() {
            return exist;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof SignalResult)) {
                return false;
            } else {
                SignalResult signalResult = (SignalResult) other;
                boolean thisResult = this.result;
                // All three flags must match for the results to be equal.
                if (thisResult == signalResult.result && this.instrument == signalResult.instrument && this.exist == signalResult.exist) {
                    return true;
                }

                return false;
            }
        }

        @Override
        public int hashCode() {
            // Each flag counts as 1 or 0. For example, result true, instrument false and exist
            // true give ((1 * 31) + 0) * 31 + 1 = 962.
            int result = this.result ? 1 : 0;
            result = result * 31 + (this.instrument ? 1 : 0);
            result = result * 31 + (this.exist ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("Result(result=");
            stringBuilder.append(result);
            stringBuilder.append(", instrument=");
            stringBuilder.append(instrument);
            stringBuilder.append(", exist=");
            stringBuilder.append(exist);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * Here the codes happen to match declaration order (0, 1, 2), but findByCode matches on code
     * rather than ordinal, so reordering the constants does not change what a code resolves to.
     * label is the display text.
     */
    public enum SignalGroup {
        GENERAL("کلی", 0),
        PARAMETER("مقادیر", 1),
        INDICATOR("اندیکاتور", 2);

        public final String label;
        public final int code;

        /**
         * Shared holder used to resolve codes, as in SignalGroup.lookup.findByCode(2), which
         * returns INDICATOR.
         */
        public static final SignalApi.SignalGroup.SignalGroupLookup lookup = new SignalApi.SignalGroup.SignalGroupLookup(null);

        private SignalGroup(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public static final class SignalGroupLookup {
            /**
             * Scans values() from the first constant and returns the first constant whose code
             * matches; it never returns null. For example, 1 stops at index 1 with PARAMETER,
             * while 7 checks all three constants and then throws NoSuchElementException.
             */
            public final SignalApi.SignalGroup findByCode(int code) {
                SignalGroup[] groups = SignalGroup.values();
                int index = 0;
                SignalGroup match = null;
                int count = groups.length;

                while (true) {
                    // The index passing the last constant means no code matched, and this is the
                    // only way out of the loop other than a match.
                    if (index >= count) {
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }

                    SignalGroup group = groups[index];
                    if (group.code == code) {
                        match = group;
                        break;
                    }

                    ++index;
                }

                return match;
            }

            /**
             * The argument is never used; lookup passes null.
             */
            public SignalGroupLookup(DefaultConstructorMarker marker) {
            }
        }
    }
}
