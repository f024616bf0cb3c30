/*
 * Variant of the accounting closing service that snapshots balances per centro de resultado before
 * a period is closed. For each centre in the closing's company group, it fetches every balance
 * over the closing's date range. It wraps the converted balances in one EncerramentoContabilItem
 * per centre, replaces the closing's item list with these, and saves the closing through the DAO.
 * The balance service and the conversion saldosContaToSaldosContaAno come from the parent class.
 */
package com.fenrevio.basementorservice.service.impl.encerramentocontabil;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.EncerramentoContabilItem;
import com.fenrevio.basementorservice.dao.impl.DaoEncerramentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.centroresultadocontfin.ServiceCentroResultadoContFinImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceEncerramentoContabilPorCentroResultadoImpl extends ServiceEncerramentoContabilImpl {

    final ServiceCentroResultadoContFinImpl serviceCentroResultadoContFin;
    /**
     * Every dependency except the centre service goes to the parent constructor.
     */
    public ServiceEncerramentoContabilPorCentroResultadoImpl(ServiceCentroResultadoContFinImpl serviceCentroResultadoContFin,
            ServicePlanoContaImpl servicePlanoConta,
            ServiceSaldoContaImpl serviceSaldoConta,
            ServiceEmpresa serviceEmpresa,
            SCompCriacaoLancamentoImpl helperLancamento,
            SCompCriacaoLoteContabilImpl helperLote,
            ServiceGrupoEmpresaImpl serviceGrupoEmpresaImpl,
            DaoEncerramentoContabilImpl genericDao) {
        super(servicePlanoConta, serviceSaldoConta, serviceEmpresa, helperLancamento, helperLote, serviceGrupoEmpresaImpl, genericDao);
        this.serviceCentroResultadoContFin = serviceCentroResultadoContFin;
    }

    /**
     * Returns the instance returned by the DAO's saveOrUpdate, which callers should use from then
     * on instead of the argument.
     */
    public EncerramentoContabil salvarSaldosAntesFechTotalPeriodoCR(EncerramentoContabil vo) {
        // The centres are chosen by the closing's own group, not by the company of any single
        // centre.
        List<CentroResultadoContFin> centrosResultados = serviceCentroResultadoContFin.getCentroResultadorPorGrupoDeEmpresa(vo.getGrupoEmpresa());
        // Starts empty, so any items already on vo are discarded at the assignment below rather
        // than merged.
        List<EncerramentoContabilItem> itens = new ArrayList<>();
        for (CentroResultadoContFin c : centrosResultados) {
            // Both leading arguments are this centre's identifier, with
            // TIPO_SALDO_CENTRO_RESULTADO, so each query is limited to one centre. The group id is
            // read from the centre's own company, which requires each centre to have a company and
            // group loaded.
            List<SaldoContaContabil> saldos = serviceSaldoConta.findSaldosConta(
                    c.getIdentificador(),
                    c.getIdentificador(),
                    null,
                    null,
                    vo.getDataInicial(),
                    vo.getDataFinal(),
                    c.getEmpresa().getGrupoEmpresa().getIdentificador(),
                    EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                    EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO,
                    EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS,
                    EnumConstantsOrdenacao.ORDEM_NUMERICA);
            // Each item records the centre, that centre's company and the parent closing. The item
            // itself is also passed to the balance conversion.
            EncerramentoContabilItem i = new EncerramentoContabilItem();
            i.setEmpresa(c.getEmpresa());
            i.setCentroResultadoContFin(c);
            i.setEncerramentoContabil(vo);
            i.setSaldoContasAno(saldosContaToSaldosContaAno(saldos, vo, i));
            itens.add(i);
        }
        // With no centres in the group, the closing is saved with an empty item list.
        vo.setItensEncerramentoContabil(itens);
        vo = getGenericDao().saveOrUpdate(vo);
        return vo ;
    }

}
