/*
 * Reads and lazily creates the preferences of a BI, either per user or global. Each "OrCreate"
 * method first queries the DAO and, only when nothing is found, asks helperBI to build a default
 * preference from the BI and params, then saves it. The list variants query a second time after
 * creating, so the result always goes through the same DTO conversion. serviceBI resolves a BI
 * from its id when a default has to be built.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligencepref;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBusinessIntelligencePrefImpl;
import com.fenrevio.basementorservice.helpers.impl.businessintelligence.HelperBusinessIntelligence;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBusinessIntelligencePref;
import com.fenrevio.touchvomodel.vo.businessintelligencepref.DTOBusinessIntelligencePref;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceBusinessIntelligencePrefImpl extends ServiceGenericEntityImpl<BusinessIntelligencePref, Long, DaoBusinessIntelligencePrefImpl> implements ServiceBusinessIntelligencePref {

    /**
     * Used only to load the BusinessIntelligence for an id before a default preference is built
     * from it.
     */
    ServiceBusinessIntelligenceImpl serviceBI;
    /**
     * Builds the default preference objects; it is bound to a BI through build(bi) before each
     * create call.
     */
    HelperBusinessIntelligence helperBI;

    @Autowired
    public ServiceBusinessIntelligencePrefImpl(DaoBusinessIntelligencePrefImpl genericDao
            , ServiceBusinessIntelligenceImpl serviceBI, HelperBusinessIntelligence helperBI) {
        super(genericDao);
        this.serviceBI = serviceBI;
        this.helperBI = helperBI;
    }

    @Override
    @Transactional(readOnly = true)
    public List<BusinessIntelligencePref> getAllByBIPrefGlobal(BusinessIntelligence businessIntelligence) {
        return getGenericDao().getAllByBIGlobal(businessIntelligence);
    }

    @Override
    @Transactional(readOnly = true)
    public List<BusinessIntelligencePref> getAllByBIAndUser(BusinessIntelligence businessIntelligence, Usuario user) {
        return getGenericDao().getAllByBIAndUser(businessIntelligence, user);
    }

    @Transactional
    public BusinessIntelligencePref getPrefDefaultOrCreate(BusinessIntelligence bi, EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        // When params carries a user, the lookup uses that user's default, and a missing one is
        // created for that user.
        if (params.getUsuario() != null) {
            BusinessIntelligencePref found = getGenericDao().getPrefDefaultUser(bi, params.getUsuario().getIdentificador());
            if (found == null) found = createDefaultUsuario(bi, tipo, params);
            return found;
        } else {
            // With no user, this falls back to the global default. That overload already creates a
            // global default when none exists, so the user-level creation below runs only if that
            // call still yields null.
            BusinessIntelligencePref found = getPrefDefaultOrCreate(bi, params);
            if (found == null) found = createDefaultUsuario(bi, tipo, params);
            return found;
        }
    }

    @Transactional
    public BusinessIntelligencePref getPrefDefaultOrCreate(BusinessIntelligence bi, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        // Looks up the global default by the BI identifier. If none is found, a global default is
        // built and saved, so the result is null only if saveOrUpdate returns null.
        BusinessIntelligencePref found = getGenericDao().getPrefDefaultGlobal(bi.getIdentificador());
        if (found == null) found = createDefault(bi, params);
        return found;
    }

    @Transactional(readOnly = true)
    public List<DTOBusinessIntelligencePref> getPrefsBIUsuario(Long idBI, Long idUsuarioLogado) {
        List<BusinessIntelligencePref> ret = getDao().getPrefsBIUsuario(idBI, idUsuarioLogado);
        return buildToDTO(ret, DTOBusinessIntelligencePref.class);
    }

    /**
     * params.getUsuario() must be non-null, because its identifier is read before and after the
     * create step.
     */
    public List<DTOBusinessIntelligencePref> getPrefsBIUsuarioOrCreateDef(Long idBI, EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        List<DTOBusinessIntelligencePref> res = getPrefsBIUsuario(idBI, params.getUsuario().getIdentificador());
        if (res.isEmpty()) {
            BusinessIntelligence bi = serviceBI.get(idBI);
            // The created entity is discarded. The list is reloaded instead so the caller gets
            // DTOs from the same query, and if bi is null nothing is created and the second read
            // simply repeats the first.
            createDefaultUsuario(bi, tipo, params);
        }
        return getPrefsBIUsuario(idBI, params.getUsuario().getIdentificador());
    }

    private BusinessIntelligencePref createDefaultUsuario(BusinessIntelligence bi, EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        // Returns null instead of building when the BI is missing, which the callers treat like
        // "not found".
        if (bi == null) return null;
        BusinessIntelligencePref pr = helperBI.build(bi).createPrefUser(tipo, params);
        return getDao().saveOrUpdate(pr);
    }

    private BusinessIntelligencePref createDefault(BusinessIntelligence bi, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        // The global default is always built with INDIFERE, whatever system type the caller
        // queried with.
        BusinessIntelligencePref pr = helperBI.build(bi).createPrefGlobal(EnumConstTipoSistema.INDIFERE, params);
        return getDao().saveOrUpdate(pr);
    }

    /**
     * Reads the global preferences for idBI and the given type. If there are none, it creates one
     * default (typed INDIFERE) and repeats the same query.
     */
    public List<DTOBusinessIntelligencePref> getPrefsBIGlobalOrCreateDef(Long idBI, EnumConstTipoSistema enumConstTipoSistema, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        List<DTOBusinessIntelligencePref> res = getPrefsBI(idBI, enumConstTipoSistema);
        if (res.isEmpty()) {
            BusinessIntelligence bi = serviceBI.get(idBI);
            createDefault(bi, params);
        }
        return getPrefsBI(idBI, enumConstTipoSistema);
    }

    /**
     * Only reads the global preferences for the BI's identifier and tipo, and never creates a
     * default.
     */
    public List<DTOBusinessIntelligencePref> getPrefsBIGlobalOrCreateDef(BusinessIntelligence bi, EnumConstTipoSistema tipo) {
        return getPrefsBI(bi.getIdentificador(), tipo);
    }

    private List<DTOBusinessIntelligencePref> getPrefsBI(Long idBI, EnumConstTipoSistema tipo) {
        List<BusinessIntelligencePref> ret = getDao().getPrefDefaultGlobal(idBI, tipo);
        return buildToDTO(ret, DTOBusinessIntelligencePref.class);
    }

}
