/*
 * Generates credit management accounting entries for the production notices in each item of a
 * production integration. The public method first validates the integration, then walks each
 * item's notices and notice items. It values each notice item at its cost and looks up the
 * product's parametrization through a service backed by a caller-supplied cache. A missing
 * parametrization adds an error to the shared validator; it does not stop the loop, so the
 * integration is still returned with entries for the items that had one. Unless analytic
 * generation is set to 1, the entries of each item are merged by the inherited
 * `aglutinarLancamentos` before being wrapped and stored on the item.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegComProdItemComunicadoProd;
import com.fenrevio.basementor.model.vo.IntegComProdItemLancCtbGerencial;
import com.fenrevio.basementor.model.vo.IntegracaoComProducaoItem;
import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGer;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbcomprod.ServiceParametrizacaoCtbComProdImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao.ValidIntegracaoComunicadoProducao;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompComunicadoProdLancGer extends BaseLancamentoCtbGer {

    @Autowired
    ServiceParametrizacaoCtbComProdImpl serviceParamCtb;

    /**
     * The validator is both input and output. Errors already present, or errors found by
     * `isValidData`, make the method return the integration untouched.
     */
    public IntegracaoComunicadoProducao gerarLancamentosGerenciais(IntegracaoComunicadoProducao integracao, List<ParametrizacaoCtbComProd> cache, ValidIntegracaoComunicadoProducao validInteg) {
        validInteg.isValidData(integracao);
        if (validInteg.hasErrors()) {
            return integracao;
        }
        for (IntegracaoComProducaoItem item : integracao.getItensLotesContabeisDia()) {
            // A new list for each item keeps entries from being carried into the next item.
            List<LancamentoCtbGerencial> lancs = new LinkedList<>();

            gerarLancamentosGerenciais(item, lancs, cache, integracao.getEmpresa(), validInteg);

            // Any value of `gerarLancAnalitico` other than 1 leads to merged entries. Only 1 keeps
            // one entry per notice item.
            if (!ToolMethods.isEquals(integracao.getGerarLancAnalitico(), Short.valueOf((short) 1))) {
                lancs = aglutinarLancamentos(lancs);
            }

            // Replaces whatever list the item held with one wrapper per entry, in generation
            // order.
            item.setLancamentosCtbGerencial(buildLancamentosGerenciaisInteg(lancs));
        }
        return integracao;
    }

    private List<IntegComProdItemLancCtbGerencial> buildLancamentosGerenciaisInteg(List<LancamentoCtbGerencial> lancs) {
        List<IntegComProdItemLancCtbGerencial> ret = new LinkedList<>();
        for (LancamentoCtbGerencial l : lancs) {
            ret.add(new IntegComProdItemLancCtbGerencial(l));
        }
        return ret;
    }

    /**
     * Appends to the caller's list instead of returning one, so it adds entries for one
     * integration item only.
     */
    private void gerarLancamentosGerenciais(IntegracaoComProducaoItem itemInteg, List<LancamentoCtbGerencial> lancamentos, List<ParametrizacaoCtbComProd> cache, Empresa emp, ValidIntegracaoComunicadoProducao validInteg) {
        for (IntegComProdItemComunicadoProd vo : itemInteg.getComunicadosProducao()) {
            // Notices with no production notice, or with no item list, are skipped without
            // recording an error.
            if ((vo.getComunicadoProducao() == null) || (vo.getComunicadoProducao().getItemComunicadoProducao() == null)) {
                continue;
            }
            for (ItemComunicadoProducao item : vo.getComunicadoProducao().getItemComunicadoProducao()) {
                // Only the first grade line's unit value is used. For example, 2.5 × a total
                // quantity of 4 gives 10.0. With no grade lines the cost stays 0.0, but an entry
                // is still built.
                Double valorCusto = 0.0;
                if (item.getGradeItemComunicadoProducao().size() > 0) {
                    valorCusto = item.getGradeItemComunicadoProducao().get(0).getValorUnitario() * item.getQuantidadeTotal();
                }
                ParametrizacaoCtbComProd param = getParametrizacaoComProducao(item, emp, cache);
                if (param != null) {

                    // Both the entry date and the settlement date come from the notice's
                    // entry/exit date. The company comes from the notice, not from the `emp`
                    // argument.
                    LancamentoCtbGerencial lanc = newLancamentoCtbGer(
                            EnumLancamentoCTBGerencial.CREDITO.getValue(),
                            EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                            item.getCentroCusto(),
                            vo.getComunicadoProducao().getDataEntradaSaida(), //data
                            vo.getComunicadoProducao().getDataEntradaSaida(), //data liq
                            param.getPlanoContaGerencial(),
                            vo.getComunicadoProducao().getEmpresa(),
                            getHistorico(item),
                            valorCusto,
                            item.getIdentificador()
                    );
                    // Entries for which `newLancamentoCtbGer` returns null are dropped.
                    if (lanc != null) {
                        lancamentos.add(lanc);
                    }
                } else {
                    // Records the company group, product and subspecies for the error message,
                    // then moves on to the next notice item.
                    validInteg.addError(
                            new ValidMessages.Code(
                                    "E.ERP.0940.004",
                                    new Object[]{
                                        emp.getGrupoEmpresa(),
                                        item.getProduto(),
                                        item.getProduto().getSubEspecie()}),
                            cache);
                }
            }
        }
    }

    /**
     * Builds the history text from a message key filled with the notice identifier and the
     * product.
     */
    private String getHistorico(ItemComunicadoProducao item) {
        return MessagesBaseMentor.getBaseHistoricoLancamentosGer(
                "DHISTGER.ERP.0940.001",
                new Object[]{
                    item.getComunicadoProducao().getIdentificador(),
                    item.getProduto()
                });
    }

    /**
     * The lookup key is the company group plus the product. The cache list is passed through to
     * the service.
     */
    private ParametrizacaoCtbComProd getParametrizacaoComProducao(ItemComunicadoProducao item, Empresa emp, List<ParametrizacaoCtbComProd> cache) {
        return serviceParamCtb.findParametrizacao(emp.getGrupoEmpresa(), item.getProduto(), cache);
    }

}
