/*
 * Adds typed, per-entity operations to DAOGeneric, where E is the entity type and K its identifier
 * type. The operations cover save or merge, delete, lookup by id or id list, listing all rows or
 * only active ones, paging, first and last rows by id, and session housekeeping (flush, refresh,
 * evict, reattach). DaoGenericEntityImpl provides the implementation.
 */
package com.fenrevio.basementorservice.dao;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

public interface DAOGenericEntity<E extends InterfaceVO, K extends Serializable> extends DAOGeneric {

    void flushData();

    E saveOrUpdate(E entity);

    Class<E> getEntityClass();

    List<E> saveOrUpdate(Collection<E> entity);

    boolean deleteCollection(Collection<E> entity);

    boolean delete(E entity);

    boolean deleteById(K id);

    E get(K id);

    <S> S getSimpleDTO(Long identificador, Class<S> classTo);

    List<E> gets(K... ids);

    List<E> gets(Collection<K> ids);

    /**
     * Besides lookup by the typed K, an entity can be fetched by its id in text form.
     */
    E get(String id);

    List<E> getAll();

    List<E> getAllByStatus(EnumConstStatusObjeto status);

    List<E> findAllAtivos();

    E getAtivo(K id);

    List<E> getAll(Long firstResult, Long numberOF);

    Long countOf();

    Criteria criteria();

    E getFirst();

    E getLast();

    E refresh(E entity);

    Criteria restrictions(Criterion... cr);

    void evict(E entity);

    void evict(List<E> entities);

    E attachSession(E entity);
}
