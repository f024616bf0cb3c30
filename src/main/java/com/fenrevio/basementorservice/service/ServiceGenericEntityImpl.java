/*
 * Provides the generic service layer for one entity type, sitting between callers and a DAO that
 * performs the persistence. Save and delete calls pass through overridable hooks around the DAO
 * call, and the validating saves run validators first and report the outcome in a TempSaveObj.
 * DTOs are turned into entities and back by ToolDTOBuilder instances that carry the injected
 * default converter plus any subclass converters. Lookups can go through a shared entity cache,
 * and drafts are stored as raw JSON through the draft binary service.
 */
package com.fenrevio.basementorservice.service;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.crud.EnumConstCRUD;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.model.ArqRascunhoRecurso;
import com.fenrevio.basementorbinary.service.impl.arq_rascunho_recurso.ServiceBinaryArqRascunhoRecurso;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.cache.CacheEntityManager;
import com.fenrevio.basementorservice.clones.InterfaceCloneEntity;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;
import com.fenrevio.basementorservice.dtotransformer.DTOTransformer;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.converters.EntityDTOConverter;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import com.fenrevio.touchvomodel.web.WebDTORascunho;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.LockMode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic base for entity services: E is the entity, K its id type and DAO the data access object
 * bound to both. Subclasses supply the DAO through the constructor and customise behaviour by
 * overriding the hooks and getObjectIfExists.
 */
