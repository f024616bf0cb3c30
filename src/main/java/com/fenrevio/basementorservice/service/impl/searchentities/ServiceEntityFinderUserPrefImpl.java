/*
 * Request-facing layer over ServiceEntityFinder. Each search method turns the CapsEmpresa,
 * CapsUsuario, CapsUsuarioBasico and CapsGrUsuario capsules into a default-parameter map with
 * getDefValues, then passes it to the finder together with the request's other params. The
 * class-level javax.transaction.Transactional wraps every public method in a transaction. One
 * getFilterOptions overload builds a search URL for a single entity from its Nodo's web path; the
 * other wraps the column options of a search class in a WebDTOResult.
 */
package com.fenrevio.basementorservice.service.impl.searchentities;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsGrUsuario;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.capsules.impl.CapsUsuarioBasico;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.servicesearclassuserpref.ServiceSearchClassUserPrefImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilter;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilterRes;
import com.fenrevio.touchvomodel.web.WebDTOEntityRes;
import com.fenrevio.touchvomodel.web.WebDTOMultipleEntitiesFilter;
import com.fenrevio.touchvomodel.web.WebDTOResult;
import com.fenrevio.touchvomodel.web.WebDTOSearchClassOption;

import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

@Service
@Transactional
public class ServiceEntityFinderUserPrefImpl extends ServiceGenericImpl {

    final ServiceEntityFinder serviceEntityFinder;
    final ServiceSearchClassUserPrefImpl serviceSearchClassUserPref;
    final ServiceUsuarioImpl serviceUsuarioImpl;
    final ServiceUsuarioBasicoImpl serviceUsuarioBasicoImpl;
    final ServiceEmpresaImpl serviceEmpresaImpl;
    final ServiceGrupoUsuariosImpl serviceGrupoUsuariosImpl;
    final CompBIDefaultParams compBIParams;
    final ServiceNodoImpl serviceNodoImpl;

    /**
     * All collaborators are injected through this constructor and held in final fields.
     */
    public ServiceEntityFinderUserPrefImpl(ServiceEntityFinder serviceEntityFinder, ServiceSearchClassUserPrefImpl serviceSearchClassUserPref, ServiceUsuarioImpl serviceUsuarioImpl, ServiceUsuarioBasicoImpl serviceUsuarioBasicoImpl, ServiceEmpresaImpl serviceEmpresaImpl, ServiceGrupoUsuariosImpl serviceGrupoUsuariosImpl, CompBIDefaultParams compBIParams, ServiceNodoImpl serviceNodoImpl) {
        this.serviceEntityFinder = serviceEntityFinder;
        this.serviceSearchClassUserPref = serviceSearchClassUserPref;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.serviceUsuarioBasicoImpl = serviceUsuarioBasicoImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceGrupoUsuariosImpl = serviceGrupoUsuariosImpl;
        this.compBIParams = compBIParams;
        this.serviceNodoImpl = serviceNodoImpl;
    }

    /**
     * getDefValues is evaluated before the finder is called, so a capsule problem fails the
     * request before any search runs.
     */
    public List<?> getAutoCompleteEntitiesRes(WebDTOAutoCompleteEntitiesFilterRes entityFilter, CapsEmpresa idEmp, CapsUsuario idUser, CapsUsuarioBasico capsUserBasic, CapsGrUsuario idGroup) throws ExceptionReflection {
        return serviceEntityFinder.getAutoCompleteEntitiesRes(entityFilter, getDefValues(idEmp, idUser, capsUserBasic, idGroup), entityFilter.getOtherParams());
    }

    public List<?> getMultipleEntities(WebDTOMultipleEntitiesFilter entityFilter, CapsEmpresa idEmp, CapsUsuario idUser, CapsUsuarioBasico capsUserBasic, CapsGrUsuario idGroup) throws ExceptionReflection {
        return serviceEntityFinder.getEntities(entityFilter, getDefValues(idEmp, idUser, capsUserBasic, idGroup), entityFilter.getOtherParams());
    }

    public List<?> getAutoCompleteEntities(WebDTOAutoCompleteEntitiesFilter entityFilter, CapsEmpresa idEmp, CapsUsuario idUser, CapsUsuarioBasico capsUserBasic, CapsGrUsuario idGroup) throws ExceptionReflection {
        return serviceEntityFinder.getAutoCompleteEntities(entityFilter, getDefValues(idEmp, idUser, capsUserBasic, idGroup), entityFilter.getOtherParams());
    }

