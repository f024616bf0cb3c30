package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

/**
 * Validates a mapped entity against its own mapping (required columns and associations, text
 * that does not fit its column) and then against the extra rules of its service, when one is
 * given.
 */
public class ValidGenericEntitiesImpl<E> extends ValidGenericImpl<E> {

    /**
     * Message code of a text longer than its column: field label, length found, maximum.
     */
    public static final String TAMANHO_EXCEDIDO = "error.campo.tamanho.excedido";

    private ValidExtraData<E> extraData;

    public ValidGenericEntitiesImpl() {
    }

    public ValidGenericEntitiesImpl(ValidExtraData<E> extraData) {
        this.extraData = extraData;
    }

    public ValidExtraData<E> getExtraData() {
        return extraData;
    }

    public void setExtraData(ValidExtraData<E> extraData) {
        this.extraData = extraData;
    }

    @Override
    public void isValidData(E entity) {
        if (entity == null) {
            addError("E.GEN.000010");
            return;
        }
        validMapping(entity);
        if (extraData != null) {
            extraData.valid(this, entity);
        }
    }

    /**
     * Walks the persistent fields of the entity and its superclasses. A column declared not
     * nullable, or a to-one association declared not optional, must hold a value (the
     * identifier is generated and is skipped). A text may not exceed its column length (255 when
     * the mapping gives none; large objects are not limited).
     */
    protected void validMapping(E entity) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                        || f.isAnnotationPresent(Transient.class) || f.isAnnotationPresent(javax.persistence.Id.class)) {
                    continue;
                }
                Object value = read(entity, f);
                Column column = f.getAnnotation(Column.class);
                JoinColumn join = f.getAnnotation(JoinColumn.class);
                ManyToOne manyToOne = f.getAnnotation(ManyToOne.class);
                OneToOne oneToOne = f.getAnnotation(OneToOne.class);
                boolean required = (column != null && !column.nullable())
                        || (join != null && !join.nullable())
                        || (manyToOne != null && !manyToOne.optional())
                        || (oneToOne != null && !oneToOne.optional());
                if (required && value == null) {
                    addError(new ValidMessages.Code(CAMPO_OBRIGATORIO, f.getName(), new Object[]{getLabel(f.getName())}), entity);
                    continue;
                }
                if (value instanceof String && !f.isAnnotationPresent(Lob.class)) {
                    int max = column != null ? column.length() : 255;
                    int len = ((String) value).length();
                    if (len > max) {
                        addError(new ValidMessages.Code(TAMANHO_EXCEDIDO, f.getName(), new Object[]{getLabel(f.getName()), len, max}), entity);
                    }
                }
            }
        }
    }

    private static Object read(Object entity, Field f) {
        try {
            f.setAccessible(true);
            return f.get(entity);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return null;
        }
    }

    /**
     * Records an error about the given record (the validated entity or one of its children).
     */
    public void addError(ValidMessages.Code code, Object origem) {
        getContainer().add(code, origem);
    }

    /**
     * Records a warning about the given record; warnings do not block a save.
     */
    public void addWarn(ValidMessages.Code code, Object origem) {
        getContainerWarns().add(code, origem);
    }

    /**
     * Every finding of the last run, errors first, then warnings.
     */
    public List<ValidContainerItem> getValidationCodes() {
        List<ValidContainerItem> all = new LinkedList<>(getContainer().getItens());
        all.addAll(getContainerWarns().getItens());
        return all;
    }
}