@Lazy
@Service
@Transactional(value = "transactionManager")
public abstract class ServiceGenericEntityImpl<E extends InterfaceVO, K extends Serializable, DAO extends DAOGenericEntity<E, K>>
        extends ServiceGenericImpl
        implements ServiceGenericEntity<E, K> {

    /**
     * Set once by the constructor. Every persistence call in this class goes through it, whether
     * read directly or through getGenericDao or getDao.
     */
    protected DAO genericDao;

    /**
     * Stays null until getEntityClass first runs, which fills it from the runtime subclass's first
     * generic argument and reuses it afterwards.
     */
    private Class entityClass;

    /**
     * Backs getWithCache. Entries are keyed by entity class plus id as text.
     */
    @Autowired
    CacheEntityManager cacheEntityManager;

    /**
     * Added to every builder made by getDefaultDtoBuilder and getDtoBuilder, ahead of any subclass
     * converters.
     */
    @Autowired
    private EntityDTOConverter defaultEntityDTOConverter;

    /**
     * Stores, lists and deletes the drafts handled by saveDraft, getDrafts and deleteDraft.
     */
    @Autowired
    private ServiceBinaryArqRascunhoRecurso serviceBinaryArqRascunhoRecurso;

    /**
     * The DAO must match E and K. It is stored as given.
     */
    public ServiceGenericEntityImpl(DAO genericDao) {
        this.genericDao = genericDao;
    }

    public DAO getGenericDao() {
        return genericDao;
    }

    /**
     * Returns the same instance as getGenericDao.
     */
    public DAO getDao() {
        return genericDao;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public E saveOrUpdate(E entity) {
        entity = beforeSaveEntity(entity);
        entity = saveOrUpdateOnly(entity);
        entity = afterSaveEntity(entity);
        return entity;
    }

    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public E saveOrUpdateOnly(E entity) {
        return getGenericDao().saveOrUpdate(entity);
    }

    /**
     * Session.lock with LockMode.NONE reassociates the object with the DAO's current Hibernate
     * session without taking a database lock. The same reference is returned, not a newly loaded
     * copy.
     */
    public <S extends InterfaceVO> S reload(S object) {
        genericDao.getSession().lock(object, LockMode.NONE);
        return object;
    }

    public void flushData() {
        getGenericDao().flushData();
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public E saveOrUpdateFlush(E entity) {
        entity = beforeSaveEntity(entity);
        entity = getGenericDao().saveOrUpdate(entity);
        entity = afterSaveEntity(entity);
        return entity;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public TempSaveObj<E> saveOrUpdateValidate(final E toSave, final ValidGeneric<E> validator) {
        return saveOrUpdateValidate(toSave, validator, null);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    @SuppressWarnings("unchecked")
    public TempSaveObj<E> saveOrUpdateValidate(final E toSave, final ValidGeneric<E> validator, final ValidGenericCrud<E> validatorCrud) {
        final TempSaveObj<E> temp = validate(toSave, validator, validatorCrud);
        if (temp.getStatus().isErro()) {
            // isErro can hold for the status set by validate. Setting ERRO here ensures callers
            // see exactly that value.
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        }
        final E save = saveOrUpdate(toSave);
        temp.setResult(save);
        return temp;
    }

    /**
     * Cria uma transacao separada para salvar-or-update o objeto.
     */
    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public TempSaveObj<E> saveOrUpdateValidateFlush(E toSave, ValidGeneric<E> validator) {
        return saveOrUpdateValidateFlush(toSave, validator, null);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public TempSaveObj<E> validate(final E toSave, final ValidGeneric<E> validator) {
        final TempSaveObj<E> temp = new TempSaveObj<>();
        temp.setValidator(validator);
        validator.clearContainer();
        if (toSave != null) {
            /**
             * BeforeSave
             */
            beforeSave(toSave);
            validator.isValidData(toSave);
        } else {
            // A null entity skips the hook and validator entirely. The message code goes straight
            // into the container, which makes hasErrors report an error.
            validator.getContainer().add("E.GEN.000010");
        }
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
        }
        return temp;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public TempSaveObj<E> validate(final E toSave, ValidGeneric<E> validator, ValidGenericCrud<E> validatorCrud) {
        // Basic validation runs first, and any error stops here before the CRUD validator is
        // touched or recorded.
        TempSaveObj<E> temp = validate(toSave, validator);
        if (temp.getStatus().isErro()) {
            return temp;
        }

        // The CRUD validator is recorded even when null, so the caller can read back which one was
        // used.
        temp.setValidatorCrud(validatorCrud);

        if (validatorCrud == null) {
            return temp;
        }

        try {
            Serializable id = ToolReflections.getIdValueFromVOModel(toSave);
            EnumConstCRUD operation = EnumConstCRUD.INSERT;
            // INSERT is assumed unless the id is a Number accepted by TMethods.isWithData. A new
            // entity with a null id validates as INSERT, a Long id such as 42 that passes that
            // check validates as UPDATE, and a non-numeric id such as a String always gives
            // INSERT.
            if (id != null && id instanceof Number && TMethods.isWithData((Number) id)) {
                operation = EnumConstCRUD.UPDATE;
            }
            // Cleared for the same reason as the basic validator: it may still hold messages from
            // a previous call.
            validatorCrud.clearContainer();
            validatorCrud.isValidData(toSave, operation);

            if (!validatorCrud.hasErrors()) {
                return temp;
            }
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        } catch (ExceptionReflection ex) {
            // A failure to read the id by reflection is reported as an ExceptionErroProgramacao
            // naming the entity class.
            throw new ExceptionErroProgramacao("nao foi possivel identificar o ID da entidade/objeto " + toSave.getClass());
        }
    }

    /**
     * Cria uma transacao separada para salvar-or-update o objeto.
     */
    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public TempSaveObj<E> saveOrUpdateValidateFlush(E toSave, final ValidGeneric<E> validator, final ValidGenericCrud<E> validatorCrud) {
        // Only the basic validator runs here. The hooked saveOrUpdateFlush is called only when it
        // found no errors. The result is set in both cases, so on failure it holds the unsaved
        // input.
        final TempSaveObj<E> temp = validate(toSave, validator);
        if (!validator.hasErrors()) {
            toSave = saveOrUpdateFlush(toSave);
        }

        temp.setResult(toSave);
        return temp;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public E cloneEntity(E entity, InterfaceCloneEntity<E> interfaceClone) throws ExceptionBase {
        // The copy is produced entirely by the supplied strategy. This service only adds the
        // transaction settings.
        return interfaceClone.cloneEntity(entity);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public E cloneEntity(K id, InterfaceCloneEntity<E> interfaceClone) throws ExceptionBase {
        // Loads by id without checking for absence, so an unknown id hands null to the strategy.
        E entity = this.get(id);
        return cloneEntity(entity, interfaceClone);
    }

    @Override
    public E getOrThrow(K id) throws ExceptionObjNotFound {
        if (id == null) {
            throwIfNull(null, id);
        }
        // throwIfNull raises ExceptionObjNotFound with code E.GEN.000032 when nothing is found for
        // a non-null id.
        E e = this.get(id);
        throwIfNull(e, id);
        return e;
    }

    @Override
    public E getOrThrowWithCache(K id) throws ExceptionObjNotFound {
        // Goes through the cache path, so a hit returns the cached instance reattached to the
        // session.
        E e = this.getWithCache(id);
        throwIfNull(e, id);
        return e;
    }

    @Override
    public E getOrThrow(String id) throws ExceptionObjNotFound {
        E e = this.get(id);
        if (e == null) {
            // Unlike throwIfNull, this throws whenever the entity is missing, including for a null
            // id. The parameters are the message for the entity's simple class name and the id.
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", MessagesBaseMentor.getMsg(getEntityClass().getSimpleName()), id));
        }
        return e;
    }

    @Override
    public E getOrThrowWithCache(String id) throws ExceptionObjNotFound {
        E e = this.getWithCache(id);
        if (e == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", MessagesBaseMentor.getMsg(getEntityClass().getSimpleName()), id));
        }
        return e;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> S cloneEntity(E entity, Class<S> dtoClass, InterfaceCloneEntity<E> interfaceClone) throws ExceptionBase {
        // Clones first, then converts with the single-entity buildToDTO, which may pick a
        // dedicated DTOTransformer.
        return buildToDTO(cloneEntity(entity, interfaceClone), dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> S cloneEntity(K id, Class<S> dtoClass, InterfaceCloneEntity<E> interfaceClone) throws ExceptionBase {
        E entity = this.get(id);
        return cloneEntity(entity, dtoClass, interfaceClone);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public List<E> saveOrUpdateFlush(Collection<E> entities) {
        List<E> aux = new LinkedList<>();
        for (E entity : entities) {
            aux.add(beforeSaveEntity(entity));
        }
        entities = getGenericDao().saveOrUpdate(aux);

        aux = new LinkedList<>();
        for (E entity : entities) {
            aux.add(afterSaveEntity(entity));
        }
        return aux;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S> E saveDTO(S entity, Class<S> dtoClass) {
        // Both hook layers apply: beforeSave runs here, then saveOrUpdate runs beforeSaveEntity
        // and afterSaveEntity.
        E toSave = buildToEntity(entity);
        beforeSave(toSave);
        return saveOrUpdate(toSave);
    }

    @Override
    public <S extends DTOObjectInterface> TempSaveObj<E> validateDTO(final S entity, final Class<S> dtoClass, final ValidGeneric<E> validator) {
        TempSaveObj<E> temp = new TempSaveObj<>();
        temp.setValidator(validator);
        final E toSave = buildToEntity(entity);
        beforeSave(toSave);
        validator.clearContainer();
        validator.isValidData(toSave);
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
        }
        temp.setResult(toSave);
        return temp;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S extends DTOObjectInterface> TempSaveObj<E> saveDTO(final S entity, final Class<S> dtoClass, final ValidGeneric<E> validator, ValidGenericCrud<E> validatorCrud) {
        final E toSave = buildToEntity(entity);
        TempSaveObj<E> res = saveOrUpdateValidate(toSave, validator, validatorCrud);
        // On validation failure the result is never set, so no DTO is built. A null dtoClass also
        // skips this conversion while keeping the saved entity.
        if (res.getResult() != null && dtoClass != null) {
            res.setDtoResult(buildToDTOGeneric(res.getResult(), dtoClass));
        }
        return res;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public List<E> saveOrUpdate(List<E> entities) {
        // Each item goes through saveOrUpdate(E), so it passes through each hook once and through
        // any override of saveOrUpdate(E) in the subclass.
        List<E> aux = new LinkedList<>();
        for (E e : entities) {
            aux.add(saveOrUpdate(e));
        }
        return aux;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S> List<E> saveAllDTO(List<S> entity, Class<S> dtoClass) {
        List<E> toSave = buildToEntity(entity);
        beforeSave(toSave);
        toSave = saveOrUpdate(toSave);
        return toSave;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S> List<E> saveAll(String jsonData, Class<S> dtoClass) {
        try {
            List<S> temp = ToolJson.readJsonList(jsonData, dtoClass);
            List<E> toSave = buildToEntity(temp);
            beforeSave(toSave);
            toSave = saveOrUpdate(toSave);
            return toSave;
        } catch (ExceptionErroProgramacao ex) {
            throw ex;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * A null list yields null. The per-item hook's return value is discarded, so only in-place
     * changes made by an override survive in the list.
     */
    public List<E> beforeSave(final List<E> aux) {
        if (aux == null) {
            return null;
        }
        for (E item : aux) {
            beforeSave(item);
        }
        return aux;
    }

    /**
     * No-op hook for subclasses, called before validation or saving by validate, validateDTO,
     * saveDTO, saveAllDTO, saveAll and saveOrUpdateDTO. It is separate from beforeSaveEntity,
     * which saveOrUpdate runs afterwards.
     */
    public E beforeSave(E aux) {
        return aux;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public Long countOf() {
        return getGenericDao().countOf();
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public List<E> findAll() {
        return getGenericDao().getAll();
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    @SuppressWarnings("unchecked")
    public List<E> getAllByStatus(EnumConstStatusObjeto status) {
        return getGenericDao().getAllByStatus(status);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    @SuppressWarnings("unchecked")
    public List<E> findAllAtivos() {
        return getGenericDao().findAllAtivos();
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getAtivo(K id) {
        return getGenericDao().getAtivo(id);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getAtivoOrThrow(K id) throws ExceptionObjNotFound {
        E vo = getGenericDao().getAtivo(id);
        if (vo == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000034", MessagesBaseMentor.getMsg(getEntityClass().getSimpleName()), id));
        }
        return vo;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> List<S> getAllDTO(Class<S> dtoClass) {
        // Loads every entity before converting, and uses the list conversion, which does not
        // search for a DTOTransformer.
        List<E> found = findAll();
        return buildToDTO(found, dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> List<S> getAllByStatusDTO(EnumConstStatusObjeto status, Class<S> dtoClass) {
        List<E> found = getAllByStatus(status);
        return buildToDTO(found, dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> List<S> findAllDTO(Class<S> dtoClass) {
        return buildToDTO(findAll(), dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public List<E> getAll(Long firstResult, Long numberOF) {
        // The paging values reach the DAO unchanged. Their meaning and any null handling belong to
        // the DAO.
        return getGenericDao().getAll(firstResult, numberOF);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> List<S> getAllDTO(Long firstResult, Long numberOF, Class<S> dtoClass) {
        final List<E> found = getAll(firstResult, numberOF);
        return buildToDTO(found, dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E get(K id) {
        return getGenericDao().get(id);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E get(String id) {
        return getDao().get(id);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getWithCache(String id) {
        if (id == null) {
            return null;
        }
        String key = getEntityClass() + "_" + id;
        synchronized (key.intern()) {
            E value = cacheEntityManager.getObject(key, getEntityClass());
            if (value != null) {
                // A cached instance may come from another session, so it is attached to the
                // current one before use.
                value = getDao().attachSession(value);
                return value;
            }
            value = get(id);
            if (value != null) {
                // Only found entities are cached. A missing id reaches the database on every call.
                cacheEntityManager.putObject(key, value);
            }
            return value;
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getWithCache(K id) {
        if (id == null) {
            return null;
        }
        // The id is converted to text, so Long 42 and String "42" share one cache entry.
        return getWithCache(String.valueOf(id));
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getWithCacheOrThrow(K id) throws ExceptionObjNotFound {
        E value = getWithCache(id);
        throwIfNull(value, id);
        return value;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> S get(K id, Class<S> dtoClass) {
        // Returns null for a missing entity. Otherwise it converts with the single-entity
        // buildToDTO, which tries DTOTransformers before the builder.
        final E e = getGenericDao().get(id);
        if (e == null) {
            return null;
        }
        return buildToDTO(e, dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> S getDTO(K id, Class<S> dtoClass) {
        if (id == null) {
            return null;
        }
        // A missing entity also ends as null, because buildToDTO returns null for a null entity.
        return buildToDTO(getGenericDao().get(id), dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> List<S> getsDTO(K[] ids, Class<S> dtoClass) {
        // Returns null, not an empty list, when no ids are given.
        if (ids == null || ids.length == 0) {
            return null;
        }
        return buildToDTO(getGenericDao().gets(ids), dtoClass);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public boolean delete(E entity) {
        beforeDeleteEntity(entity);
        boolean ret = deleteOnly(entity);
        afterDeleteEntity(entity);
        return ret;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public boolean deleteOnly(E entity) {
        return getGenericDao().delete(entity);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public <S> Boolean deleteDTO(S entity) {
        // With the default getObjectIfExists returning null, the entity is built fresh from the
        // DTO, so the DAO must be able to delete it from the DTO's data alone.
        return this.delete(buildToEntity(entity));
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public boolean deleteCollection(final List<E> entity) {
        boolean ret;
        for (E e : entity) {
            ret = this.delete(e);
            if (!ret) {
                throw new ExceptionErroProgramacao("nao foi possivel deletar");
            }
        }
        return true;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public <S> void deleteAllDTO(Iterable<S> entities) {
        // Goes straight to the DAO in one call, so the per-entity delete hooks are not run.
        getGenericDao().deleteCollection(buildToEntity(entities));
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public void deleteById(K... ids) {
        E ent;
        for (K id : ids) {
            ent = getDao().get(id);
            this.delete(ent);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public void deleteById(String... ids) {
        E ent;
        for (String id : ids) {
            ent = getDao().get(id);
            this.delete(ent);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public List<E> gets(K... ids) {
        return getDao().gets(ids);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public List<E> gets(Collection<K> ids) {
        return getDao().gets(ids);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getFirst() {
        return getGenericDao().getFirst();
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E getLast() {
        return getGenericDao().getLast();
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public E refresh(E entity) {
        return getGenericDao().refresh(entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> S buildToDTO(E aux, Class<S> classTo) {
        if (aux == null) {
            return null;
        }
        try {
            List<Class> clazz = ToolReflections.getClassesFromInterface(DTOTransformer.class.getPackage().getName(), DTOTransformer.class);
            Type entity;
            Type dto;
            for (Class c : clazz) {
                // A transformer class whose generic superclass is not parameterized fails this
                // cast, which aborts the whole conversion as a wrapped ExceptionErroProgramacao.
                // For example, one declared with <Item, ItemDTO> matches only an Item converted to
                // ItemDTO.
                entity = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
                dto = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
                if (ToolMethods.isEquals(entity, aux.getClass()) && ToolMethods.isEquals(dto, classTo)) {
                    DTOTransformer builder = (DTOTransformer<?, ?>) c.newInstance();
                    return (S) builder.buildDTO(aux);
                }
            }
            // With no matching transformer, it falls back to a ToolDTOBuilder for the entity class
            // carrying the default and custom converters.
            ToolDTOBuilder<E, S> builder = getDtoBuilder(getEntityClass(), classTo);
            return builder.toDTO(aux);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED, readOnly = true)
    public <S> S getSimpleDTO(K id, Class<S> classTo) {
        // The id is cast to Long, so this works only when K values are Longs. Any other id type
        // fails the cast.
        return getGenericDao().getSimpleDTO((Long) id, classTo);
    }

    @Override
    public Class<E> getEntityClass() {
        if (entityClass == null) {
            entityClass = (Class<E>) ToolReflections.getGenericTypeClass(getClass(), 0);
        }
        return entityClass;
    }

    @Override
    public <S> List<S> buildToDTO(List<E> aux, Class<S> classTo) {
        try {
            List<S> ret = new LinkedList<>();
            for (E temp : aux) {
                ret.add(getDtoBuilder(getEntityClass(), classTo).toDTO(temp));
            }
            return ret;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> List<E> buildToEntity(Collection<S> data) {
        // Lists and other collections are routed to the Iterable version.
        return buildToEntity((Iterable<S>) data);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> List<E> buildToEntity(Iterable<S> data) {
        List<E> ret = new LinkedList();
        for (S aux : data) {
            E temp = buildToEntity(aux);
            if (temp != null) {
                ret.add(temp);
            }
        }
        return ret;
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> E buildToEntity(S data) {
        if (data == null) {
            return null;
        }
        // When getObjectIfExists returns an existing entity, the DTO's values are copied onto it.
        // Otherwise a new entity is built.
        E obj = getObjectIfExists(data);
        return buildToEntity(data, obj);
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> E buildToEntity(S data, E obj) {
        if (data == null) {
            return null;
        }
        // The DTO's runtime class picks the builder, so subclasses of a DTO get a builder for
        // their own class.
        Class<S> dtoClass = (Class<S>) data.getClass();
        try {
            if (obj != null) {
                obj = getDefaultDtoBuilder(dtoClass).toEntity(data, obj);
            } else {
                obj = getDefaultDtoBuilder(dtoClass).toEntity(data);
            }
            return obj;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRES_NEW)
    public <S> List<E> buildToObject(String jsonData, Class<S> dtoClass) {
        try {
            List<E> ret = new LinkedList<>();
            List<S> data = ToolJson.readJsonList(jsonData, dtoClass);
            ToolDTOBuilder<E, S> builder = this.newDtoBuilder(getEntityClass(), dtoClass);
            for (S aux : data) {
                E obj = getObjectIfExists(aux);
                if (obj != null) {
                    builder.toEntity(aux, obj);
                    ret.add(obj);
                    continue;
                }
                obj = builder.toEntity(aux);
                ret.add(obj);
            }
            return ret;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Builds for the service's own entity class and attaches the default converter followed by the
     * subclass converters.
     */
    protected <S> ToolDTOBuilder<E, S> getDefaultDtoBuilder(Class<S> dtoClass) {
        try {
            ToolDTOBuilder<E, S> dtoBuilder = this.newDtoBuilder(getEntityClass(), dtoClass);
            addConverters(dtoBuilder);
            return dtoBuilder;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Same as getDefaultDtoBuilder but takes an explicit entity class. Failures building it are
     * wrapped as ExceptionErroProgramacao.
     */
    public <R> ToolDTOBuilder<E, R> getDtoBuilder(Class<E> entityClass, Class<R> dtoClass) {
        try {
            ToolDTOBuilder<E, R> builder = new ToolDTOBuilder<>(entityClass, dtoClass);
            addConverters(builder);
            return builder;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Creates a builder without converters. Only reflection failures are caught and wrapped.
     */
    private <S> ToolDTOBuilder<E, S> newDtoBuilder(Class<E> entityClass, Class<S> dtoClass) {
        try {
            return new ToolDTOBuilder<>(entityClass, dtoClass);
        } catch (ExceptionReflection ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Hook for subclasses to register extra converters. It runs after the default converter is
     * added.
     */
    protected void addCustomConverters(ToolDTOBuilder dtoBuilder) {
    }

    /**
     * The default converter is always added before the custom ones.
     */
    private void addConverters(ToolDTOBuilder dtoBuilder) {
        dtoBuilder.addDTOConverter(getDefaultEntityDTOConverter());
        addCustomConverters(dtoBuilder);
    }

    /**
     * The default null means every DTO conversion creates a new entity. Subclasses override it to
     * look up the stored entity matching the DTO so conversions update that instance.
     */
    public E getObjectIfExists(Object aux) {
        return null;
    }

    public EntityDTOConverter getDefaultEntityDTOConverter() {
        return defaultEntityDTOConverter;
    }

    /**
     * Called by saveOrUpdate and both saveOrUpdateFlush variants. Its return value becomes the
     * entity that is persisted.
     */
    @Override
    public E beforeSaveEntity(E entity) {
        return entity;
    }

    @Override
    public E afterSaveEntity(E entity) {
        // Its return value is what the save methods hand back to callers.
        return entity;
    }

    @Override
    public E beforeDeleteEntity(E entity) {
        // delete ignores this return value.
        return entity;
    }

    @Override
    public void afterDeleteEntity(E entity) {
    }

    /**
     * Throws only when the entity is missing and an id was supplied, so a null id never throws
     * here. The message parameters are the entity's simple class name looked up in
     * MessagesBaseMentor, and the id.
     */
    protected void throwIfNull(E e, Serializable id) throws ExceptionObjNotFound {
        if (e == null && id != null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.GEN.000032", MessagesBaseMentor.getMsg(getEntityClass().getSimpleName()), id));
        }
    }

    protected void throwIfNull(Object e, String codMessage, Object... params) throws ExceptionObjNotFound {
        if (e == null) {
            // Throws with the caller's own message code and parameters whenever the object is
            // null.
            throw new ExceptionObjNotFound(new ExcepCodeDetail(codMessage, params));
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S> S saveOrUpdateDTO(S dto) {
        try {
            // Converts the DTO to an entity, runs beforeSave, saves through the hooks, then
            // converts back to the DTO's own runtime class. That last step may use a
            // DTOTransformer.
            E toSave = buildToEntity(dto);
            beforeSave(toSave);
            toSave = saveOrUpdate(toSave);
            Class<S> aClass = (Class<S>) dto.getClass();
            return buildToDTO(toSave, aClass);
        } catch (ExceptionErroProgramacao ex) {
            throw ex;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S> List<S> saveOrUpdateDTO(List<S> dto) {
        try {
            // A list that TMethods.isWithData rejects returns a new empty list. Otherwise every
            // result is converted to the runtime class of the first DTO, even if later elements
            // have other classes.
            if (TMethods.isWithData(dto)) {
                List<E> toSave = buildToEntity(dto);
                beforeSave(toSave);
                toSave = saveOrUpdate(toSave);
                Class<S> aClass = (Class<S>) dto.get(0).getClass();
                return buildToDTO(toSave, aClass);
            }
            return new LinkedList<>();
        } catch (ExceptionErroProgramacao ex) {
            throw ex;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public void saveDraft(String dto, Usuario user, Empresa empresa, String descricao, Short geradoAutomatico, String controllerNodo) {
        try {
            // With no description, it uses the "rascunhoGeradoEm" message filled with the current
            // date. A null geradoAutomatico defaults to the value of
            // EnumConstantsMentorSimNao.SIM.
            if (!TMethods.isStrWithData(descricao)) {
                descricao = MessagesBaseMentor.getMsg("rascunhoGeradoEm", TDate.dateToStr(new Date()));
            }
            if (geradoAutomatico == null) {
                geradoAutomatico = EnumConstantsMentorSimNao.SIM.getValue();
            }
            // The draft is tied to a user and empresa only when both are given. If either is null,
            // both identifiers are stored as null. The JSON string is stored as received.
            if (user != null && empresa != null) {
                serviceBinaryArqRascunhoRecurso.save(controllerNodo, user.getIdentificador(), empresa.getIdentificador(), descricao, geradoAutomatico, dto);
            } else {
                serviceBinaryArqRascunhoRecurso.save(controllerNodo, null, null, descricao, geradoAutomatico, dto);
            }
        } catch (ExceptionErroProgramacao ex) {
            throw ex;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public boolean deleteDraft(K id) {
        try {
            // A null id returns false without calling the draft service. Otherwise the id is cast
            // to Long, so K must be Long here.
            if (TMethods.isNull(id)) {
                return false;
            }
            return serviceBinaryArqRascunhoRecurso.delete((Long) id);
        } catch (ExceptionErroProgramacao ex) {
            throw ex;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    @Override
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public <S> List<WebDTORascunho<S>> getDrafts(String controllerNodo, Usuario user, Empresa empresa, Class<S> dtoClass) {
        try {
            List<ArqRascunhoRecurso> rascunhos;
            // Uses the same scoping rule as saveDraft, so drafts saved without a user or empresa
            // are read with both identifiers null.
            if (user != null && empresa != null) {
                rascunhos = serviceBinaryArqRascunhoRecurso.getRascunhos(controllerNodo, user.getIdentificador(), empresa.getIdentificador());
            } else {
                rascunhos = serviceBinaryArqRascunhoRecurso.getRascunhos(controllerNodo, null, null);
            }
            List<WebDTORascunho<S>> ret = new ArrayList<>();
            WebDTORascunho w;
            for (ArqRascunhoRecurso rasc : rascunhos) {
                w = new WebDTORascunho();
                w.setIdentificador(rasc.getIdentificador());
                // Each stored JSON is parsed into dtoClass. If any one draft fails to parse, the
                // whole call fails with a wrapped exception rather than skipping it.
                w.setData(ToolJson.readJson(rasc.getConteudo(), dtoClass));
                w.setDescricao(rasc.getDescricao());
                w.setGeradoAutomatico(rasc.getGeradoAutomatico());
                ret.add(w);
            }
            return ret;
        } catch (ExceptionErroProgramacao ex) {
            throw ex;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

}
