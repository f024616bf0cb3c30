/*
 * Turns an RPS service document into financial titles. It loads the company's options and picks a
 * payable or receivable type and ledger account from the document direction. It then builds
 * installments through BaseTitulo, attaches managerial accounting entries, validates the titles
 * and adds representative commission rows. Titles already on the RPS are not rebuilt: they are
 * checked against the net NFSe value, or dropped when the RPS is cancelled. The same Rps object
 * carries state through every step, since new titles are appended to rps.getTitulos() and each
 * title points back to the RPS.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.constants.enums.opcoeslocacao.EnumGerTituloApuracao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.provisao.EnumConstProvisao;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ApuracaoLocacaoContratoBem;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.RepresentanteContratoComissao;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.EnumExcepTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorvalidator.entities.impl.titulo.ValidTitulo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring bean whose collaborators arrive through the single constructor and are kept in the
 * package-private fields below.
 */
@Component
public class CompTitulosRps extends BaseTitulo<Titulo> {

    /**
     * Instanciação das dependencias
     */
    SCompPlanoConta scPlanoConta;
    HelperOpcoesFinanceiras helperOpcoesFinanceiras;
    HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;
    /**
     * Source of the per-company financial, NFSe billing, rental and accounting options that the
     * one-argument criarTitulos loads.
     */
    InterfaceStaticObjects sharedData;

    public CompTitulosRps(SCompPlanoConta scPlanoConta, HelperOpcoesFinanceiras helperOpcoesFinanceiras, HelperLancamentoCtbGerencial helperLancamentoCtbGerencial, InterfaceStaticObjects sharedData) {
        this.scPlanoConta = scPlanoConta;
        this.helperOpcoesFinanceiras = helperOpcoesFinanceiras;
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
        this.sharedData = sharedData;
    }

    /**
     * Loads the four option objects for the RPS company and delegates to the full overload. An RPS
     * with no company produces no titles and raises no error.
     */
    public void criarTitulos(Rps rps) throws ExceptionTitulo, ExceptionValidacaoDados, ExceptionInvalidData {
        if (TMethods.isNotNull(rps.getEmpresa())) {
            OpcoesFinanceiras opcoesFinanceiras = sharedData.getOpcoesFinanceiras(rps.getEmpresa());
            OpcoesFaturamentoNFSe opcoesFatNfse = sharedData.getOpcoesFaturamentoNFSe(rps.getEmpresa());
            OpcoesLocacao opcoesLocacao = sharedData.getOpcoesLocacao(rps.getEmpresa());
            OpcoesContabeis opcoesContabeis = sharedData.getOpcoesContabeisGrEmp(rps.getEmpresa());
            criarTitulos(rps, opcoesFinanceiras, opcoesFatNfse, opcoesLocacao, opcoesContabeis);
        }
    }

