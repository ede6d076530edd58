/*
 * Wraps an action result from the voice recognition layer as a VLAction that can be passed between
 * Android components as a Parcelable. The package-private constructor takes the name, the if and
 * else clauses and the parameter map from a VLActionResult. writeToParcel flattens these fields,
 * and the private Parcel constructor, reached through CREATOR, rebuilds them in the same order.
 */
package com.belviren.sdk.internal.edm;

import android.os.Parcel;
import android.os.Parcelable;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.voicepad.model.VLActionResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EDMAction implements VLAction {

    private final String            name;
    private final Map<String,String> params;
    private final String ifCondition;
    private final String elseCondition;

    EDMAction(VLActionResult from) {
        name = from.getName();
        ifCondition = from.getIfClause();
        elseCondition = from.getElseClause();
        params = from.getParameters();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<String> getParameterNames() {
        return params.keySet();
    }

    @Override
    public String getParamValue(String paramName) {
        return params.get(paramName);
    }

    @Override
    public boolean isConditional() {
        // The action counts as conditional when either clause has non-whitespace text, so an
        // action with only an else clause still counts.
        return !StringUtils.isNullOrWhiteSpace( ifCondition ) || !StringUtils.isNullOrWhiteSpace( elseCondition );
    }

    @Override
    public String getIfCondition() {
        return ifCondition;
    }

    @Override
    public String getElseStatement() {
        return elseCondition;
    }

    @Override
    public Long getConfidence() {
        // No confidence score is carried, so callers always get null.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ifCondition);
        dest.writeString(elseCondition);
        // The count comes before the key/value pairs so the reader knows how many to consume; for
        // example, two parameters write 2 followed by four strings.
        dest.writeInt( params.size() );
        for (Map.Entry<String,String> entry : params.entrySet()) {
            dest.writeString( entry.getKey() );
            dest.writeString( entry.getValue() );
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them, and a change on one side must
     * be mirrored on the other or every later field shifts.
     */
    private EDMAction(Parcel in) {
        // A new HashMap receives the pairs, so iteration order after unparcelling may differ from
        // the sender's.
        params = new HashMap<String,String>();
        name = in.readString();
        ifCondition = in.readString();
        elseCondition = in.readString();
        final int size = in.readInt();
        for (int i=0; i<size; i++) {
            final String key = in.readString();
            final String value = in.readString();
            params.put( key, value );
        }
    }

    public static final Parcelable.Creator<EDMAction> CREATOR
        = new Parcelable.Creator<EDMAction>() {
                public EDMAction createFromParcel(Parcel in) {
                    return new EDMAction(in);
                }

                public EDMAction[] newArray(int size) {
                    return new EDMAction[size];
                }
            };

    @Override
    public String toString() {
        return "Action: (EDM)" + name + params.toString();
    }
}
