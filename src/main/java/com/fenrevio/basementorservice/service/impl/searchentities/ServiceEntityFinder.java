/*
 * Resolves a search configuration (SearchClass) from a short entity class name, runs lookups,
 * autocomplete and filtered searches through DaoServiceEntityFinder, and turns the value objects
 * it returns into DTOs with ToolDTOBuilder, loading both classes by name. Every public search
 * method first calls getSearchClazz, which expands the name to a full entity path, loads the
 * SearchClass and throws when there is none or it has no result fields. The request's search type
 * picks a normal, smart or last-records query, and a normal query is used when no type is given.
 * getSearchClazzOptions describes the columns and restrictions of a search, with the user's saved
 * column preferences applied on top.
 */
package com.fenrevio.basementorservice.service.impl.searchentities;

import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.finder.BaseEnumFieldOption;
import com.fenrevio.basementor.constants.enums.searchclass.EnumSearchType;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassUserPref;
import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidStateRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.dao.impl.searchentities.DaoServiceEntityFinder;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;
import com.fenrevio.basementorservice.service.impl.servicesearclassuserpref.ServiceSearchClassUserPrefImpl;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilter;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilterRes;
import com.fenrevio.touchvomodel.web.WebDTOEntityRes;
import com.fenrevio.touchvomodel.web.WebDTOMultipleEntitiesFilter;
import com.fenrevio.touchvomodel.web.WebDTOSearchClassOption;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * Inherits the id-list getEntities(String, List<Long>) from ServiceSearchEntityImpl; getLogger and
 * getSharedData also come from the inherited hierarchy.
 */
@Service
public class ServiceEntityFinder extends ServiceSearchEntityImpl {

    /**
     * Runs every query this class issues; this class only picks the SearchClass, the DAO overload
     * and the DTO conversion.
     */
    @Autowired
    DaoServiceEntityFinder daoServiceEntityFinder;

    /**
     * Used only by getSearchClazzOptions, to override column size and index with the user's saved
     * values.
     */
    @Autowired
    ServiceSearchClassUserPrefImpl serviceSearchClassUserPref;

    /**
     * Used only by getSearchClazz to load the SearchClass for a full entity path.
     */
    @Autowired
    ServiceSearchClassImpl serviceSearchClass;

    /**
     * Same as the Nodo overload with a null Nodo.
     */
    public List<WebDTOEntityRes> getAutoCompleteEntitiesRes(WebDTOAutoCompleteEntitiesFilterRes entityFilter, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        return getAutoCompleteEntitiesRes(entityFilter, null, defValues, otherValues);
    }

    public List<WebDTOEntityRes> getAutoCompleteEntitiesRes(WebDTOAutoCompleteEntitiesFilterRes entityFilter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        // Throws the unchecked ExceptionInvalidStateRuntime from getSearchClazz before any query
        // when the entity has no usable search configuration.
        SearchClass search = getSearchClazz(entityFilter.getEntityClass());
        return daoServiceEntityFinder.getAutoCompleteEntitiesRes(entityFilter, search, nodo, defValues, otherValues);
    }