    /**
     * Returns at once when the RPS belongs to a rental apuração group or a contract apuração.
     * Otherwise titles are handled only when the RPS, its payment condition and its RPS model all
     * ask for financial generation.
     */
    public void criarTitulos(Rps rps, OpcoesFinanceiras opcoesFinanceiras, OpcoesFaturamentoNFSe opcoesFatNfse, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionValidacaoDados, ExceptionInvalidData {
        if (TMethods.isNotNull(rps)
                && (TMethods.isNotNull(rps.getGrupoApuracaoLocacao())
                || TMethods.isNotNull(rps.getApuracaoContratoLocacao()))) {
            return;
        }
        if (TMethods.isAffirmative(rps.getGerarFinanceiro()) && !TMethods.isNull(rps.getCondicoesPagamento()) && (TMethods.isAffirmative(rps.getModeloRps().getGerarFinanceiro()))) {
            // Existing titles are not rebuilt. validarParcelas throws on a value mismatch, or
            // answers SIM so they are revalidated below. For a cancelled RPS it empties the list
            // and answers NAO, which ends processing here.
            if (TMethods.isWithData(rps.getTitulos()) && (TMethods.isEquals(validarParcelas(rps), EnumConstantsMentorSimNao.NAO))) {
                return;
            } else if (!TMethods.isWithData(rps.getTitulos())) {

                EnumConstTipoTitulo tipoTitulo;
                PlanoConta planoConta;
                try {
                    // An incoming (ENTRADA) document becomes a payable title on the
                    // taker/provider's liability account; any other value becomes a receivable on
                    // its asset account.
                    if (TMethods.isEquals(rps.getEntradaSaida(), EnumConstantsMentorEntSaida.ENTRADA.getValue())) {
                        tipoTitulo = EnumConstTipoTitulo.PAGAMENTO;
                        planoConta = scPlanoConta.getPlanoContaPassivo(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), rps.getEmpresa());
                    } else {
                        tipoTitulo = EnumConstTipoTitulo.RECEBIMENTO;
                        planoConta = scPlanoConta.getPlanoContaAtivo(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), rps.getEmpresa());
                    }
                } catch (ExceptionInvalidData ex) {
                    // A failed account lookup reaches callers as ExceptionTitulo
                    // PLANO_CONTA_CONTABIL_NAO_INF, with the lookup error kept as the cause.
                    throw new ExceptionTitulo(EnumExcepTitulo.PLANO_CONTA_CONTABIL_NAO_INF, ex);
                }
                // Titles are built in a local list so their managerial entries can be attached
                // before they join the RPS.
                List<Titulo> titulos = buildTitulos(rps, planoConta, tipoTitulo, opcoesFinanceiras);

                // Verificar a opção se é centro de custo por ativo para montar o LANÇAMENTO GERENCIAL
                if (TMethods.isNotNull(opcoesLocacao)
                        && TMethods.isEquals(opcoesLocacao.getTipoCentroCustoLancGerencial(), EnumGerTituloApuracao.CENTRO_CUSTO_ATIVO.getValue())
                        && TMethods.isNotNull(rps.getApuracaoContratoLocacao())
                        && TMethods.isNotNull(rps.getApuracaoContratoLocacao().getContratoLocacao())) {

                    // With cost centre by asset configured and a rental contract present, each
                    // title's value is spread over the contract's assets instead of going to the
                    // service account.
                    gerarLancamentosApuracaoContratoLocacao(rps, titulos, opcoesFinanceiras);
                } else {
                    gerarLancamentosServicos(rps, titulos, opcoesFinanceiras);
                }
                // Titles are appended only after their entries exist; the whole RPS list is then
                // validated, which throws ExceptionValidacaoDados on any error.
                rps.getTitulos().addAll(titulos);
                validarTitulos(rps);
            } else {
                validarTitulos(rps);
            }

            // Commission rows are added to whichever titles remain, whether freshly built or
            // pre-existing. The helper changes the same list in place and returns it.
            if (TMethods.isWithData(rps.getTitulos())) {
                // Gerar as parcelas dos representantes
                Double percBCComissaoRep = opcoesFatNfse.getPercBCComissaoRepresentante();
                rps.setTitulos(buildTitulosRepresentantes(rps.getRepresentantes(), rps.getTitulos(), percBCComissaoRep));
            }
        }
    }

    /**
     * Each title gets one CREDIT, realised, competence-type managerial entry for its full value,
     * with the account and cost centre taken from the RPS service. The RPS link, document type and
     * collection wallet for the title's pay/receive kind come from the financial options.
     */
    private void gerarLancamentosServicos(Rps rps, List<Titulo> titulos, OpcoesFinanceiras opcoesFinanceiras) {
        for (Titulo t : titulos) {
            t.setRps(rps);
            t.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
            t.setCarteiraCobranca(helperOpcoesFinanceiras.build(opcoesFinanceiras).getCarteiraCobranca(t.getPagRec()));
            t.getLancCtbGerencial().add(
                    helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, t.getDataEmissao(), t.getDataVencimento(), EnumLancamentoCTBGerencial.CREDITO.getValue()
                            , t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), t.getObservacao(), rps.getServicoRPS().getPlanoContaGerencial(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), rps.getServicoRPS().getCentroCusto(), t.getValor(), null)
            );
        }
    }

    /**
     * Splits each title into one managerial entry per apuração asset, using each asset's share of
     * the apuração total scaled to the net NFSe value.
     */
    private void gerarLancamentosApuracaoContratoLocacao(Rps rps, List<Titulo> titulos, OpcoesFinanceiras opcoesFinanceiras) {
        Double valorApurContratos = 0.0;
        // Calcular o total para compor o percentual do total
        for (ApuracaoLocacaoContratoBem a : rps.getApuracaoContratoLocacao().getApuracaoLocacaoContratoBem()) {
            valorApurContratos += a.getValorTotal();
        }
        Double perc = 0.0;
        if (valorApurContratos > 0) {
            // The net value as a percentage of the apuração total, rounded to 4 places. With a
            // zero or negative total it stays 0, which avoids dividing by zero; every entry except
            // the last then gets 0.
            perc = ToolFormatter.arrredondarNumero(((rps.getValorLiquidoNfse() * 100) / valorApurContratos), 4);
        }
        for (Titulo t : titulos) {
            // Reset for each title, because it totals only that title's entries for the last-asset
            // correction.
            Double valorAcumLanc = 0.0;
            t.setRps(rps);
            t.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
            t.setCarteiraCobranca(helperOpcoesFinanceiras.build(opcoesFinanceiras).getCarteiraCobranca(t.getPagRec()));

            int qtdeBens = rps.getApuracaoContratoLocacao().getApuracaoLocacaoContratoBem().size();
            int qtdeAux = 0;
            for (ApuracaoLocacaoContratoBem a : rps.getApuracaoContratoLocacao().getApuracaoLocacaoContratoBem()) {
                qtdeAux++;
                // The asset's share of the net value, split evenly across the titles and rounded
                // to 2 places.
                Double valor = ToolFormatter.arrredondarNumero(((a.getValorTotal() * perc) / 100) / titulos.size(), 2);

                // The last asset absorbs the rounding remainder so a title's entries add up
                // exactly to its value. Example: assets 600 and 400, net 800, perc 80, two titles
                // of 400 give shares 240 and 160, and the difference (160+240)-400 is 0. For a
                // title of 400.01 the last entry becomes 160.01.
                if (qtdeAux == qtdeBens) {
                    Double diferenca = (valor + valorAcumLanc) - t.getValor();
                    valor -= diferenca;
                }

                t.getLancCtbGerencial().add(
                        helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, t.getDataEmissao(), t.getDataVencimento(), EnumLancamentoCTBGerencial.CREDITO.getValue()
                                , t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), t.getObservacao(), a.getContratoLocacaoBem().getAtivo().getContaGerencial(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), a.getContratoLocacaoBem().getAtivo().getCentroCusto(), valor, null)

                );
                valorAcumLanc += valor;
            }
        }

    }

    /**
     * Mutant payment conditions build installments from the RPS's own parcelas, while the other
     * path receives no parcelas. Both paths use the emission date for every date argument except
     * the registration date, with a history text of "RPS/NFSe: " plus the person's name.
     */
    private List<Titulo> buildTitulos(Rps rps, PlanoConta planoConta, EnumConstTipoTitulo tipoTitulo, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionTitulo {
        if (TMethods.isAffirmative(rps.getCondicoesPagamento().getCondMutante())) {
            return getTitulosMutanteInternal(
                    rps.getCondicoesPagamento(), rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), rps.getValorLiquidoNfse(), planoConta, 0.0,
                    rps.getParcelas(), EnumConstPessoa.PESSOA.getEnumId(), tipoTitulo.getValue(), EnumConstProvisao.REALIZADO.getValue(), rps.getDataEmissao(),
                    "RPS/NFSe: " + rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome(), rps.getDataEmissao(),
                    rps.getDataEmissao(), rps.getDataCadastro(), rps.getDataEmissao(), rps.getEmpresa(), opcoesFinanceiras, getMeioPagamento(rps, opcoesFinanceiras), rps.getClassificacaoPessoas()
            );
        } else {
            return getTitulosNaoMutanteInternal(
                    rps.getCondicoesPagamento(), rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), rps.getValorLiquidoNfse(), planoConta, 0.0,
                    EnumConstPessoa.PESSOA.getEnumId(), tipoTitulo.getValue(), EnumConstProvisao.REALIZADO.getValue(), rps.getDataEmissao(),
                    "RPS/NFSe: " + rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome(), rps.getDataEmissao(),
                    rps.getDataEmissao(), rps.getDataCadastro(), rps.getDataEmissao(), rps.getEmpresa(), opcoesFinanceiras, getMeioPagamento(rps, opcoesFinanceiras), rps.getClassificacaoPessoas()
            );
        }
    }

    /**
     * Payment method precedence is the RPS's own, then its payment condition's, then the company
     * default from the financial options. The result can still be null when all three are empty.
     */
    private MeioPagamento getMeioPagamento(Rps rps, OpcoesFinanceiras opcoesFinanceiras) {
        MeioPagamento meio = rps.getMeioPagamento();
        if (TMethods.isNull(meio)
                && TMethods.isNotNull(rps.getCondicoesPagamento())
                && TMethods.isNotNull(rps.getCondicoesPagamento().getMeioPagamento())) {
            meio = rps.getCondicoesPagamento().getMeioPagamento();
        }
        if (TMethods.isNull(meio)) {
            meio = opcoesFinanceiras.getMeioPagamento();
        }
        return meio;
    }

    /**
     * Answers NAO for a cancelled RPS; otherwise answers SIM or throws.
     */
    private EnumConstantsMentorSimNao validarParcelas(Rps vo) throws ExceptionTitulo {
        Double total = 0.0;
        if (!TMethods.isEquals(vo.getStatus(), EnumConstStatusRPS.RPS_CANCELADO.getValue())) {
            // The net value is rounded to cents before comparing, and with financial generation
            // on, a gap above one cent throws with both values and the formatted difference.
            // Example: net 1000.004 becomes 1000.00, and three titles of 333.33 total 999.99, so
            // the 0.01 gap passes.
            Double vlrLiquido = ToolFormatter.arrredondarNumero(vo.getValorLiquidoNfse(), 2);
            for (Titulo p : vo.getTitulos()) {
                total += p.getValor();
            }
            if (TMethods.isAffirmative(vo.getGerarFinanceiro()) && (Math.abs(ToolFormatter.arrredondarNumero(vlrLiquido - total, 2)) > 0.01)) {
                throw new ExceptionTitulo(EnumExcepTitulo.DIFERENCA_VLR_TITULOS_VR_TOTAL_DOC, String.valueOf(vlrLiquido), String.valueOf(total), ToolFormatter.formataNumero((vlrLiquido - total), 2));
            }
        } else {
            // For a cancelled RPS the existing list is cleared and replaced by a fresh empty list,
            // so no title stays attached.
            vo.getTitulos().clear();
            vo.setTitulos(new ArrayList<Titulo>());
            return EnumConstantsMentorSimNao.NAO;
        }
        return EnumConstantsMentorSimNao.SIM;
    }

    private void validarTitulos(Rps vo) throws com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados {
        // Gets the validator from the Spring context and clears its container first so only errors
        // for this title list are reported. Any error becomes one ExceptionValidacaoDados carrying
        // the container text.
        ValidTitulo v = Context.get(ValidTitulo.class);
        v.clearContainer();
        v.isValidData(vo.getTitulos());
        if (v.hasErrors()) {
            throw new com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados(v.getContainer().asString());
        }
    }

    /**
     * Adds commission rows for every representative to every title and returns the same list. With
     * no representatives the titles come back unchanged.
     */
    public List<Titulo> buildTitulosRepresentantes(List<RepresentanteContratoComissao> representanteContratoComissaos, List<Titulo> titulos, Double percBCComissaoRep) {
        if (TMethods.isWithData(representanteContratoComissaos)) {
            for (Titulo titulo : titulos) {
                titulo.getRepresentantes().addAll(gerarTitulosRepresentante(representanteContratoComissaos, titulo, titulo.getValor(), percBCComissaoRep));
            }
        }
        return titulos;
    }

    /**
     * Builds one row per representative with its commission percentage and a commission base of
     * valorBaseCalculo times percBCComissaoRep over 100; for example, 400 at 50 gives 200.
     * percBCComissaoRep must be non-null because it is unboxed.
     */
    public List<TituloRepresentante> gerarTitulosRepresentante(
            List<RepresentanteContratoComissao> representantesComissao,
            Titulo t,
            Double valorBaseCalculo,
            Double percBCComissaoRep) {
        List<TituloRepresentante> titulosRepresentantes = new ArrayList<>();
        for (RepresentanteContratoComissao reprComissao : representantesComissao) {
            TituloRepresentante tituloRepr = new TituloRepresentante();
            tituloRepr.setRepresentante(reprComissao.getRepresentante());
            tituloRepr.setPercComissao(reprComissao.getPercentualComissao());
            tituloRepr.setTitulo(t);
            tituloRepr.setVrBCComissao(valorBaseCalculo * percBCComissaoRep / 100);
            titulosRepresentantes.add(tituloRepr);
        }
        return titulosRepresentantes;
    }
}
