/*
 * Service for provision records (ProvisaoDec). Its query methods delegate straight to the DAO for
 * collaborators in a period, absences, average values and whether payroll accounting exists for a
 * period. Before saving, the record is handed to HelperLancamentoProvisaoDecTerceiros, which saves
 * and posts it against the HR company, and then its items are re-linked to the result.
 */
package com.fenrevio.basementorservice.service.impl.provisaodec;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemProvisaoDec;
import com.fenrevio.basementor.model.vo.ProvisaoDec;
import com.fenrevio.basementorservice.dao.impl.DaoProvisaoDecImpl;
import com.fenrevio.basementorservice.helpers.impl.provisaodecimoterceiro.HelperLancamentoProvisaoDecTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProvisaoDecImpl extends ServiceGenericEntityImpl<ProvisaoDec, Long, DaoProvisaoDecImpl> {

    /**
     * Injected through the constructor and used only in beforeSave.
     */
    final HelperLancamentoProvisaoDecTerceiros helperLancamentoProvisaoDecTerceiros;

    @Autowired
    public ServiceProvisaoDecImpl(DaoProvisaoDecImpl dao, HelperLancamentoProvisaoDecTerceiros helperLancamentoProvisaoDecTerceiros) {
        super(dao);
        this.helperLancamentoProvisaoDecTerceiros = helperLancamentoProvisaoDecTerceiros;
    }

    public List<Colaborador> findColaboradoresProvisaoDecCentroCusto(Date dataInicial, Date dataFinal, Empresa empresaFiltrada) {
        return getGenericDao().findColaboradoresProvisaoDecCentroCusto(dataInicial, dataFinal, empresaFiltrada);
    }

    public List<Colaborador> findColaboradoresProvisaoDec(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findColaboradoresProvisaoDec(dataInicial, dataFinal, grupoEmpresa);
    }

    /**
     * Returns the DAO's raw list unchanged; its element type is set by the DAO query.
     */
    public List afastamentoColaborador(Colaborador colaborador, Date dataProvisao) {
        return getGenericDao().afastamentoColaborador(colaborador, dataProvisao);
    }

    public Double vlrMediaProvDecimoTerceiro(Colaborador colaborador, Date dataInicial) {
        return getGenericDao().vlrMediaProvDecimoTerceiro(colaborador, dataInicial);
    }

    /**
     * Delegates to the DAO's verificarExistenciaIntegContFolha for the given period and returns
     * its answer as is.
     */
    public Boolean verificarFolhaPagamentoContabilizada(Date dataPeriodo){
        return getGenericDao().verificarExistenciaIntegContFolha(dataPeriodo);
    }

    @Override
    public ProvisaoDec beforeSave(ProvisaoDec p) {
        // The helper step is skipped when the record is null, has no company, or there is no
        // shared data. In that case the input is returned unchanged, including null.
        if (p != null && p.getEmpresa() != null && getSharedData() != null) {
            // The helper gets the HR company that shared data resolves for the record's company.
            // Its return value replaces p, so the item loop and the caller both work with that
            // instance.
            p = helperLancamentoProvisaoDecTerceiros.salvarAndContabilizarprovisaoDec(p, getSharedData().getEmpresaRh(p.getEmpresa()));
            // Every item is pointed back at the instance returned by the helper.
            for (ItemProvisaoDec i : p.getItensProvisoes()) {
                i.setProvisao(p);
            }
        }
        return p;
    }


}
