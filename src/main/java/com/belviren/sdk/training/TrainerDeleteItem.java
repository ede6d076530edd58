package com.belviren.sdk.training;

/**
 * Delete a singular personalization item for a given user.  The only data to
 * provide is its unique id.
 */
public class TrainerDeleteItem extends TrainerItem
{
    /**
     * Constructor for building delete item.
     *
     * @param uid An unique id (already passed into another TrainerItem constructor).
     */
    public TrainerDeleteItem(long uid)
    {
        super(uid, ChangeType.DELETE);
    }

    @Override
    public void setChangeType(ChangeType type)
    {
        throw new UnsupportedOperationException("cannot set changeType for TrainerDeleteItem");
    }

    // Implements TrainerItem.getContentXml()
    /**
     * @hide
     */
    protected void getContentXml(StringBuilder sb)
    {
        throw new UnsupportedOperationException("getContentXml() for TrainerDeleteItem");
    }

    // Implements TrainerItem.getHashCode()
    /**
     * @hide
     */
    protected int getHashCode()
    {
        throw new UnsupportedOperationException("getHashCode() for TrainerDeleteItem");
    }
}