    /**
     * Both classes must resolve: the entity class from the SearchClass's VO class name, and the
     * DTO class from the request's short name expanded by UtilServiceClass.getFullPathDTO. There
     * is no fallback naming here, so a missing DTO class is logged and rethrown as
     * ExceptionReflection.
     */
    public List<?> getEntities(WebDTOMultipleEntitiesFilter entityFilter, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        try {
            SearchClass search = getSearchClazz(entityFilter.getEntityClass());
            Class entityClazz = Class.forName(search.getVoClass());
            Class dtoClazz = Class.forName(UtilServiceClass.getFullPathDTO(entityFilter.getDtoClass()));

            List<?> entities = daoServiceEntityFinder.getEntities(search, entityFilter.getIdsEntities(), defValues, otherValues);
            return new ToolDTOBuilder(entityClazz, dtoClazz).toDTO(entities);
        } catch (ClassNotFoundException ex) {
            getLogger().error(ex);
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Same as the overload above, except that the Nodo is handed to the DAO overload that accepts
     * it.
     */
    public List<?> getEntities(WebDTOMultipleEntitiesFilter entityFilter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        try {
            SearchClass search = getSearchClazz(entityFilter.getEntityClass());
            Class entityClazz = Class.forName(search.getVoClass());
            Class dtoClazz = Class.forName(UtilServiceClass.getFullPathDTO(entityFilter.getDtoClass()));

            List<?> entities = daoServiceEntityFinder.getEntities(search, entityFilter.getIdsEntities(), nodo, defValues, otherValues);
            return new ToolDTOBuilder(entityClazz, dtoClazz).toDTO(entities);
        } catch (ClassNotFoundException ex) {
            getLogger().error(ex);
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Delegates with a null Nodo.
     */
    public List<?> getAutoCompleteEntities(WebDTOAutoCompleteEntitiesFilter entityFilter, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        return getAutoCompleteEntities(entityFilter, null, defValues, otherValues);
    }

    /**
     * Unlike getEntities, the DTO class is looked up under three naming conventions in turn (DTO,
     * DTORes, entity DTO), and the first one that loads wins.
     */
    public List<?> getAutoCompleteEntities(WebDTOAutoCompleteEntitiesFilter entityFilter, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        try {
            SearchClass search = getSearchClazz(entityFilter.getEntityClass());
            Class entityClazz = Class.forName(search.getVoClass());
            Class dtoClazz = null;

            // Each failed attempt is logged by getAndCheckIfExists, so a lookup that succeeds on
            // the second or third convention still leaves error entries in the log.
            dtoClazz = getAndCheckIfExists(UtilServiceClass.getFullPathDTO(entityFilter.getDtoClass()));

            if (dtoClazz == null) {
                dtoClazz = getAndCheckIfExists(UtilServiceClass.getFullPathDTORes(entityFilter.getDtoClass()));
            }

            if (dtoClazz == null) {
                dtoClazz = getAndCheckIfExists(UtilServiceClass.getFullPathEntityDTO(entityFilter.getDtoClass()));
            }

            // Reached only when all three conventions fail; the wrapped ClassNotFoundException
            // carries the short name the caller sent, not any of the expanded paths.
            if (dtoClazz == null) {
                throw new ExceptionReflection(new ClassNotFoundException(entityFilter.getDtoClass()));
            }

            // The text the user has typed so far goes to the DAO as the search string.
            List<?> entities = daoServiceEntityFinder.getAutoCompleteEntities(search, nodo, defValues, entityFilter.getStrTyped(), otherValues);
            return new ToolDTOBuilder(entityClazz, dtoClazz).toDTO(entities);
        } catch (ClassNotFoundException e) {
            throw new ExceptionReflection(e);
        }
    }

    /**
     * Returns null instead of throwing, so the caller can move on to the next naming convention;
     * the miss is still logged.
     */
    private Class getAndCheckIfExists(String fullPathDTO) {
        try {
            return Class.forName(fullPathDTO);
        } catch (ClassNotFoundException ex) {
            getLogger().error(ex);
            return null;
        }
    }

    /**
     * Returns the DAO's TempSearchClassResult as is, with no DTO conversion; each branch receives
     * the web search options from the shared data.
     */
    public TempSearchClassResult filter(TempSearchClassParams input, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        SearchClass search = getSearchClazz(input.getEntityClass());

        // A null search type is handled before the switch, because switching on a null enum throws
        // NullPointerException.
        if (input.getTipoPesquisa() == null) {
            return daoServiceEntityFinder.filter(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
        }
        switch (input.getTipoPesquisa()) {
            case PESQUISA_INTELIGENTE: {
                return daoServiceEntityFinder.filterSmartSearch(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
            }
            case PESQUISA_ULT_REGISTROS: {
                return daoServiceEntityFinder.filterLastRecords(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
            }
            default: {
                return daoServiceEntityFinder.filter(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
            }
        }
    }

    /**
     * Unlike filter, this converts the rows into a list of the caller's dtoClass. A null search
     * type is replaced with PESQUISA_NORMAL before the switch, so the switch never sees null.
     */
    public <R> List<R> filterEntities(Class<R> dtoClass, TempSearchClassParams input, Nodo nodo, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        try {
            SearchClass search = getSearchClazz(input.getEntityClass());

            List ret;
            EnumSearchType tipoPesquisa = EnumSearchType.PESQUISA_NORMAL;
            if (input.getTipoPesquisa() != null) {
                tipoPesquisa = input.getTipoPesquisa();
            }

            switch (tipoPesquisa) {
                case PESQUISA_NORMAL: {
                    ret = daoServiceEntityFinder.filterEntities(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
                    break;
                }

                case PESQUISA_INTELIGENTE: {
                    ret = daoServiceEntityFinder.filterSmartSearchEntities(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
                    break;
                }
                case PESQUISA_ULT_REGISTROS: {
                    ret = daoServiceEntityFinder.filterLastRecordsEntities(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
                    break;
                }
                // Any other enum value runs the same query as PESQUISA_NORMAL.
                default: {
                    ret = daoServiceEntityFinder.filterEntities(search, input, nodo, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
                    break;
                }
            }

            // The entity class is loaded only after the query has run, so a bad VO class name is
            // reported after the DAO call, as ExceptionReflection.
            ToolDTOBuilder t = new ToolDTOBuilder(Class.forName(search.getVoClass()), dtoClass);
            return t.toDTO(ret);
        } catch (ClassNotFoundException ex) {
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Same dispatch as the Nodo overload of filter, but using the DAO overloads that take no Nodo.
     */
    public TempSearchClassResult filter(TempSearchClassParams input, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        SearchClass search = getSearchClazz(input.getEntityClass());

        if (input.getTipoPesquisa() == null) {
            return daoServiceEntityFinder.filter(search, input, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
        }
        switch (input.getTipoPesquisa()) {
            case PESQUISA_INTELIGENTE: {
                return daoServiceEntityFinder.filterSmartSearch(search, input, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
            }
            case PESQUISA_ULT_REGISTROS: {
                return daoServiceEntityFinder.filterLastRecords(search, input, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
            }
            default: {
                return daoServiceEntityFinder.filter(search, input, defValues, otherValues, getSharedData().getOpcoesPesquisaWeb());
            }
        }
    }

    /**
     * When called through the Spring proxy, a resolved configuration is stored in the
     * SEARCH_PARAMS cache under the key from customKeyGenerator; a failed lookup throws, so
     * nothing is stored for it.
     */
    @Cacheable(cacheNames = "SEARCH_PARAMS", unless = "#result == null", keyGenerator = "customKeyGenerator")
    public SearchClass getSearchClazz(String clazz) {
        // The expanded full path is both the lookup key and the value shown in either error's
        // detail.
        clazz = UtilServiceClass.getFullPathEntity(clazz);
        SearchClass search = serviceSearchClass.getByClass(clazz);
        // E.GEN.000019: no SearchClass is registered for this entity path.
        if (search == null) {
            throw new ExceptionInvalidStateRuntime(new ExcepCodeDetail("E.GEN.000019", new String[]{clazz}));
        }

        // E.GEN.000020: a SearchClass exists but its result-field list is null, so it is rejected
        // rather than returned.
        if (search.getSearchFieldsRes() == null) {
            throw new ExceptionInvalidStateRuntime(new ExcepCodeDetail("E.GEN.000020", new String[]{clazz}));
        }
        return search;
    }

    /**
     * Only fields that are non-null, active and of NORMAL_FIELD_OPT type become columns. Each
     * column gets the restrictions for its field class from CompRestrictionsFactory, and both of
     * its values are preset to that operator's native default string.
     */
    public WebDTOSearchClassOption getSearchClazzOptions(String fullPathEntity, CapsUsuario capsUsuario) {
        SearchClass search = getSearchClazz(fullPathEntity);
        WebDTOSearchClassOption t = new WebDTOSearchClassOption();

        if (search == null) {
            return t;
        } else {
            t.setDescricao(search.getDescricao());
            t.setIdentificador(search.getIdentificador());
        }

        // Walks getSearchFields, not the getSearchFieldsRes list that getSearchClazz checked for
        // null.
        search.getSearchFields().forEach((i) -> {
            if (i != null) {
                if (ToolMethods.isAffirmative(i.getAtivo())) {
                    if (ToolMethods.isEquals(i.getFieldTypeOpt(), BaseEnumFieldOption.NORMAL_FIELD_OPT.value)) {
                        WebDTOSearchClassOption.TempSearchClassField f = new WebDTOSearchClassOption.TempSearchClassField();
                        f.setText(i.getDescricao());
                        f.setFieldClass(i.getFieldClass());
                        f.setId(i.getIdentificador());
                        f.setIndice(i.getIndice());
                        f.setPercSize(i.getPercSize());
                        f.setField(i.getPathField());

                        OpFinder<?> op = CompRestrictionsFactory.getRestrictions(f.getFieldClass());
                        // Restrictions with a null restriction enum are skipped, and the enum's
                        // name() is used as the option id.
                        op.getRestrictions().forEach((item) -> {
                            if (item != null) {
                                if (item.getRestriction() != null) {
                                    f.getRetrictions().add(new WebDTOSearchClassOption.TempRestriction(item.getRestriction().name(), item.getDescription()));
                                }
                            }
                        });
                        f.setValue1(op.getDefaultValueStrNative());
                        f.setValue2(op.getDefaultValueStrNative());

                        t.getSearchFields().add(f);
                    }
                }
            }

        });

        // Preferences are matched to columns by field identifier, taking the first match. A saved
        // preference whose field is not among the built columns, for example an inactive one, is
        // ignored; a match overrides the column's percSize and indice.
        SearchClassUserPref pref = serviceSearchClassUserPref.get(capsUsuario, search);
        if (pref != null) {
            pref.getFields().forEach((field) -> {
                Optional<WebDTOSearchClassOption.TempSearchClassField> found = t.getSearchFields().stream().filter((i) -> {
                    return ToolMethods.isEquals(field.getSearchClassField().getIdentificador(), i.getId());
                }).findFirst();
                if (found.isPresent()) {
                    found.get().setPercSize(field.getColumnSize());
                    found.get().setIndice(field.getIndice());
                }
            });
        }

        // Sorting runs after the preference overlay, using TempSearchClassField's own ordering, so
        // any overridden sizes and indices are already in place when columns are compared.
        Collections.sort(t.getSearchFields());
        return t;
    }

    public Object findObjectById(String searchClass, Long id) {
        // Single-id lookup delegated to the DAO by search class name.
        return daoServiceEntityFinder.findObjectById(searchClass, id);
    }

    /**
     * Array overload: all ids are looked up in one DAO call and come back as a list.
     */
    public List<Object> findObjectById(String searchClass, Long[] id) {
        return daoServiceEntityFinder.findObjectById(searchClass, id);
    }

    /**
     * Delegates token evaluation for an already resolved SearchClass to the DAO.
     */
    public Object evaluateTokenQrCode(SearchClass search, TokenQrCode token, String value) throws ExceptionReflection {
        return daoServiceEntityFinder.evaluateTokenQrCode(search, token, value);
    }

}
