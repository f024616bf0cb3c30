/*
 * Builds a tree that describes one persisted entity and the Hibernate-mapped objects reachable
 * from it. buildLogs loads the entity through the log service and fills the root DTO. buildFields
 * then walks the declared fields by reflection. Fields whose type is a mapped class go through
 * addField, and collection fields go through addCollection. Both create child nodes with
 * buildAndAddObj and then recurse into the child's fields. One list of every node created is
 * shared across the whole walk so a repeated field is emitted once, and a depth counter stops the
 * descent.
 */
package com.fenrevio.basementorservice.components.logusuario;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorservice.service.impl.logusuario.ServiceLogUsuarioImpl;
import com.fenrevio.basementortools.model.reflection.ClassInfo;
import com.fenrevio.basementortools.model.reflection.FieldClassInfo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.touchvomodel.vo.logusuario.DTOLogUsuario;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.hibernate.proxy.HibernateProxy;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompLogUsuario {

    @Autowired
    ServiceLogUsuarioImpl serviceLog;
    @Autowired
    ServiceHibernateImpl serviceHibernate;

    /**
     * Uses a maximum depth of 3.
     */
    public DTOLogUsuario buildLogs(String entidade, Serializable idObject) throws Exception {
        return buildLogs(entidade, idObject, 3);
    }

    public DTOLogUsuario buildLogs(String entidade, Serializable idObject, int profundidadeMax) throws Exception {
        // The lookup result may be null, and the next overload turns that into a DTO with
        // entityExists false.
        Object entity = serviceLog.getEntity(entidade, idObject);
        return buildLogs(entity, profundidadeMax);
    }

    public DTOLogUsuario buildLogs(Object entity, int profundidadeMax) throws Exception {
        DTOLogUsuario dto = new DTOLogUsuario();
        dto.setEntityExists(entity != null);
        // For a missing entity, only the existence flag is set, and the field list stays as the
        // DTO created it.
        if (entity == null) {
            return dto;
        }
        dto.setEntityName(ToolReflections.getDescName(entity.getClass()));
        dto.setEntityClass(entity.getClass().getCanonicalName());
        dto.setIdentificador(ToolReflections.getIdValueFromVOModel(entity));
        dto.setEntityToString(String.valueOf(entity));

        // The mapped-class list is read once here and passed down, so every isAndEntity check in
        // the recursion searches the same list.
        List<ClassInfo> entitiesHibernate = serviceHibernate.getMappedClassInfo();
        // Shared by the whole recursion, so the duplicate check in contains sees nodes from every
        // branch, not just siblings.
        List<DTOLogUsuario.DTOLogUsuarioObj> all = new LinkedList<>();
        buildFields(entity, dto.getEntityFields(), 0, profundidadeMax, entitiesHibernate, all);
        return dto;
    }

    private void buildFields(Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> dto,
                             int profundidade, int profundidadeMax, List<ClassInfo> entitiesHibernate, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws Exception {
        if (entity == null) {
            return;
        }
        // The check runs before the per-field increment, so with the default 3 a call at depth 3
        // still adds nodes at depth 4, and only the call at depth 4 returns. Nodes therefore reach
        // four levels below the root.
        if (profundidade > profundidadeMax) {
            return;
        }
        // Resolves a lazy proxy to its persistent class first, because the proxy's own class would
        // not list the entity's fields.
        List<FieldClassInfo> fields = ToolReflections.getFieldClass(getEntityClass(entity).getCanonicalName());
        for (FieldClassInfo field : fields) {
            addFields(field, entity, dto, entitiesHibernate, profundidade, profundidadeMax, all);
        }
    }

    private void addFields(FieldClassInfo field, Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> listDTO,
                           List<ClassInfo> entitiesHibernate, int profundidade, int profundidadeMax, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws ExceptionReflection, Exception {
        // Only this call's copy is incremented, so every field of the same object is processed at
        // the same depth, one below its owner.
        profundidade++;
        if (isAndEntity(field.getFieldClassType(), entitiesHibernate)) {
            addField(field, entity, listDTO, entitiesHibernate, profundidade, profundidadeMax, all);
        }
        // This check is independent of the one above, so a type that passed both would be handled
        // twice.
        if (Collection.class.isAssignableFrom(field.getFieldClassType())) {
            addCollection(field, entity, listDTO, entitiesHibernate, profundidade, profundidadeMax, all);
        }
    }

    private DTOLogUsuario.DTOLogUsuarioObj buildAndAddObj(FieldClassInfo field, Object data, List<DTOLogUsuario.DTOLogUsuarioObj> dto,
                                                          List<ClassInfo> entitiesHibernate, List<DTOLogUsuario.DTOLogUsuarioObj> all, boolean isCollection) throws ExceptionReflection {
        // A node is skipped when any earlier node anywhere in the tree has the same stored class
        // text, field name and collection flag. The caller then gets null and does not recurse.
        if (contains(all, field.getFieldName(), field.getFieldClass(), isCollection)) {
            return null;
        }
        DTOLogUsuario.DTOLogUsuarioObj aux = new DTOLogUsuario.DTOLogUsuarioObj();
        aux.setEntityName(field.getFieldName());
        aux.setCollection(isCollection);
        aux.setEntityClass(field.getFieldClass());
        // For a collection node, data is the collection itself, which is not a mapped class, so
        // only element and single-object nodes receive the real class, text and identifier.
        if (data != null && isAndEntity(getEntityClass(data), entitiesHibernate)) {
            aux.setEntityClass(getEntityClass(data).getCanonicalName());
            aux.setEntityToString(String.valueOf(data));
            Class clazz = getEntityClass(data);
            // The identifier is read through the getter of the property Hibernate reports as the
            // id of the unwrapped class.
            Object id = ToolReflections.getFieldValueFromGetMethod(serviceHibernate.getIdProperty(clazz), data);
            aux.setIdentificador((Serializable) id);
        }
        dto.add(aux);
        // Recorded in both the parent's list and the global list, so later duplicate checks see
        // it.
        all.add(aux);
        return aux;
    }


    private Class getEntityClass(Object data) {
        if (data instanceof HibernateProxy) {
            // The lazy initializer reports the mapped class without loading the proxied object.
            return ((HibernateProxy) data).getHibernateLazyInitializer().getPersistentClass();
        } else {
            return data.getClass();
        }
    }

    private boolean isAndEntity(Class cl, List<ClassInfo> entitiesHibernate) {
        // Linear scan, so each check costs one pass over all mapped classes.
        Optional<ClassInfo> found = entitiesHibernate.stream().filter(i -> ToolMethods.isEquals(cl, i.getClassType())).findFirst();
        return found.isPresent();
    }

    private void addCollection(FieldClassInfo field, Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> listDTO,
                               List<ClassInfo> entitiesHibernate, int profundidade, int profundidadeMax, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws Exception {
        Collection data = (Collection) ToolReflections.getFieldValueFromGetMethod(field.getFieldName(), entity);
        // Null and empty collections produce no node at all.
        if (data == null || data.isEmpty()) {
            return;
        }
        // If this collection node was a duplicate, tempList is null and none of its elements are
        // visited.
        DTOLogUsuario.DTOLogUsuarioObj tempList = buildAndAddObj(field, data, listDTO, entitiesHibernate, all, true);
        for (Object obj : data) {
            if (obj != null && tempList != null && tempList.getEntityFields() != null) {
                DTOLogUsuario.DTOLogUsuarioObj temp = buildAndAddObj(field, obj, tempList.getEntityFields(), entitiesHibernate, all, false);
                if (temp != null) {
                    // Elements recurse with the depth already raised for the collection field, so
                    // they sit at the same level as a single-object field.
                    buildFields(obj, temp.getEntityFields(), profundidade, profundidadeMax, entitiesHibernate, all);
                }
            }
        }
    }

    private void addField(FieldClassInfo field, Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> listDTO,
                          List<ClassInfo> entitiesHibernate, int profundidade, int profundidadeMax, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws Exception {
        Object data = ToolReflections.getFieldValueFromGetMethod(field.getFieldName(), entity);
        // A null reference produces no node.
        if (data != null) {
            DTOLogUsuario.DTOLogUsuarioObj temp = buildAndAddObj(field, data, listDTO, entitiesHibernate, all, false);
            if (temp != null) {
                buildFields(data, temp.getEntityFields(), profundidade, profundidadeMax, entitiesHibernate, all);
            }
        }
    }

    /**
     * The stored class is compared with the field's declared class text, not with the runtime
     * class that buildAndAddObj may have written.
     */
    private boolean contains(List<DTOLogUsuario.DTOLogUsuarioObj> all, String fieldName, String fieldClass, boolean isCollection) {
        for (DTOLogUsuario.DTOLogUsuarioObj dto : all) {
            if (ToolMethods.isEquals(dto.getEntityClass(), fieldClass) && ToolMethods.isEquals(dto.getEntityName(), fieldName) && ToolMethods.isEquals(dto.isCollection(), isCollection)) {
                return true;
            }
        }
        return false;
    }
}
