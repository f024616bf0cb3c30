/*
 * Declares the contract of a generic persistence service for an entity type E whose identifiers
 * are of type K. It covers save, validation, cloning, deletion and lookup, conversion between
 * entities and DTOs, and draft storage. Most operations come in families: variants that take a K
 * or a String identifier, a cache-backed form, a form that declares ExceptionObjNotFound, a flush
 * form, and a DTO form with its own type parameter S. No behavior is fixed here; implementing
 * classes supply it.
 */
package com.fenrevio.basementorservice.service;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.clones.InterfaceCloneEntity;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import com.fenrevio.touchvomodel.web.WebDTORascunho;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/*
  ServiceGenericEntity - Interface que determina os métodos de cada classe de serviço
 */
public interface ServiceGenericEntity<E extends InterfaceVO, K extends Serializable> extends ServiceGeneric {

    E saveOrUpdate( E obj );

    boolean deleteOnly( E obj );

    /**
     * The before-hooks for save and delete return E, so an implementation can hand back the object
     * the operation goes on with; afterDeleteEntity returns nothing.
     */
    E beforeSaveEntity(E obj);

    E afterSaveEntity(E obj);

    E beforeDeleteEntity(E obj);

    void afterDeleteEntity(E obj);

    E saveOrUpdateFlush( E obj );

    /**
     * Saves with validation return a TempSaveObj wrapping E instead of E itself. Overloads without
     * a ValidGenericCrud take only the entity validator.
     */
    TempSaveObj<E> saveOrUpdateValidate( E obj, ValidGeneric<E> validGeneric, ValidGenericCrud<E> validGenericCrud );

    TempSaveObj<E> saveOrUpdateValidate( E obj, ValidGeneric<E> validGeneric );

    TempSaveObj<E> saveOrUpdateValidateFlush( E obj, ValidGeneric<E> validGeneric );

    TempSaveObj<E> saveOrUpdateValidateFlush( E obj, ValidGeneric<E> validGeneric, ValidGenericCrud<E> validGenericCrud );

    TempSaveObj<E> validate( E obj, ValidGeneric<E> validGeneric, ValidGenericCrud<E> validGenericCrud );

    TempSaveObj<E> validate( E obj, ValidGeneric<E> validGeneric );

    /**
     * Cloning can start from an instance or from an id, and every form declares ExceptionBase. The
     * generic forms produce a result of the target class S.
     */
    E cloneEntity( E entity, InterfaceCloneEntity<E> interfaceCloneEntity ) throws ExceptionBase;

    E cloneEntity( K id, InterfaceCloneEntity<E> interfaceCloneEntity ) throws ExceptionBase;

    <S> S cloneEntity( E entity, Class<S> classTo, InterfaceCloneEntity<E> interfaceCloneEntity ) throws ExceptionBase;

    <S> S cloneEntity( K id, Class<S> classTo, InterfaceCloneEntity<E> interfaceCloneEntity ) throws ExceptionBase;

    /**
     * Flushing batch saves accept any Collection, while the non-flushing one takes a List.
     */
    List<E> saveOrUpdateFlush( Collection<E> entidades );

    List<E> saveOrUpdate( List<E> obj );

    <S> List<E> saveAll( String collect, Class<S> classOfS );

    <S> List<E> saveAllDTO( List<S> collect, Class<S> classOfS );

    <S> E saveDTO( S dto, Class<S> classOfS );

    <S extends DTOObjectInterface> TempSaveObj<E> saveDTO( S dto, Class<S> classOfS, ValidGeneric<E> validGeneric, ValidGenericCrud<E> validGenericCrud );

    <S extends DTOObjectInterface> TempSaveObj<E> validateDTO( S dto, Class<S> classOfS, ValidGeneric<E> validGeneric );

    boolean delete( E obj );

    boolean deleteCollection( List<E> obj );

    /**
     * Deletion by id takes K values or String values as varargs.
     */
    void deleteById( K... id );

    void deleteById( String... id );

    <S> void deleteAllDTO( Iterable<S> allDTO );

    <S> Boolean deleteDTO( S dto );

    E get( K obj );

    /**
     * Lookups come in pairs: a plain form that returns E, and a form that declares
     * ExceptionObjNotFound. Each pair also has cache and String-id variants.
     */
    E getWithCache(K id);

    E getWithCacheOrThrow(K id) throws ExceptionObjNotFound;

    List<E> gets( K... id );

    List<E> gets( Collection<K> id );

    E getOrThrow( K id ) throws ExceptionObjNotFound;

    E getOrThrowWithCache(K id) throws ExceptionObjNotFound;

    E getOrThrow( String id ) throws ExceptionObjNotFound;

    E getOrThrowWithCache(String id) throws ExceptionObjNotFound;

    E get( String id );

    E getWithCache(String id);

    <S> S get( K id, Class<S> classTo );

    List<E> findAll();

    List<E> getAllByStatus( EnumConstStatusObjeto status );

    List<E> findAllAtivos();

    E getAtivo( K id );

    E getAtivoOrThrow( K id ) throws ExceptionObjNotFound;

    <S> S getDTO( K id, Class<S> classTo );

    <S> List<S> getsDTO( K[] ids, Class<S> classTo );

    <S> List<S> getAllDTO( Long first, Long max, Class<S> classTo );

    /**
     * The paging bounds are Long objects, not primitives, so null can be passed.
     */
    List<E> getAll( Long first, Long max );

    <S> List<S> getAllDTO( Class<S> classTo );

    <S> List<S> getAllByStatusDTO( EnumConstStatusObjeto status, Class<S> classTo );

    <S> List<S> findAllDTO( Class<S> classTo );

    Long countOf();

    E getFirst();

    E getLast();

    E refresh( E obj );

    // DTO methods
    <S> S buildToDTO( E obj, Class<S> classTo );

    <S> E buildToEntity( S dto );

    <S> E buildToEntity( S dto, E entity );

    <S> List<E> buildToEntity( Iterable<S> dtos );

    <S> List<E> buildToEntity( Collection<S> dtos );

    <S> S getSimpleDTO( K id, Class<S> classTo );

    /**
     * Gives callers the runtime class of E, which the type parameter alone cannot provide after
     * erasure.
     */
    Class<E> getEntityClass();

    <S> List<S> buildToDTO( List<E> obj, Class<S> classTo );

    <S> List<E> buildToObject( String collect, Class<S> classTo );

    <S> S saveOrUpdateDTO( S obj );

    <S> List<S> saveOrUpdateDTO( List<S> obj );

    /**
     * A draft is saved as a JSON string under a key, user and company. getDrafts reads drafts back
     * as WebDTORascunho entries of type S, and deleteDraft removes one by an id of type K.
     */
    void saveDraft( String chaveRascunho, Usuario u, Empresa e, String descricao, Short tipoRascunho, String objJson );

    <S> List<WebDTORascunho<S>> getDrafts( String chaveRascunho, Usuario u, Empresa e, Class<S> type );

    boolean deleteDraft( K idRascunho );


}
