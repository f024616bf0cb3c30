package com.fenrevio.basementortools.tools.dtotransfer.conversor;

import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;

/**
 * Turns a value of a DTO property (an id, a code, a serial...) into the entity that the entity
 * property refers to, when {@link com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder}
 * builds an entity from a DTO.
 *
 * @param <T> the entity class the conversor gives
 * @param <U> the type of the DTO value it reads
 */
public interface DTOEntityConversor<T, U> {

    /**
     * The entity of the class given that the value identifies, or null when the value is empty.
     *
     * @param entityClass class of the entity property being filled
     * @param fieldName   name of the DTO property the value comes from
     * @param value       the DTO value
     * @throws ExceptionObjNotFound when the value identifies no entity
     */
    T convertToEntity(Class<T> entityClass, String fieldName, U value) throws ExceptionObjNotFound;

    /**
     * The entity class the conversor gives; Object.class for a conversor of any entity by its id.
     */
    Class getEntity();

    /**
     * The type of the DTO values the conversor reads.
     */
    Class getFieldType();
}
