/*
 * Map-based variant of the data-import component, where the DTO is a Map instead of a typed class.
 * JSON goes to and from the DTO through ToolJson, and a blank DTO comes from the subclass's
 * getDefaultMap. The entity-side hooks do nothing: there is no default entity, null fields are
 * left as they are, and buildToEntity returns the entity unchanged.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.json.ToolJson;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseSmartCompImpDadosMap<T extends InterfaceVO, DTO extends Map, K extends Serializable>
        extends BaseSmartCompImpDados<T, DTO, K> {

    @Override
    protected T getDefaultEntity() {
        // Null tells callers there is no template entity for map-based imports.
        return null;
    }

    @Override
    protected void setValuesInNullFields(Object dto) throws ExceptionReflection {
        /*
        Deixado vazio.
         */
    }

    @Override
    protected Map<String, Object> buildToDTO(InterfaceVO entity, Class dtoClass) {
        // Ignores both the entity and the class, so every DTO starts as whatever getDefaultMap
        // returns.
        return getDefaultMap();
    }

    protected abstract Map<String, Object> getDefaultMap();

    @Override
    public String toJson(String fieldNameBase, Object dto, Object entity, ObjectNode node) throws ExceptionBase {
        return ToolJson.toJson(dto);
    }

    @Override
    public DTO convertDTO(String json) throws ExceptionIO {
        // The cast is unchecked; the parsed JSON is a linked map, so keys keep the order they have
        // in the JSON text.
        return (DTO) ToolJson.readJsonAsLinkedMap(json);
    }

    @Override
    public T buildToEntity(DTO dto, T entity) throws ExceptionBase {
        /*
        Conversão deixada para subclasse.
         */
        return entity;
    }

}
