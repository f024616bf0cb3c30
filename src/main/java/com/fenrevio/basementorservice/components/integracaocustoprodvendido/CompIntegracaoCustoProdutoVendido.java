/*
 * Turns cost-of-goods-sold integration data into accounting entries. validIntervaloBloqueio checks
 * a date range and rejects it when the integration service reports blocking records for that
 * company and range. contabilizarCustoProdVendido obtains a LoteContabil from helperLoteContabil
 * and fills it with Lancamento entries; criaLancamentoCtbGerencialIntegrandoCustoProdVendido
 * builds managerial entries linked back to the same IntegCustoProdVendidoData. Both posting
 * methods walk the data's items once and, unless gerarLancAnaliticos is affirmative, merge items
 * that share accounts into one entry by summing values. Results are written back onto the passed
 * data object, not returned, and helperLancamento is inherited from CompLancamentoBase.
 */
package com.fenrevio.basementorservice.components.integracaocustoprodvendido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegCustoProdVendidoData;
import com.fenrevio.basementor.model.vo.IntegCustoProdVendidoItem;
import com.fenrevio.basementor.model.vo.IntegracaoCustoProdVendido;
import com.fenrevio.basementor.model.vo.IntegracaoCustoProdVendidoLancCtbGerencial;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.integracaocustoprodvendido.ServiceIntegracaoCustoProdVendidoImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorvalidator.entities.ValidImpl;
import com.fenrevio.basementorvalidator.others.date.ValidateDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompIntegracaoCustoProdutoVendido extends CompLancamentoBase {

    /**
     * Builds the managerial entries; it is the one helper this class holds itself rather than
     * passing to CompLancamentoBase.
     */
    private final HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    public CompIntegracaoCustoProdutoVendido(HelperLancamentoCtbGerencial helperLancamentoCtbGerencial, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
    }

    /**
     * Date validation runs first and its errors are thrown as one ExceptionRuntimeBase holding the
     * validator's container text; only a range that passes goes on to the blocking check, which
     * throws in its turn.
     */
    public void validIntervaloBloqueio(Long dataInicial, Long dataFinal, Empresa empresa) {
        ValidImpl valid = validIntervalo(dataInicial, dataFinal);
        if (valid != null) {
            throw new ExceptionRuntimeBase(valid.getContainer().toString());
        }
        haBloqueio(dataInicial, dataFinal, empresa);
    }

    /**
     * Returns the validator result only when it has errors and null otherwise, so null means the
     * range is valid; ValidateDate is fetched from the application context on each call.
     */
    private ValidImpl validIntervalo(Long dataInicial, Long dataFinal) {
        ValidateDate validatorDates = ConfApplicationContext.getBean(ValidateDate.class);
        ValidImpl resultValidator = validatorDates.isValidDates(dataInicial, dataFinal);
        if (TMethods.isEquals(resultValidator.hasErrors(), true)) {
            return resultValidator;
        }
        return null;
    }

    /**
     * Treats the longs as epoch milliseconds. The result is always false because any blocking ends
     * in an exception, so callers must rely on the throw, not the returned value.
     */
    public Boolean haBloqueio(Long dataInicial, Long dataFinal, Empresa empresa) {
        haBloqueio(new Date(dataInicial), new Date(dataFinal), empresa);
        return false;
    }

    /**
     * Throws E.ERP.0971.001 when getBloqueio returns any record; a null or empty list passes and
     * returns false.
     */
    public Boolean haBloqueio(Date dataInicial, Date dataFinal, Empresa empresa) {
        ServiceIntegracaoCustoProdVendidoImpl serviceIntegracaoCustoProdVendido = ConfApplicationContext.getBean(ServiceIntegracaoCustoProdVendidoImpl.class);
        List<IntegracaoCustoProdVendido> bloqueios = serviceIntegracaoCustoProdVendido.getBloqueio(dataInicial, dataFinal, empresa);
        if (bloqueios != null && !bloqueios.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0971.001"));
        }
        return false;
    }

    /**
     * The lote is created first so that each Lancamento can be created against it; the filled lote
     * then replaces the data's previous lote reference.
     */
    public void contabilizarCustoProdVendido(IntegCustoProdVendidoData i, Empresa empresa, Short gerarLancAnaliticos) {
        LoteContabil lote = helperLoteContabil.criarLoteContabil(i.getLoteContabil(), i.getDataIntegracao(), empresa, ConstEnumOrigemLoteContabil.INTEG_CUSTO_PROD_VEND_DATA);
        List<Lancamento> lancamentos = getLancamentos(i, lote, gerarLancAnaliticos, empresa);
        lote.setLancamentos(lancamentos);
        i.setLoteContabil(lote);
    }

    /**
     * Synthetic example: items (deb 1, cred 2, 100), (deb 1, cred 2, 50) and (deb 3, cred 2, 20)
     * give two entries of 150 and 20 whose history names only the date; analytic mode gives three,
     * each naming the product identifier and name. Matching uses Objects.equals, so null accounts
     * match other null accounts.
     */
    private List<Lancamento> getLancamentos(IntegCustoProdVendidoData i, LoteContabil lote, Short gerarLancAnaliticos, Empresa e) {
        List<Lancamento> lanc = new ArrayList<>();
        for (IntegCustoProdVendidoItem ig : i.getIntegCustoProdVendItem()) {
            // The search runs in both modes, but its result is used only when analytic entries are
            // off.
            Optional<Lancamento> aux = lanc.stream().filter((j) -> Objects.equals(j.getPlanoContaDeb(), ig.getPcDebito()) && Objects.equals(j.getPlanoContaCred(), ig.getPcCredito())).findFirst();
            if (aux.isPresent() && !TMethods.isAffirmative(gerarLancAnaliticos)) {
                aux.get()
                        .setValor(aux.get().getValor() + ig.getValorTotal());
                continue;
            }

            Lancamento found = helperLancamento.newLancamento(lote, e);
            if (TMethods.isAffirmative(gerarLancAnaliticos)) {
                found.setHistorico("Lancamento gerado pelo custo do produto vendido pelo "
                        + ig.getProduto().getIdentificador() + " - " + ig.getProduto().getNome() + " em " + ToolDate.dateToStr(i.getDataIntegracao()));
            } else {
                found.setHistorico("Lancamento gerado pelo custo do produto vendido em " + ToolDate.dateToStr(i.getDataIntegracao()));
            }
            found.setPlanoContaCred(ig.getPcCredito());
            found.setPlanoContaDeb(ig.getPcDebito());
            found.setValor(ig.getValorTotal());
            lanc.add(found);
        }
        return lanc;
    }

    /**
     * Each item's value is precoMedio times quantidade, e.g. 2.5 × 4 gives 10.0, and both must be
     * non-null. In synthetic mode items sharing a planoContaGerencial are summed into the first
     * entry, which keeps that first item's product history text. Every entry is built as a
     * realized debit with the integration date passed for both dates, and the final list replaces
     * any list i already held.
     */
    public void criaLancamentoCtbGerencialIntegrandoCustoProdVendido(IntegCustoProdVendidoData i, Empresa empresa, Short gerarLancAnaliticos) {
        List<IntegracaoCustoProdVendidoLancCtbGerencial> listReturn = new ArrayList<>();
        for (IntegCustoProdVendidoItem item : i.getIntegCustoProdVendItem()) {
            Double valorCusto = item.getPrecoMedio();
            valorCusto = valorCusto * item.getQuantidade();

            Optional<IntegracaoCustoProdVendidoLancCtbGerencial> aux = listReturn.stream().filter((j) -> Objects.equals(j.getLacamentoCtbGerencial().getPlanoContaGerencial(), item.getPlanoContaGerencial())).findFirst();
            if (aux.isPresent() && !TMethods.isAffirmative(gerarLancAnaliticos)) {
                IntegracaoCustoProdVendidoLancCtbGerencial found = aux.get();
                found.getLacamentoCtbGerencial().setValor(found.getLacamentoCtbGerencial().getValor() + valorCusto);
                continue;
            }
            LancamentoCtbGerencial lancCtbGerencial = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                    null,
                    i.getDataIntegracao(),
                    i.getDataIntegracao(),
                    EnumLancamentoCTBGerencial.DEBITO.getValue(),
                    empresa,
                    EnumConstantsMentorSimNao.NAO.getValue(),
                    "Lancamento gerado pelo custo do produto vendido pelo " + item.getProduto().getIdentificador() + " - " + item.getProduto().getNome() + " em " + ToolDate.dateToStr(i.getDataIntegracao()),
                    item.getPlanoContaGerencial(),
                    EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                    EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                    null,
                    valorCusto,
                    null
            );
            // The link object ties each managerial entry back to its source data i, and only new
            // entries get one; merged items reuse the existing link.
            IntegracaoCustoProdVendidoLancCtbGerencial integracao = new IntegracaoCustoProdVendidoLancCtbGerencial();
            integracao.setIntegCustoProdVendidoData(i);
            integracao.setLacamentoCtbGerencial(lancCtbGerencial);
            listReturn.add(integracao);
        }
        i.setLancamentosCtbGerenciais(listReturn);
    }

}
