/*
 * Base for the entity validators: subclasses supply the single-entity isValidData, and the helpers
 * here add a ValidContainerItem to one container held by the instance whenever a value is missing,
 * empty or below a minimum, or dates are out of order. Each item holds the message code, its
 * resolved text, the current list position and the checked value. Items accumulate until
 * clearContainer runs, so a reused instance must be cleared before each run or hasErrors will
 * count earlier failures.
 */
package com.fenrevio.basementorservice.valid;

import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.valid.model.ValidContainer;
import com.fenrevio.basementorservice.valid.model.ValidContainerItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Inheritance;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
@Inheritance
public abstract class ValidGenericImpl<E> implements ValidGeneric<E> {

    /**
     * Built once in the constructor; every helper adds to it and only clearContainer empties it.
     */
    private ValidContainer container;
    private Logger logger = Logger.getLogger(getClass());
    // 1-based position of the entity being validated when a list is checked
    private int currentPos = 1;

    public ValidGenericImpl() {
        this.container = new ValidContainer();
    }

    @Override
    public void clearContainer() {
        this.container.clear();
    }

    public ValidContainer getContainer() {
        return container;
    }

    @Override
    public boolean hasErrors() {
        return getContainer().getItens().size() > 0;
    }

    public void validDefMsg(Object value, Object... adicional) {
        if (value == null) {
            ValidContainerItem item = new ValidContainerItem(container, "error.campo.obrigatorio", getMessage("error.campo.obrigatorio", adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
    }

    public void valid(Object value, String messageCode, Object... adicional) {
        if (value == null) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
    }

    /**
     * Also flags an empty collection, but only callers whose static type is Collection<Object>
     * reach it; validField's Object cast does not.
     */
    public void valid(Collection<Object> value, String messageCode, Object... adicional) {
        if (value == null || value.isEmpty()) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
    }

    public void valid(Number value, String messageCode, Object... adicional) {
        if (value == null) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
        }
    }

    /**
     * min must be non-null. Both sides compare as double: value 3 with min 5 is flagged, 5 with
     * min 5 passes. A null value gives one item.
     */
    public void validMin(Number value, Number min, String messageCode, Object... adicional) {
        if (value == null) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
        if (value.doubleValue() < min.doubleValue()) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
    }

    /**
     * Each label key is resolved through getMessage first, and the texts become arguments of the
     * required-field message; validField(null, "def.text.nome") records one item built from the
     * resolved name.
     */
    public void validField(Object value, String... adicional) {
        Object[] temp = new String[adicional.length];
        for (int i = 0; i < adicional.length; i++) {
            temp[i] = getMessage(adicional[i]);
        }
        valid(value, "error.campo.obrigatorio", temp);
    }

    /**
     * Routes to valid(String, ...), so an empty string fails just as null does.
     */
    public void validField(String value, String... adicional) {
        Object[] temp = new String[adicional.length];
        for (int i = 0; i < adicional.length; i++) {
            temp[i] = getMessage(adicional[i]);
        }
        valid(value, "error.campo.obrigatorio", temp);
    }

    public void validField(Number value, String... adicional) {
        Object[] temp = new String[adicional.length];
        for (int i = 0; i < adicional.length; i++) {
            temp[i] = getMessage(adicional[i]);
        }
        valid(value, "error.campo.obrigatorio", temp);
    }

    /**
     * The Object cast reaches the null-only check, so an empty collection passes.
     */
    public void validField(Collection<E> value, String... adicional) {
        Object[] temp = new String[adicional.length];
        for (int i = 0; i < adicional.length; i++) {
            temp[i] = getMessage(adicional[i]);
        }
        valid((Object) value, "error.campo.obrigatorio", temp);
    }

    /**
     * Uses the required-field code, yet flags only a date1 later than date2; a null date1 is not
     * reported.
     */
    public void validField(Date date1, Date date2, String... adicional) {
        Object[] temp = new String[adicional.length];
        for (int i = 0; i < adicional.length; i++) {
            temp[i] = getMessage(adicional[i]);
        }
        valid(date1, date2, "error.campo.obrigatorio", temp);
    }

    /**
     * The null branch does not return, but the second branch tests non-null, so each call adds at
     * most one item.
     */
    public void valid(String value, String messageCode, Object... adicional) {
        if (value == null) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
        }
        if (value != null && value.length() == 0) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
    }

    /**
     * Length under min fails: "ab" with min 3 is flagged, "abc" passes; null gives one item.
     */
    public void validMin(String value, int min, String messageCode, Object... adicional) {
        if (value == null) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
        if (value.length() < min) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, value);
            getContainer().getItens().add(item);
            return;
        }
    }


    public void valid(Date date1, Date date2, String messageCode, Object... adicional) {
        // date2 must be non-null whenever date1 is set, or Date.after throws; equal instants pass.
        if (date1 != null && date1.after(date2)) {
            ValidContainerItem item = new ValidContainerItem(container, messageCode, getMessage(messageCode, adicional), currentPos, date1, date2);
            getContainer().getItens().add(item);
        }
    }

    /**
     * Every item's text is built here; a subclass may override it to change how codes become text.
     */
    protected String getMessage(String messageCod, Object... adicional) {
        return MessagesBaseMentor.getMsg(messageCod, adicional);
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Logs at error level with the throwable's class as message and the throwable attached.
     */
    public void doLogError(Throwable t) {
        getLogger().error(t.getClass(), t);
    }

    @Override
    public void isValidData(List<E> entity) {
        // Reset so the first element is position 1; afterwards it stays one past the last element,
        // so later single-entity calls record that value.
        currentPos = 1;
        // A null list throws here before any element is checked.
        entity.forEach((item) -> {
            isValidData(item);
            currentPos++;
        });
    }


}
