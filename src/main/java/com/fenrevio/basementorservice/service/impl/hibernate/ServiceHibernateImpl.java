/*
 * Exposes the entity classes mapped by Hibernate, as reported by DaoHibernateImpl, and describes
 * them for other layers. Mapped classes are wrapped in ClassInfo records that carry a description
 * from ToolReflections and are sorted by it. Those records are then reduced to DTOClassInfo pairs
 * or to key and description combo entries. A separate path loads one entity by name and inspects
 * its declared getters through reflection. Each getter that matches a declared field becomes a
 * DTOClassFieldInfo with field name, type and an entity flag.
 */
package com.fenrevio.basementorservice.service.impl.hibernate;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.dao.impl.DaoHibernateImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementortools.model.reflection.ClassInfo;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.touchvomodel.res.DTOEnumChaveDescricao;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOClassFieldInfo;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Transient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceHibernateImpl
        extends ServiceGenericImpl {

    /**
     * Data access used for all Hibernate metadata lookups: mapped classes and id property names.
     */
    @Autowired
    DaoHibernateImpl daoHibernateImpl;

    public ServiceHibernateImpl() {
    }

    public List<Class> getMappedClass() {
        return daoHibernateImpl.getMappedClass();
    }

    /**
     * Builds ClassInfo entries for every mapped class and sorts them by description with
     * String.compareTo, which is case-sensitive, so "Zona" sorts before "agenda".
     */
    public List<ClassInfo> getMappedClassInfo() {
        List<Class> values = this.getMappedClass();
        List<ClassInfo> ret = this.getListaClasses(values);
        Collections.sort(ret, (ClassInfo o1, ClassInfo o2) -> o1.getDescricao().compareTo(o2.getDescricao()));
        return ret;
    }

    public String getIdProperty(Class voClass) {
        return daoHibernateImpl.getIdPropertyName(voClass);
    }

    public String getIdProperty(String voClass) {
        return daoHibernateImpl.getIdPropertyNameByClassName(voClass);
    }

    /**
     * Copies each class into a ClassInfo with its description, canonical name, simple name and the
     * Class itself; input order is kept and sorting is left to the caller.
     */
    private List<ClassInfo> getListaClasses(List<Class> dados) {
        List lista = new LinkedList<>();
        for (Class c : dados) {
            String descricao = ToolReflections.getDescName(c);
            ClassInfo cl = new ClassInfo();
            cl.setDescricao(descricao);
            cl.setClassType(c);
            cl.setName(c.getCanonicalName());
            cl.setSimpleName(c.getSimpleName());
            lista.add(cl);
        }
        return lista;
    }

    /**
     * @return ClassInfo from Entities Classes
     */
    public List<DTOClassInfo> getDTOMappedClassInfo() {
        // Reuses the sorted list, so the DTOs come out in description order and carry only the
        // description and the canonical class name.
        List<ClassInfo> some = this.getMappedClassInfo();
        List<DTOClassInfo> ret = new LinkedList<>();
        for (ClassInfo ci : some) {
            DTOClassInfo d = new DTOClassInfo();
            d.setDescricao(ci.getDescricao());
            d.setTipoClass(ci.getName());
            ret.add(d);
        }
        return ret;
    }

    /**
     * @return ClassInfo from Entities Classes
     */
    public List<DTOClassInfo> getDTOMappedClassFieldsInfo() {
        List<ClassInfo> some = this.getMappedClassInfo();
        List<DTOClassInfo> ret = new LinkedList<>();
        for (ClassInfo ci : some) {
            DTOClassInfo d = new DTOClassInfo();
            d.setDescricao(ci.getDescricao());
            d.setTipoClass(ci.getName());
            ret.add(d);
        }
        return ret;
    }

    /**
     * @return ClassFieldInfo from choosed Entities Classes
     * @throws ExceptionReflection
     */
    public List<DTOClassFieldInfo> getDTOMappedFieldClassInfo(String entity) throws ExceptionReflection {
        List<DTOClassFieldInfo> ret = new LinkedList<>();
        // The entity name is first turned by UtilServiceClass into the form loaded by
        // Class.forName below.
        entity = UtilServiceClass.getFullPathEntity(entity);
        try {
            Class entityClazz = Class.forName(entity);
            // Only methods declared on the class itself are inspected, so getters inherited from a
            // superclass are not listed.
            Method[] m = entityClazz.getDeclaredMethods();
            for (int i = 0; i < m.length; i++) {
                if (isValidToAdd(m[i], entityClazz)) {
                    Method met = m[i];
                    String descricao = ToolReflections.getDescName(met);
                    String nomeAtributo = transformerMetodoEmAtributo(m[i]);
                    ToolReflections.getHibernateReturnType(met).getName();
                    // When ToolReflections reports no Hibernate entity class for the getter, the
                    // plain declared return type is used instead.
                    Class returnClass = ToolReflections.getHibernateEntityClass(met);
                    if (returnClass == null) {
                        returnClass = met.getReturnType();
                    }
                    DTOClassFieldInfo d = new DTOClassFieldInfo();
                    d.setDescricao(descricao);
                    d.setField(nomeAtributo);
                    d.setTipoClass(returnClass.getCanonicalName());
                    // isEntity is stored as a short: 1 when the resolved type carries @Entity, 0
                    // otherwise.
                    if (returnClass.getAnnotation(Entity.class) != null) {
                        d.setIsEntity((short) 1);
                    } else {
                        d.setIsEntity((short) 0);
                    }
                    ret.add(d);
                }
            }
            // getDeclaredMethods returns methods in no fixed order, so the result is sorted by
            // description to give a stable list.
            Collections.sort(ret, (t, t1) -> {
                DTOClassFieldInfo c = t;
                DTOClassFieldInfo c1 = t1;
                return c.getDescricao().compareTo(c1.getDescricao());
            });
            return ret;
        } catch (ClassNotFoundException ex) {
            this.logError(ex);
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Strips the three-letter prefix and lowercases the next letter, e.g. "getNomeCompleto" gives
     * "NomeCompleto" then "nomeCompleto"; isValidToAdd guarantees the get prefix and at least one
     * more character.
     */
    private String transformerMetodoEmAtributo(Method m) {
        String nomeMetodo = m.getName();
        String nomeAtributo = nomeMetodo.substring(3, nomeMetodo.length());
        nomeAtributo = nomeAtributo.substring(0, 1).toLowerCase() + nomeAtributo.substring(1, nomeAtributo.length());
        return nomeAtributo;
    }

    private boolean isValidToAdd(Method m, Class classe) {
        if (m.getAnnotation(Transient.class) != null) {
            return false;
        }
        if (!m.getName().startsWith("get")) {
            return false;
        }
        Field[] f = classe.getDeclaredFields();
        for (Field fi : f) {
            if (m.getName().toLowerCase().equals(("get" + fi.getName()).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds combo entries keyed by the simple name of each mapped class's model VO class,
     * labelled with its description; classes whose VO class cannot be found are logged and
     * skipped, so the list can be shorter.
     */
    public List<DTOEnumChaveDescricao> getNodosToCombo() {
        List<ClassInfo> listClassInfo = getMappedClassInfo();
        List<DTOEnumChaveDescricao> nodo = new ArrayList<>();
        listClassInfo.forEach(i -> {
            try {
                nodo.add(new DTOEnumChaveDescricao(ToolReflections.toModelVOClass(i.getName()).getSimpleName(), i.getDescricao()));
            } catch (ClassNotFoundException ex) {
                TLogger.get(getClass()).error(ex);
            }
        });
        return nodo;
    }

}
