/*
 * Builds a tree-shaped DTO describing a persisted entity and the Hibernate-mapped entities
 * reachable from it. The entry point loads the entity by class name and id through the user log
 * service. It then fills the root's name, class, id and text, and walks the fields recursively: a
 * field whose type is a mapped entity becomes a child node, and a collection field becomes a
 * collection node under which element nodes are added. Recursion stops at a depth limit, and one
 * list of every node created so far, shared across the whole walk, suppresses repeated field nodes
 * anywhere in the tree.
 */
package com.fenrevio.basementorservice.service.impl.logusuario;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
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
import org.springframework.stereotype.Service;

@Service
public class SCompLogsBuildTree extends ServiceGenericImpl {

    /**
     * Used only to load the root entity by class name and id.
     */
    ServiceLogUsuarioImpl serviceLog;
    /**
     * Supplies the list of mapped classes and the id property name of each entity class.
     */
    ServiceHibernateImpl serviceHibernate;

    public SCompLogsBuildTree(ServiceLogUsuarioImpl serviceLog, ServiceHibernateImpl serviceHibernate) {
        this.serviceLog = serviceLog;
        this.serviceHibernate = serviceHibernate;
    }

    public DTOLogUsuario buildLogs(String entidade, Serializable idObject) throws Exception {
        // The default depth limit is 3 nested relation levels.
        return buildLogs(entidade, idObject, 3);
    }

    public DTOLogUsuario buildLogs(String entidade, Serializable idObject, int profundidadeMax) throws Exception {
        // If this lookup yields null, the next overload returns a DTO flagged as not existing.
        Object entity = serviceLog.getEntity(entidade, idObject);
        return buildLogs(entity, profundidadeMax);
    }

    public DTOLogUsuario buildLogs(Object entity, int profundidadeMax) throws Exception {
        DTOLogUsuario dto = new DTOLogUsuario();
        // A null entity yields a DTO with only entityExists set to false.
        dto.setEntityExists(entity != null);
        if (entity == null) {
            return dto;
        }

        dto.setEntityName(ToolReflections.getDescName(entity.getClass()));
        dto.setEntityClass(entity.getClass().getCanonicalName());
        dto.setIdentificador(ToolReflections.getIdValueFromVOModel(entity));
        dto.setEntityToString(String.valueOf(entity));

        // Fetched once and passed down the whole recursion, so every entity-type check compares
        // against the same list.
        List<ClassInfo> entitiesHibernate = serviceHibernate.getMappedClassInfo();
        // Every node added anywhere in the tree is also appended here, and buildAndAddObj uses
        // this list to detect duplicates.
        List<DTOLogUsuario.DTOLogUsuarioObj> all = new LinkedList<>();
        // The walk starts at depth 0, and first-level nodes are attached to the root DTO's field
        // list.
        buildFields(entity, dto.getEntityFields(), 0, profundidadeMax, entitiesHibernate, all);

        return dto;
    }

