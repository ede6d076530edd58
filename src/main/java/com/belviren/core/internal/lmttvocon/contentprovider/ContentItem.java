package com.belviren.core.internal.lmttvocon.contentprovider;

import android.util.Pair;

import java.util.Collection;

/**
 * Описывает минимальный набор инфы об элементе контента: идентификатор, идентификатор в
 * vocon и контрольную сумму.
 */
public abstract class ContentItem extends Pair<Long, Integer> {
    private final long idVocon;

    /**
     * @param id уникальный идентификатор этой инфы
     * @param idVocon идентификатор инфы в vocon
     * @param checksum контрольная сумма
     */
    public ContentItem(final long id, final long idVocon, final int checksum) {
        super(Long.valueOf(id), Integer.valueOf(checksum));
        this.idVocon = idVocon;
    }

    public final long getId() {
        return first.longValue();
    }

    public final long getIdVocon() {
        return idVocon;
    }

    public final int getChecksum() {
        return second.intValue();
    }

    /**
     * Для хэширования поддерживает объекты таких типов: все типы из {@link Collection},
     * которые поддерживает {@link Object#hashCode()}.
     */
    protected static int makeChecksum(final Object... values) {
        int result = 0;

        if ((values != null) && (values.length != 0)) {
            result = 17;

            for (final Object nextValue : values) {
                if (nextValue != null) {
                    if (nextValue instanceof Collection) {
                        final Collection<?> nextCollection = (Collection<?>) nextValue;
                        if (nextCollection.isEmpty()) {
                            result *= 31;
                        } else {
                            for (final Object nextCollectionValue : nextCollection) {
                                result = (result * 31) + ((nextCollectionValue != null) ? nextCollectionValue.hashCode() : 0);
                            }
                        }
                    } else {
                        result = (result * 31) + nextValue.hashCode();
                    }
                } else {
                    result *= 31;
                }
            }
        }

        return result;
    }

    /**
     * Элементы равны, если совпадают идентификатор и контрольная сумма.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if ((obj != null) && (obj instanceof ContentItem)) {
            final ContentItem anotherContentItem = (ContentItem) obj;
            result = (getId() == anotherContentItem.getId()) && (getChecksum() == anotherContentItem.getChecksum());
        }

        return result;
    }

    @Override
    public int hashCode() {
        return getChecksum();
    }

    /**
     * Возвращет варианты орфографии, используемые этой сущностью.
     */
    public abstract Collection<String> getOrthographies();
}
