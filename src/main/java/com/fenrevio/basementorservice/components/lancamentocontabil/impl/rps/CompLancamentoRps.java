/*
 * Builds the accounting batch for an RPS. contabilizar first checks that the RPS should be posted.
 * It then reuses the batch already held by the RPS, or creates a new one, and empties its entries.
 * getLancamentos adds one entry for the credit account, one for the debit account and one for each
 * tax value present. Tax accounts come from the RPS parameter data, and any missing tax account
 * aborts the run with ExceptionParametrizacao. Entry creation, the batch helper and merging all
 * come from CompLancamentoBase. The shared batch object is mutated in place, so the result depends
 * on what the RPS already held.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.rps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilRps;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoRps extends CompLancamentoBase {

    /**
     * Only hands the collaborators to CompLancamentoBase; newLancamento, aglutinarLancamentos and
     * helperLoteContabil used below rely on them.
     */
    public CompLancamentoRps(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                             InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao,
                             SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    public LoteContabil contabilizar(Rps rps, CompParametrizacaoContabilRps.DadosContas dados, OpcoesContabeis opcoesContabeis) throws ExceptionParametrizacao, ExceptionInvalidData {
        // When the RPS must not be posted, entries already stored in its batch are cleared. A
        // cancelled RPS therefore keeps no stale entries, while the batch object itself stays
        // attached to the RPS.
        if (!isValidParamsByContabilizacao(rps, opcoesContabeis)) {
            if (rps != null && rps.getLoteContabil() != null) {
                rps.getLoteContabil().getLancamentos().clear();
            }
            return null;
        }
        LoteContabil lote = rps.getLoteContabil();
        if (lote == null) {
            // Reached only when the RPS has no batch, so lote is null here and the helper builds a
            // new batch with origin RPS, dated on the issue date.
            lote = helperLoteContabil.criarLoteContabil(lote, rps.getDataEmissao(), rps.getEmpresa(), ConstEnumOrigemLoteContabil.RPS);
        } else {
            // A reused batch takes the current issue date and loses its old entries, so running
            // the method again rebuilds the batch instead of adding to it.
            lote.setDataLote(rps.getDataEmissao());
            lote.getLancamentos().clear();
        }
        getLancamentos(lote, rps, dados, opcoesContabeis);
        // If no entry was produced, null is returned. A newly created batch is then never attached
        // to the RPS. A reused batch stays attached but empty.
        if (!ToolMethods.isWithData(lote.getLancamentos())) {
            return null;
        }
        // Merging runs after all entries exist and before the batch is stored on the RPS.
        aglutinarLancamentos(lote);
        rps.setLoteContabil(lote);
        return lote;
    }

    /**
     * Accounting is skipped for a null RPS, a cancelled RPS (status 2), null options, an RPS
     * without a model, or a model whose contabilizar flag is 0.
     */
    private boolean isValidParamsByContabilizacao(Rps rps, OpcoesContabeis opcoesContabeis) {
        if (ToolMethods.isEquals(rps, null)) {
            return false;
        }
        if (ToolMethods.isEquals(rps.getStatus(), Short.valueOf((short) 2))) {
            return false;
        }
        if (ToolMethods.isEquals(opcoesContabeis, null)) {
            return false;
        }
        if (ToolMethods.isEquals(rps.getModeloRps(), null)) {
            return false;
        }
        if (ToolMethods.isEquals(rps.getModeloRps().getContabilizar(), Short.valueOf((short) 0))) {
            return false;
        }
        return true;
    }

    /**
     * Each newLancamento call takes the debit account first, then the credit account, the value
     * and the history text. A null in one account slot makes a one-sided entry. Every tax block
     * checks its value with isWithData, then needs at least one of its two parameter accounts, or
     * throws ExceptionParametrizacao with the code E.ERP.0657.001 and a label naming the missing
     * accounts.
     */
    public void getLancamentos(LoteContabil lote, Rps vo, CompParametrizacaoContabilRps.DadosContas dados, OpcoesContabeis op) throws ExceptionParametrizacao, ExceptionInvalidData {
        Double vrTotal = vo.getValorServico();
        Double vrLiquido = vo.getValorLiquidoNfse();
        Double vrIrrf = vo.getValorIr();
        Double vrInss = vo.getValorInss();
        Double vrIss = vo.getValorIss();
        Double valorIssRetido = vo.getValorIssRetido();
        Double vrPis = vo.getValorPis();
        Double vrCofins = vo.getValorCofins();
        Double valorContSoc = vo.getValorContSoc();
        Double valorOutros = vo.getValorOutros();
        Double vrPisST = vo.getValorPisST();
        Double vrCofinsST = vo.getValorCofinsST();


        //@ Contas Rps
        PlanoConta planoDeb = vo.getPlanoContaDeb();
        PlanoConta planoContaCred = vo.getPlanoContaCred();

        // Read once but used only inside the tax blocks, so an RPS with no tax values never
        // touches it.
        ParametrizacaoCtbRPS param = dados.getParamCtbRps();

        //# Conta Credora
        if (planoContaCred != null) {
            Double vlrLanc = vrLiquido;
            if (vo.getModeloRps().getEntradaSaida().shortValue() == EnumConstantsMentorEntSaida.SAIDA.getValue()) {
                vlrLanc = vrTotal;
            }
            // An empty description gives a history like "Vr.  NFSe nr.123 de Name", with a double
            // space.
            newLancamento(null, planoContaCred, vlrLanc, getHistorico("", vo), lote, null, vo.getEmpresa());
        }


        //# Conta Devedora
        if (planoDeb != null) {
            Double vlrLanc = vrTotal;
            if (vo.getModeloRps().getEntradaSaida().shortValue() == EnumConstantsMentorEntSaida.SAIDA.getValue()) {
                vlrLanc = vrLiquido;
            }
            newLancamento(planoDeb, null, vlrLanc, getHistorico("", vo), lote, null, vo.getEmpresa());
        }

        //# Lancamentos Adicionais
        if (ToolMethods.isWithData(vrPis)) {
            if (param.getContaPisCredora() != null || param.getContaPisDevedora() != null) {
                newLancamento(param.getContaPisDevedora(), param.getContaPisCredora(), vrPis, getHistorico("Pis", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaPisCredora() != null || param.getContaPisDevedora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Pis Credora e Devedora"});
            }
        }
        if (ToolMethods.isWithData(vrCofins)) {
            if (param.getContaCofinsCredora() != null || param.getContaCofinsDevedora() != null) {
                newLancamento(param.getContaCofinsDevedora(), param.getContaCofinsCredora(), vrCofins, getHistorico("Cofins", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaCofinsCredora() != null || param.getContaCofinsDevedora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Cofins Credora e Devedora"});
            }
        }
        if (ToolMethods.isWithData(vrIrrf)) {
            if (param.getContaIRRFCredora() != null || param.getContaIRRF() != null) {
                newLancamento(param.getContaIRRF(), param.getContaIRRFCredora(), vrIrrf, getHistorico("IR", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaIRRFCredora() != null || param.getContaIRRF() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta IRRF e Conta IRRF Credora"});
            }
        }
        if (ToolMethods.isWithData(vrIss)) {
            if (param.getContaISS() != null || param.getContaISSCredora() != null) {
                newLancamento(param.getContaISS(), param.getContaISSCredora(), vrIss, getHistorico("ISS", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaISS() != null || param.getContaISSCredora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta ISS e Conta ISS Credora"});
            }
        }
        if (ToolMethods.isWithData(vrInss)) {
            if (param.getContaINSSCredora() != null || param.getContaINSS() != null) {
                newLancamento(param.getContaINSS(), param.getContaINSSCredora(), vrInss, getHistorico("INSS", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaINSSCredora() != null || param.getContaINSS() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta INSS e Conta INSS Credora"});
            }
        }

        if (ToolMethods.isWithData(valorOutros)) {
            if (param.getContaOutros() != null || param.getContaOutrosCredora() != null) {
                newLancamento(param.getContaOutros(), param.getContaOutrosCredora(), valorOutros, getHistorico("Outros", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaOutros() != null || param.getContaOutrosCredora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Outros e Conta Outros Credora"});
            }
        }

        if (ToolMethods.isWithData(valorContSoc)) {
            if (param.getContaContSoc() != null || param.getContaContSocCredora() != null) {
                newLancamento(param.getContaContSoc(), param.getContaContSocCredora(), valorContSoc, getHistorico("Cont. Social", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaContSoc() != null || param.getContaContSocCredora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta ContSoc e Conta ContSoc Credora"});
            }
        }

        // Retained ISS reuses the plain ISS account as its debit side, with its own retained-ISS
        // credit account.
        if (ToolMethods.isWithData(valorIssRetido)) {
            if (param.getContaISS() != null || param.getContaISSRetidoCredora() != null) {
                newLancamento(param.getContaISS(), param.getContaISSRetidoCredora(), valorIssRetido, getHistorico("ISS Retido", vo), lote, null, vo.getEmpresa());
            } else if (!(param.getContaISS() != null || param.getContaISSRetidoCredora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta ISS e Conta ISS Retido Credora"});
            }
        }

        // PIS ST makes its own entry first. It can then post the same ST value a second time on
        // the ordinary PIS accounts.
        if (ToolMethods.isWithData(vrPisST)) {
            if (param.getContaPisSTCredora() != null || param.getContaPisSTDevedora() != null) {
                newLancamento(param.getContaPisSTDevedora(), param.getContaPisSTCredora(), vrPisST, getHistorico("Pis ST", vo), lote, null, vo.getEmpresa());
                // The extra PIS entry needs the model flag GerarLancAdicPisCofinsST to equal 1 and
                // at least one ordinary PIS account. Missing PIS accounts throw even when the flag
                // is not 1, so PIS ST requires both PIS account pairs to be configured.
                if (vo.getModeloRps().getGerarLancAdicPisCofinsST().equals((short) 1)
                        && (param.getContaPisCredora() != null || param.getContaPisDevedora() != null)) {
                    newLancamento(param.getContaPisDevedora(), param.getContaPisCredora(), vrPisST, getHistorico("Pis", vo), lote, null, vo.getEmpresa());
                } else if (!(param.getContaPisCredora() != null || param.getContaPisDevedora() != null)) {
                    throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Pis Credora e Conta Pis Devedora"});
                }
            } else if (!(param.getContaPisSTCredora() != null || param.getContaPisSTDevedora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Pis ST Credora e Conta Pis ST Devedora"});
            }

        }

        // Same pattern as PIS ST. The COFINS ST entry is followed, if the flag is 1, by an
        // ordinary COFINS entry for the same value, and missing ordinary COFINS accounts throw
        // regardless of the flag.
        if (ToolMethods.isWithData(vrCofinsST)) {
            if (param.getContaCofinsSTCredora() != null || param.getContaCofinsSTDevedora() != null) {
                newLancamento(param.getContaCofinsSTDevedora(), param.getContaCofinsSTCredora(), vrCofinsST, getHistorico("Cofins ST", vo), lote, null, vo.getEmpresa());
                if (vo.getModeloRps().getGerarLancAdicPisCofinsST().equals((short) 1)
                        && (param.getContaCofinsCredora() != null || param.getContaCofinsDevedora() != null)) {
                    newLancamento(param.getContaCofinsDevedora(), param.getContaCofinsCredora(), vrCofinsST, getHistorico("Cofins", vo), lote, null, vo.getEmpresa());
                } else if (!(param.getContaCofinsCredora() != null || param.getContaCofinsDevedora() != null)) {
                    throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Cofins Credora e Conta Cofins Devedora"});
                }
            } else if (!(param.getContaCofinsSTCredora() != null || param.getContaCofinsSTDevedora() != null)) {
                throw new ExceptionParametrizacao("E.ERP.0657.001", new Object[]{"Conta Cofins ST Credora e Conta Cofins ST Devedora"});
            }
        }

    }

    /**
     * Builds the text "Vr. <desc> NFSe nr.<number> de <name>". The name is read through the unit,
     * the taker/provider and the person, so each link must be non-null.
     */
    private String getHistorico(String desc, Rps vo) {
        return "Vr. " + desc + " NFSe nr." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome();
    }

}