    private void buildFields(Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> dto, int profundidade, int profundidadeMax, List<ClassInfo> entitiesHibernate, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws Exception {
        if (entity == null) {
            return;
        }
        // With a limit of 3, this method reads fields at depths 0 through 3. A relation found at
        // depth 3 still gets its own node, because the node is created before recursing, but the
        // call at depth 4 returns here before reading that node's fields.
        if (profundidade > profundidadeMax) {
            return;
        }
        List<FieldClassInfo> fields = ToolReflections.getFieldClass(entity.getClass().getCanonicalName());
        for (FieldClassInfo field : fields) {
            addFields(field, entity, dto, entitiesHibernate, profundidade, profundidadeMax, all);
        }
    }

    private void addFields(FieldClassInfo field, Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> listDTO, List<ClassInfo> entitiesHibernate, int profundidade, int profundidadeMax, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws ExceptionReflection, Exception {
        // The increment is local to this call, so every field of the same entity starts from the
        // caller's depth and siblings share one level.
        profundidade++;

        // A field is followed only when its declared type matches a class in the mapped list.
        // Scalar fields add no node.
        if (isAndEntity(field.getFieldClassType(), entitiesHibernate)) {
            addField(field, entity, listDTO, entitiesHibernate, profundidade, profundidadeMax, all);
        }

        // Any Collection-typed field is followed whatever its element type. Elements that are not
        // mapped entities still get nodes, but without an id or entity text.
        if (Collection.class.isAssignableFrom(field.getFieldClassType())) {
            addCollection(field, entity, listDTO, entitiesHibernate, profundidade, profundidadeMax, all);
        }

    }

    /**
     * Hibernate lazy proxies are runtime-generated subclasses, so the persistent class is taken
     * from the lazy initializer to match the mapped class list.
     */
    private Class getEntityClass(Object data) {
        if (data instanceof HibernateProxy) {
            return ((HibernateProxy) data).getHibernateLazyInitializer().getPersistentClass();
        }
        // data must be non-null. The only caller checks this before calling.
        return data.getClass();
    }

    /**
     * Linear search that returns true when any mapped class equals cl according to
     * ToolMethods.isEquals.
     */
    private boolean isAndEntity(Class cl, List<ClassInfo> entitiesHibernate) {
        Optional<ClassInfo> found = entitiesHibernate
                .stream().filter(
                        (i) -> ToolMethods.isEquals(cl, i.getClassType()))
                .findFirst();
        return found.isPresent();

    }

    private void addCollection(FieldClassInfo field, Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> listDTO, List<ClassInfo> entitiesHibernate, int profundidade, int profundidadeMax, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws Exception {
        Collection data = (Collection) ToolReflections.getFieldValueFromGetMethod(field.getFieldName(), entity);
        // A null or empty collection adds nothing, not even an empty collection node.
        if (data == null || data.isEmpty()) {
            return;
        }
        // This is null when a node with this field name, class and collection flag already exists
        // in the tree, and the loop then skips every element.
        DTOLogUsuario.DTOLogUsuarioObj tempList = buildAndAddObj(field, data, listDTO, entitiesHibernate, all, true);
        for (Object obj : data) {
            if (obj == null ||
                    tempList == null ||
                    tempList.getEntityFields() == null) {
                continue;
            }

            // Element nodes share this field's name, declared class and a false collection flag.
            // Once one element node exists under that key, buildAndAddObj returns null for the
            // other elements and they are skipped.
            DTOLogUsuario.DTOLogUsuarioObj temp = buildAndAddObj(field, obj, tempList.getEntityFields(), entitiesHibernate, all, false);
            if (temp != null) {
                // Passes the depth that was already incremented, so element fields are read one
                // level below the owning entity.
                buildFields(obj, temp.getEntityFields(), profundidade, profundidadeMax, entitiesHibernate, all);
            }
        }
    }

    private void addField(FieldClassInfo field, Object entity, List<DTOLogUsuario.DTOLogUsuarioObj> listDTO, List<ClassInfo> entitiesHibernate, int profundidade, int profundidadeMax, List<DTOLogUsuario.DTOLogUsuarioObj> all) throws Exception {
        // A null relation adds no node.
        Object data = ToolReflections.getFieldValueFromGetMethod(field.getFieldName(), entity);
        if (data != null) {
            // A null result means this field key is already in the tree, which also stops
            // recursion into it. Together with the depth limit, this keeps mutually referencing
            // entities from being expanded again.
            DTOLogUsuario.DTOLogUsuarioObj temp = buildAndAddObj(field, data, listDTO, entitiesHibernate, all, false);
            if (temp != null) {
                buildFields(data, temp.getEntityFields(), profundidade, profundidadeMax, entitiesHibernate, all);
            }
        }
    }

    private DTOLogUsuario.DTOLogUsuarioObj buildAndAddObj(FieldClassInfo field, Object data, List<DTOLogUsuario.DTOLogUsuarioObj> dto, List<ClassInfo> entitiesHibernate, List<DTOLogUsuario.DTOLogUsuarioObj> all, boolean isCollection) throws ExceptionReflection {
        // The key is field name, class and collection flag, not object identity. Two different
        // entities reached through equally named fields of the same type therefore share one node,
        // the first one found.
        if (contains(all, field.getFieldName(), field.getFieldClass(), isCollection)) {
            return null;
        }
        DTOLogUsuario.DTOLogUsuarioObj aux = new DTOLogUsuario.DTOLogUsuarioObj();
        aux.setEntityName(field.getFieldName());
        aux.setCollection(isCollection);
        // The declared field class is the default value. For entity data it is replaced below by
        // the runtime persistent class, and contains compares against the stored value, so a
        // replaced node matches later fields only when the runtime class equals the declared one.
        aux.setEntityClass(field.getFieldClass());
        if (data != null && isAndEntity(getEntityClass(data), entitiesHibernate)) {
            aux.setEntityClass(getEntityClass(data).getCanonicalName());
            aux.setEntityToString(String.valueOf(data));
            Class clazz = getEntityClass(data);
            // The id is read through the getter of the property that Hibernate reports as the id
            // for the runtime class, then cast to Serializable.
            Object id = ToolReflections.getFieldValueFromGetMethod(serviceHibernate.getIdProperty(clazz), data);
            aux.setIdentificador((Serializable) id);
        }
        // The node is added to both the parent's list and the shared list, which keeps the
        // duplicate check in step with the tree.
        dto.add(aux);
        all.add(aux);
        return aux;
    }

    /**
     * Linear scan over every node built so far, so the total cost of the duplicate checks grows
     * quadratically with tree size.
     */
    private boolean contains(List<DTOLogUsuario.DTOLogUsuarioObj> all, String fieldName, String fieldClass, boolean isCollection) {
        for (DTOLogUsuario.DTOLogUsuarioObj dto : all) {
            if (ToolMethods.isEquals(dto.getEntityClass(), fieldClass)
                    && ToolMethods.isEquals(dto.getEntityName(), fieldName)
                    && ToolMethods.isEquals(dto.isCollection(), isCollection)) {
                return true;
            }
        }
        return false;
    }

}
