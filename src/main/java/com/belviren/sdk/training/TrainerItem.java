package com.belviren.sdk.training;

/**
 * Base class for constructing personalization upload data
 */
public abstract class TrainerItem
{
    private static final String ID_START_TAG = "<id>";
    private static final String ID_END_TAG = "</id>";
    private static final String CONTENT_START_TAG = "<content>";
    private static final String CONTENT_END_TAG = "</content>";
    private static final String INSERT_START_TAG = "<items_to_add>";
    private static final String INSERT_END_TAG = "</items_to_add>";
    private static final String DELETE_START_TAG = "<items_to_remove>";
    private static final String DELETE_END_TAG = "</items_to_remove>";

    /**
     * Describes whether this update should be re-inserted or deleted.
     */
    public enum ChangeType
    {
        /**
         * Previously uploaded item has changed.
         */
        UPDATE,

        /**
         * New item for a user.
         */
        INSERT,

        /**
         * Previously added item is to be removed.
         */
        DELETE
    }

    private long mUid;
    private ChangeType mChangeType;
    private Integer mHashCode;

    /**
     * Used to create TrainerItem objects.
     */
    public TrainerItem(long uid, ChangeType changeType)
    {
        mUid = uid;
        mChangeType = changeType;
    }

    /**
     * Used to obtain the id of this update item.
     *
     * @return Unique id for this update.
     */
    public long getUid()
    {
        return mUid;
    }

    /**
     * Used to set the change type if needed.
     *
     * @param changeType Change type for this update.
     */
    public void setChangeType(ChangeType changeType)
    {
        mChangeType = changeType;
    }

    /**
     * Used to obtain the change type for this data update.
     *
     * @return changeType Change type between UPDATE, INSERT and DELETE.
     */
    public ChangeType getChangeType()
    {
        return mChangeType;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(": ");
        sb.append("uid=").append(mUid);
        sb.append(", changeType=").append(mChangeType);
        return sb.toString();
    }

    // Get the xml for this personalization item.  UPDATE and INSERT produce an
    // add entry, DELETE produces a remove entry.
    public void getXml(StringBuilder sb)
    {
        switch (mChangeType)
        {
            case UPDATE:
            case INSERT:
                getAddXml(sb);
                break;
            case DELETE:
                getRemoveXml(sb);
                break;
        }
    }

    private void getRemoveXml(StringBuilder sb)
    {
        sb.append(DELETE_START_TAG);
        sb.append(mUid);
        sb.append(DELETE_END_TAG);
    }

    private void getAddXml(StringBuilder sb)
    {
        sb.append(INSERT_START_TAG);

        sb.append(CONTENT_START_TAG);
        getContentXml(sb);
        sb.append(CONTENT_END_TAG);

        sb.append(ID_START_TAG).append(mUid).append(ID_END_TAG);

        sb.append(INSERT_END_TAG);
    }

    /**
     * Get this update's hash code.  It is computed once from getHashCode()
     * and cached.
     *
     * @return A hash code for this update's content.
     */
    public int hashCode()
    {
        if (mHashCode == null) {
            mHashCode = getHashCode();
        }
        return mHashCode;
    }

    protected abstract void getContentXml(StringBuilder sb);
    protected abstract int getHashCode();
}
