/*
 * Reads and prepares the per-company WMS options record. Lookups by company id go straight to the
 * DAO; `getByIdEmpresaOrThrow` adds a not-found check, and `getByIdEmpresaDTO` maps the fetched
 * entity to a caller-chosen DTO class. Before saving, every child option is linked back to its
 * parent. `getOptions` loads a record by its own id and passes the helper-built item list, with
 * every section and option enum constant, to `CompOpcoes` to get the full dynamic option set.
 */
package com.fenrevio.basementorservice.service.impl.wmsopcoes;

import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpSections;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsOpcoesOp;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoWmsOpcoesImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsOpcoesImpl extends ServiceGenericEntityImpl<WmsOpcoes, Long, DaoWmsOpcoesImpl> {

    private HelperWmsOpcoes helperWmsOpcoes;

    @Autowired
    public ServiceWmsOpcoesImpl(DaoWmsOpcoesImpl dao, HelperWmsOpcoes helperWmsOpcoes) {
        super(dao);
        this.helperWmsOpcoes = helperWmsOpcoes;
    }

    public WmsOpcoes get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public WmsOpcoes getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    /**
     * Unlike `getByIdEmpresa`, which returns whatever the DAO yields, this variant passes the
     * result through `throwIfNull`, the declared source of `ExceptionObjNotFound`.
     */
    public WmsOpcoes getByIdEmpresaOrThrow(Long idEmpresa) throws ExceptionObjNotFound {
        WmsOpcoes wmsop = getByIdEmpresa(idEmpresa);
        throwIfNull(wmsop, idEmpresa);
        return wmsop;
    }

    public <Z> Z getByIdEmpresaDTO(Long identificador, Class<Z> aClass) {
        WmsOpcoes wms = getByIdEmpresa(identificador);
        return this.<Z>buildToDTO(wms, aClass);
    }

    @Override
    public WmsOpcoes beforeSaveEntity(WmsOpcoes entity) {
        // Points each child option at the entity being saved, so a parent-child mapping has both
        // sides set when the graph is persisted.
        for (WmsOpcoesOp op : entity.getOpcoesWmsOp()) {
            op.setWmsOpcoes(entity);
        }
        return entity;
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Looks up by the options record's own identifier, not by company id as the other getters
        // do.
        WmsOpcoes op = get(idOpcoes);
        // Supplies every section and option constant, so options with no stored item are still
        // part of the result.
        return CompOpcoes.getAllOptions(
                helperWmsOpcoes.build(op).getItens(),
                EnumConstWmsOpSections.values(),
                EnumConstWmsOpcoesOp.values()
        );
    }
}
