/*
 * Builds draft health-plan cost splits for one period. getItensCadastroPlanoSaude reads payroll
 * movement rows for a company and event calculation type. It makes one item per employee holding
 * the plan discount, then attaches a zero-valued entry for each of that employee's health-plan
 * dependents in the period. The movement service and helper come only from the injected
 * three-argument constructor.
 */
package com.fenrevio.basementorservice.service.impl.cadastrorateiovalorplanosaude;

import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.CadastroRateioValorPlanoSaude;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCadastroDependentePlanoSaude;
import com.fenrevio.basementor.model.vo.ItemCadastroRateioValorPlanoSaude;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroRateioValorPlanoSaudeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroRateioValorPlanoSaudeImpl extends ServiceGenericEntityImpl<CadastroRateioValorPlanoSaude, Long, DaoCadastroRateioValorPlanoSaudeImpl> {

    /**
     * Payroll movement service supplying the rows; only the three-argument constructor sets it.
     */
    ServiceMovimentoFolhaImpl service;
    HelperColaborador helperColaborador;

    @Autowired
    public ServiceCadastroRateioValorPlanoSaudeImpl(ServiceMovimentoFolhaImpl service, HelperColaborador helperColaborador, DaoCadastroRateioValorPlanoSaudeImpl genericDao) {
        super(genericDao);
        this.service = service;
        this.helperColaborador = helperColaborador;
    }

    /**
     * This constructor sets only the DAO and leaves service and helperColaborador null, so
     * getItensCadastroPlanoSaude needs an instance built through the injected constructor.
     */
    public ServiceCadastroRateioValorPlanoSaudeImpl(DaoCadastroRateioValorPlanoSaudeImpl dao) {
        super(dao);
    }

    public List<ItemCadastroRateioValorPlanoSaude> getItensCadastroPlanoSaude(Date periodo, Empresa logedEmpresa, TipoCalculoEvento tipoCalculo) {
        List<Map<String, Object>> dados = service.getItens(logedEmpresa, periodo, tipoCalculo);
        List<ItemCadastroRateioValorPlanoSaude> itens = new LinkedList<>();
        for (Map<String, Object> h : dados) {
            Colaborador colaborador = (Colaborador) h.get("F_COLABORADOR");
            Double valorPlano = (Double) h.get("F_VALOR");
            ItemCadastroRateioValorPlanoSaude item = new ItemCadastroRateioValorPlanoSaude();
            // The same F_VALOR fills both the total discount and the titular's share, so the whole
            // amount starts with the titular. Example: a row of 300.0 with two dependents gives
            // total 300.0, titular 300.0 and two dependents at 0.0.
            item.setValorTotalDescontoPlanoSaude(valorPlano);
            item.setColaborador(colaborador);
            item.setValorPlanoSaudeTitular(valorPlano);
            // The one injected helper is rebound to each employee via build, and the dependents it
            // returns depend on periodo.
            List<ColaboradorDependente> deps = helperColaborador.build(colaborador).getDependentesPlanoSaude(periodo);
            for (ColaboradorDependente dep : deps) {
                ItemCadastroDependentePlanoSaude itemDep = new ItemCadastroDependentePlanoSaude();
                itemDep.setDependente(dep);
                // Sets the back-link to the parent item, alongside adding the entry to
                // getItensDepentendes.
                itemDep.setItemCadastroRateio(item);
                itemDep.setValorPlanoDependente((double) 0);
                item.getItensDepentendes().add(itemDep);
            }
            itens.add(item);
        }
        return itens;
    }

}
