/*
 * Manages BloqueioLancamentoGerencial entities and builds the per-company child rows that such a
 * block holds, on top of the operations inherited from the generic base. Both list methods look
 * companies up through another service, one by company group and one by identifiers. Each company
 * is wrapped in a new BloqueioLancamentoGerencialEmpresa whose only field set is its company. The
 * beforeSave override then links each child in the list back to its parent block.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiolancamentogerencial;

import com.fenrevio.basementor.model.vo.BloqueioLancamentoGerencial;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoGerencialEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioLancamentoGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioLancamentoGerencialImpl extends ServiceGenericEntityImpl<BloqueioLancamentoGerencial, Long, DaoBloqueioLancamentoGerencialImpl> {

    /**
     * Used only by getEmpresasFromGrupo to resolve a group's companies; serviceEmpresa is used
     * only by getEmpresas to load companies by identifier.
     */
    private ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    private ServiceEmpresaImpl serviceEmpresa;

    @Autowired
    public ServiceBloqueioLancamentoGerencialImpl(DaoBloqueioLancamentoGerencialImpl genericDao, ServiceGrupoEmpresaImpl serviceGrupoEmpresa, ServiceEmpresaImpl serviceEmpresa) {
        super(genericDao);
        this.serviceGrupoEmpresa = serviceGrupoEmpresa;
        this.serviceEmpresa = serviceEmpresa;
    }

    @Override
    public BloqueioLancamentoGerencial beforeSave(BloqueioLancamentoGerencial vo) {
        // A block whose company list is null passes through unchanged instead of failing.
        if (vo.getEmpresas() != null) {
            // Points each child at this parent so both sides of the relation agree; the wrappers
            // built by the list methods below never set a parent themselves.
            vo.getEmpresas().forEach(i -> i.setBloqueioLancamentoGerencial(vo));
        }
        return vo;
    }

    public List<BloqueioLancamentoGerencialEmpresa> getEmpresasFromGrupo(final GrupoEmpresa grupo) {
        List<BloqueioLancamentoGerencialEmpresa> ret = new ArrayList<>();
        List<Empresa> empresas = serviceGrupoEmpresa.getEmpresasGrupo(grupo);
        // If the group service returns null, the result is an empty list rather than null.
        if (empresas != null) {
            for (Empresa e : empresas) {
                ret.add(getBloqueioLancamentoGerencialEmpresa(e));
            }
        }
        return ret;
    }

    /**
     * Shared by both list methods, so each returned child has only its company set and no parent
     * and no other fields.
     */
    private BloqueioLancamentoGerencialEmpresa getBloqueioLancamentoGerencialEmpresa(Empresa e) {
        BloqueioLancamentoGerencialEmpresa vo = new BloqueioLancamentoGerencialEmpresa();
        vo.setEmpresa(e);
        return vo;
    }

    public List<BloqueioLancamentoGerencialEmpresa> getEmpresas(Long[] identificadores) {
        List<Empresa> empresas = serviceEmpresa.gets(identificadores);
        List<BloqueioLancamentoGerencialEmpresa> ret = new ArrayList<>();
        // Produces one wrapper per company, in the order gets returns them; no deduplication is
        // done here.
        for (Empresa e : empresas) {
            ret.add(getBloqueioLancamentoGerencialEmpresa(e));
        }
        return ret;
    }
}
