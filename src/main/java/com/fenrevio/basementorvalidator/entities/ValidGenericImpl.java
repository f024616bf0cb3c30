package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Base class for validators of one record type. Subclasses write isValidData with the helpers
 * below; each failing check appends one error and a passing check adds nothing.
 */
public abstract class ValidGenericImpl<E> extends ValidImpl implements ValidGeneric<E> {

    /**
     * Message code of a required field left empty; its placeholder gets the field's label.
     */
    public static final String CAMPO_OBRIGATORIO = "error.campo.obrigatorio";

    public ValidGenericImpl() {
    }

    @Override
    public abstract void isValidData(E entity);

    /**
     * Validates each record in order; the errors of all records end up in this container.
     */
    public void isValidData(List<E> entities) {
        if (entities == null) {
            return;
        }
        for (E e : entities) {
            isValidData(e);
        }
    }

    /**
     * Null fails, and so does an empty text or an empty collection. fieldName is the property
     * name, also used as the message key of its label.
     */
    public boolean validField(Object value, String fieldName) {
        boolean empty = value == null
                || (value instanceof String && ((String) value).trim().isEmpty())
                || (value instanceof Collection && ((Collection<?>) value).isEmpty());
        if (empty) {
            addError(new ValidMessages.Code(CAMPO_OBRIGATORIO, fieldName, new Object[]{getLabel(fieldName)}));
            return false;
        }
        return true;
    }

    /**
     * Null passes (a required check reports it); a value below min fails with the code given.
     */
    public boolean validMin(Number value, double min, String messageCode, Object... params) {
        if (value != null && value.doubleValue() < min) {
            addError(messageCode, params);
            return false;
        }
        return true;
    }

    /**
     * Fails when both dates are set and the first is after the second; equal dates pass.
     */
    public boolean validDates(Date inicio, Date fim, String messageCode, Object... params) {
        if (inicio != null && fim != null && inicio.after(fim)) {
            addError(messageCode, params);
            return false;
        }
        return true;
    }

    protected String getLabel(String fieldName) {
        String label = MessagesBaseMentor.getMsg(fieldName);
        return label == null ? fieldName : label;
    }
}