    public TempSearchClassResult getFilterEntities(TempSearchClassParams params, CapsEmpresa idEmp, CapsUsuario idUser, CapsUsuarioBasico capsUserBasic, CapsGrUsuario idGroup) throws ExceptionReflection {
        // Search without a Nodo; the search type inside params picks the query in
        // ServiceEntityFinder.filter.
        return serviceEntityFinder.filter(params, getDefValues(idEmp, idUser, capsUserBasic, idGroup), params.getOtherParams());
    }

    public TempSearchClassResult getFilterEntities(TempSearchClassParams params, Long idNodo, CapsEmpresa idEmp, CapsUsuario idUser, CapsUsuarioBasico capsUserBasic, CapsGrUsuario idGroup) throws ExceptionReflection {
        // The Nodo is loaded from its id through serviceNodoImpl.getWithCache before filtering.
        return serviceEntityFinder.filter(params, serviceNodoImpl.getWithCache(idNodo), getDefValues(idEmp, idUser, capsUserBasic, idGroup), params.getOtherParams());
    }

    /**
     * dtoClass is passed straight to Class.forName, so it must be a fully qualified name, unlike
     * the short names ServiceEntityFinder expands; an unknown class becomes ExceptionReflection.
     */
    public List getFilterEntities(TempSearchClassParams params, Nodo nodo, String dtoClass, CapsEmpresa idEmp, CapsUsuario user, CapsUsuarioBasico capsUserBasic, CapsGrUsuario idGroup) throws ExceptionReflection {
        try {
            Class dtoClazz = Class.forName(dtoClass);
            return serviceEntityFinder.filterEntities(dtoClazz, params, nodo, getDefValues(idEmp, user, capsUserBasic, idGroup), params.getOtherParams());
        } catch (ClassNotFoundException ex) {
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Checks run in a fixed order, each with its own code. An empty or null description gives
     * E.GEN.000009, a missing or non-positive id gives E.GEN.000010, no Nodo for the VO class
     * named by the description gives E.GEN.000011, and a Nodo with an empty pathWeb gives
     * E.GEN.000012. Otherwise the mask is formatted with pathWeb as the first argument and the id
     * as the second.
     */
    public String getFilterOptions(WebDTOEntityRes entity, String maskUrlSearh) throws ExceptionInvalidData {
        if (entity.getDescricao() != null && !entity.getDescricao().isEmpty()) {
            // A null id fails this check as well, so an id of 0 or null both lead to E.GEN.000010.
            if (entity.getIdentificador() != null && entity.getIdentificador()>0) {
                Nodo nodo = serviceNodoImpl.getNodoByVoClass(entity.getDescricao());
                if (nodo != null) {
                    if (nodo.getPathWeb() != null && !nodo.getPathWeb().isEmpty()) {
                        return ToolString.formatMessage(maskUrlSearh, new Object[]{nodo.getPathWeb(), entity.getIdentificador()});
                    } else {
                        throw new ExceptionInvalidData("E.GEN.000012", new Object[]{entity.getDescricao()});
                    }
                } else {
                    throw new ExceptionInvalidData("E.GEN.000011", new Object[]{entity.getDescricao()});
                }
            } else {
                throw new ExceptionInvalidData("E.GEN.000010", new Object[]{entity.getDescricao()});
            }
        } else {
            throw new ExceptionInvalidData("E.GEN.000009", new Object[]{entity.getDescricao()});
        }
    }

    /**
     * The raw type is used for the result; it is returned with no result set when there is nothing
     * to look up.
     */
    public WebDTOResult<WebDTOSearchClassOption> getFilterOptions(String entity, CapsUsuario idUser) {
        WebDTOResult ret = new WebDTOResult();

        // The literal text "null", in any letter case, is treated the same as a missing entity
        // name.
        if (entity == null || entity.equalsIgnoreCase("null")) {
            return ret;
        }

        // The name is expanded here, and getSearchClazz expands it again before looking it up.
        WebDTOSearchClassOption res = serviceEntityFinder.getSearchClazzOptions(UtilServiceClass.getFullPathEntity(UtilServiceClass.getFullPathEntity(entity)), idUser);
        ret.setResult(res);
        return ret;
    }

    /**
     * Calls get() on all four capsules and loads each through its own service, so every capsule
     * must be non-null. CompBIDefaultParams.getDefParamsMap then builds the map from the four
     * loaded objects.
     */
    private Map<String, Object> getDefValues(CapsEmpresa capsEmp, CapsUsuario capsUser, CapsUsuarioBasico capsUserBasic, CapsGrUsuario capsUserGroup) {
        return CompBIDefaultParams.getDefParamsMap(
                serviceEmpresaImpl.get(capsEmp.get()),
                serviceUsuarioImpl.get(capsUser.get()),
                serviceUsuarioBasicoImpl.get(capsUserBasic.get()),
                serviceGrupoUsuariosImpl.get(capsUserGroup.get()));
    }

}
