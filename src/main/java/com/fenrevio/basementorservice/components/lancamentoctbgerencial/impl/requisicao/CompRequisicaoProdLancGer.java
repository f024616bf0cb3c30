/*
 * Turns the requisitions held by each IntegracaoRequisicao item into managerial accounting
 * entries, keeping one list per integration item. The public method walks the items, and for each
 * one the private overload visits every requisition line. For each line it prices the cost at
 * average price times quantity, resolves the parametrisation for its product and nature through
 * the shared cache, and creates a realised debit entry. A line without parametrisation is skipped
 * once a warning or an error is recorded on the validator. Unless the integration's analytic flag
 * is 1, each list goes through aglutinarLancamentos before it is stored on the item.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.requisicao;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoItem;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGer;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrequisicao.ServiceParametrizacaoCtbRequisicaoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.basementorvalidator.entities.impl.integracaorequisicao.ValidIntegracaoRequisicao;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoProdLancGer extends BaseLancamentoCtbGer {

    /**
     * Looks up ParametrizacaoCtbRequisicao by company group, product and requisition nature,
     * consulting the cache list supplied by the caller.
     */
    @Autowired
    ServiceParametrizacaoCtbRequisicaoImpl serviceParamCtb;

    public void gerarLancamentosGerenciais(IntegracaoRequisicao integracao, List<ParametrizacaoCtbRequisicao> cache,
            ValidIntegracaoRequisicao validIntegracaoRequisicao, OpcoesGerenciais opGerenciais) {
        for (IntegracaoRequisicaoItem item : integracao.getItens()) {
            // A fresh list for each integration item keeps one item's entries out of another's.
            List<LancamentoCtbGerencial> lancs = new LinkedList();
            gerarLancamentosGerenciais(item, lancs, cache, integracao.getEmpresa(), validIntegracaoRequisicao, opGerenciais);
            // Any value other than 1 sends the list through aglutinarLancamentos, and the returned
            // list replaces the one filled above, so that result is what the item stores.
            if (!ToolMethods.isEquals(integracao.getGerarLancAnalitico(), (short) 1)) {
                lancs = aglutinarLancamentos(lancs);
            }
            item.setLancamentosCtbGerencial(lancs);
        }
    }

    private void gerarLancamentosGerenciais(IntegracaoRequisicaoItem itemInteg, List<LancamentoCtbGerencial> lancamentos,
            List<ParametrizacaoCtbRequisicao> cache, Empresa emp, ValidIntegracaoRequisicao validIntegracaoRequisicao,
            OpcoesGerenciais opGereciais) {
        for (Requisicao vo : itemInteg.getRequisicoes()) {
            for (ItemRequisicao item : vo.getItensRequisicao()) {
                Double valorCusto = 0.0;
                // The cost is average price times total quantity, for example 12.5 × 4 = 50.0. The
                // initial 0.0 is always overwritten.
                valorCusto = item.getValorPrecoMedioCont() * item.getQuantidadeTotal();
                // The validator is cast so that getParametrizacao can record messages. A null
                // result means this line produces no entry.
                ParametrizacaoCtbRequisicao param = getParametrizacao(item, emp, cache, (ValidGenericEntitiesImpl) validIntegracaoRequisicao);
                if (param != null) {
                    // Both dates are the requisition date, and the entry is always a realised
                    // debit on the line's cost centre, against the parametrised managerial
                    // account. A null result from the factory is covered by the check below.
                    LancamentoCtbGerencial lanc = newLancamentoCtbGer(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),
                            EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                            item.getCentroCusto(),
                            vo.getDataRequisicao(),
                            vo.getDataRequisicao(),
                            param.getPlanoCtbGerencial(),
                            vo.getEmpresa(),
                            getHistorico(item, itemInteg),
                            valorCusto,
                            item.getIdentificador());
                    if (lanc != null) {
                        // After creation, tipoLancamento is overwritten with the option configured
                        // in OpcoesGerenciais, so that configuration decides the stored type.
                        lanc.setTipoLancamento(opGereciais.getGerarLancamentosGerenciaisComo());
                        lancamentos.add(lanc);
                    }
                }
            }
        }
    }

    /**
     * In analytic mode (flag 1) the history template names the requisition identifier and the
     * product. Otherwise it carries only the identifier, matching the entries that are condensed
     * later.
     */
    private String getHistorico(ItemRequisicao item, IntegracaoRequisicaoItem itemInteg) {
        if (ToolMethods.isEquals(itemInteg.getIntegracaoRequisicao().getGerarLancAnalitico(), (short) 1)) {
            return MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0375.001", item.getRequisicao().getIdentificador(), item.getProduto());
        } else {
            return MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0375.002", item.getRequisicao().getIdentificador());
        }

    }

    /**
     * Returns null in two cases. A line without a requisition nature only adds a warning and skips
     * the lookup. A nature with no matching parametrisation adds an error citing company, nature
     * and product. Both messages are attached to the requisition line.
     */
    public ParametrizacaoCtbRequisicao getParametrizacao(ItemRequisicao itemRequisicao, Empresa empresa, List<ParametrizacaoCtbRequisicao> cache,
            ValidGenericEntitiesImpl validIntegracaoRequisicao) {
        if (itemRequisicao.getNaturezaRequisicao() == null) {
            validIntegracaoRequisicao.addWarn(new ValidMessages.Code("W.ERP.0375.002", itemRequisicao.getRequisicao()), itemRequisicao);
            return null;
        }
        ParametrizacaoCtbRequisicao found = serviceParamCtb.get(empresa.getGrupoEmpresa(), itemRequisicao.getProduto(), itemRequisicao.getNaturezaRequisicao(), cache);
        if (found == null) {
            validIntegracaoRequisicao.addError(new ValidMessages.Code("E.ERP.0375.001", empresa, itemRequisicao.getNaturezaRequisicao(), itemRequisicao.getProduto()), itemRequisicao);
        }
        return found;
    }
}
