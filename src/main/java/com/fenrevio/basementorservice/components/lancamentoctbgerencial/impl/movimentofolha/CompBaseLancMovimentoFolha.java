/*
 * Shared helpers for splitting one payroll movement across cost centers and turning the parts into
 * management accounting entries. The subclass fetches the collaborator's allocation items, checks
 * their summed days against the month's day count, and appends a remainder item for any
 * unallocated days. It then builds each entry through criarLancamentoGerencial, and
 * getItensLancamentosGerenciais wraps the finished entries so they can be attached to the
 * movement. Validation failures are raised as ExceptionValidacaoDados with an error code and
 * message arguments.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.ItemLancGerencialFolha;
import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MovimentoCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.itemmovcentrocustocolaborador.ServiceItemMovCentroCustoColaboradorImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Carries no Spring stereotype itself; its package-private methods and injected dependencies are
 * used through the annotated subclass.
 */
public class CompBaseLancMovimentoFolha extends BaseMethods {

    @Autowired
    HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;
    @Autowired
    ServiceItemMovCentroCustoColaboradorImpl serviceItemMovCentroCustoColaborador;

    /**
     * Wraps each entry, in input order, as an item pairing it with the movement; an empty list
     * gives an empty result.
     */
    List<ItemLancGerencialFolha> getItensLancamentosGerenciais(List<LancamentoCtbGerencial> lancs, MovimentoFolha mov) {
        List<ItemLancGerencialFolha> itens = new ArrayList<>();
        for (LancamentoCtbGerencial lancamento : lancs) {
            ItemLancGerencialFolha item = new ItemLancGerencialFolha(mov, lancamento);
            itens.add(item);
        }
        return itens;
    }

    /**
     * Month length used for proration is worked plus rest plus holiday days, e.g. 22 + 6 + 2 = 30.
     * It can be zero, and the caller only replaces zero with 30 after calling
     * getDiasAlocadoAcumulado.
     */
    Double getDiasMes(MovimentoFolha mov) {
        return mov.getDiasTrabalhados() + mov.getDiasFolgas() + mov.getDiasFeriados();
    }

    /**
     * Sums allocated days item by item and throws E.ERP.1096.002 as soon as the running total
     * passes diasMes. For example, allocations of 20 and 15 against 30 fail on the second item
     * with a total of 35. Because the caller passes the count before its zero fallback, a month of
     * zero days rejects any positive allocation.
     */
    Double getDiasAlocadoAcumulado(List<ItemMovCentroCustoColaborador> itens, MovimentoFolha mov, Double diasMes) throws ExceptionValidacaoDados {
        Double diasAlocadoAcumulado = 0.0;
        for (ItemMovCentroCustoColaborador itemCentroCusto : itens) {
            diasAlocadoAcumulado = diasAlocadoAcumulado + itemCentroCusto.getNrDiasAlocado();
            if (diasAlocadoAcumulado > diasMes) {
                throw new ExceptionValidacaoDados("E.ERP.1096.002", new Object[]{mov.getColaborador().toString(), diasAlocadoAcumulado.toString(), diasMes.toString()});
            }
        }
        return diasAlocadoAcumulado;
    }

    List<ItemMovCentroCustoColaborador> getItensAlocacaoFolha(MovimentoFolha mov) {
        return serviceItemMovCentroCustoColaborador.getItensAlocacaoFolha(mov);
    }

    /**
     * Returns true or throws, never false, so callers use it as a guard. The error names the tax
     * label, the cost center and the tax plan identifier.
     */
    Boolean validarPlanoContaImposto(PlanoContaGerencial plano, HistoricoPadrao historicoPadrao, CentroCusto centroCusto, String imposto,
            Long idP) throws ExceptionValidacaoDados {
        if (plano != null && historicoPadrao != null) {
            return true;
        } else {
            throw new ExceptionValidacaoDados("E.ERP.1096.012", new Object[]{imposto, centroCusto.getNome(), idP.toString()});
        }
    }

    /**
     * Every entry is marked as realized and of the competence/liquidation type. dataCadastro fills
     * both date positions of the helper call, and the first and last helper arguments are null.
     */
    LancamentoCtbGerencial criarLancamentoGerencial(Short tipoLancamento, Double valor, String historico,
            CentroCusto centroCusto, PlanoContaGerencial planoConta, Date dataCadastro,
            Timestamp dataAtualizacao, Empresa empresa, Short gerado) {
        return helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, dataCadastro, dataCadastro,
                tipoLancamento, empresa, gerado, historico, planoConta, EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(), centroCusto, valor, null);
    }

    /**
     * Builds the allocation for days no item covers, dated at the period start. With 30 month days
     * and 20 allocated, it yields a 10-day item on the given cost center.
     */
    ItemMovCentroCustoColaborador getItemMovCentroCustoColaborador(CentroCusto centroCusto, MovimentoFolha mov, Double diasMes, Double diasAlocadoAcumulado) {
        MovimentoCentroCustoColaborador movCentroCusto = new MovimentoCentroCustoColaborador(centroCusto, mov.getAberturaPeriodo().getDataInicio());
        return new ItemMovCentroCustoColaborador((diasMes - diasAlocadoAcumulado), movCentroCusto, mov.getColaborador());

    }
}
