/*
 * Stores and restores per-user search parameters for web screens, keyed by entity name and the
 * logged-in user's identifier. savePrefs turns the whole TempSearchClassParams object into JSON
 * and keeps it on one record per entity and user, creating that record the first time.
 * getPreferences reads the same record back and parses the JSON, so both methods depend on the
 * same JSON shape of TempSearchClassParams.
 */
package com.fenrevio.basementorservice.service.impl.searchwebprefs;

import com.fenrevio.basementor.capsules.impl.CapsUsuarioBasico;
import com.fenrevio.basementor.model.vo.SearchWebPrefs;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.dao.impl.DaoSearchWebPrefsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;

import org.springframework.stereotype.Service;

@Service
public class ServiceSearchWebPrefsImpl extends ServiceGenericEntityImpl<SearchWebPrefs, Long, DaoSearchWebPrefsImpl> {

    /**
     * Used only when savePrefs creates a new record and must attach the logged-in user to it.
     */
    ServiceUsuarioBasicoImpl serviceUsuarioBasicoImpl;

    public ServiceSearchWebPrefsImpl(ServiceUsuarioBasicoImpl serviceUsuarioBasicoImpl,
                                     DaoSearchWebPrefsImpl genericDao) {
        super(genericDao);
        this.serviceUsuarioBasicoImpl = serviceUsuarioBasicoImpl;
    }

    public void savePrefs(TempSearchClassParams params,
                          CapsUsuarioBasico capsUsuarioBasicoLogado) throws ExceptionObjNotFound, ExceptionIO {
        SearchWebPrefs search = getDao().get(params.getEntityClass(), capsUsuarioBasicoLogado.get());
        if (search == null) {
            search = new SearchWebPrefs();
            search.setEntidade(params.getEntityClass());
            // Only a new record needs its user loaded. The lookup can throw ExceptionObjNotFound,
            // and in that case nothing is saved.
            search.setUsuarioBasico(serviceUsuarioBasicoImpl.getOrThrow(capsUsuarioBasicoLogado.get()));
        }
        // Runs for both new and existing records and replaces any earlier JSON in full rather than
        // merging it.
        search.setDadosPesquisa(ToolJson.toJson(params));
        saveOrUpdate(search);
    }

    public TempSearchClassParams getPreferences(String entity,
                                                CapsUsuarioBasico capsUsuarioLogado) throws ExceptionIO {
        SearchWebPrefs search = getDao().get(entity, capsUsuarioLogado.get());
        TempSearchClassParams ret;
        if (search == null) {
            // With no saved record the caller still gets a fresh parameter object, with the
            // requested entity name filled in.
            ret = new TempSearchClassParams();
            ret.setEntityClass(entity);
        } else {
            ret = ToolJson.readJson(search.getDadosPesquisa(), TempSearchClassParams.class);
        }
        return ret;
    }
}
